/*
 * Dismisses the dialog when its button is clicked, without reading the edit fields or calling back
 * to the fragment.
 */
package com.norvino.library.holocountownapp;

import android.content.DialogInterface;

final class CancelClickListener3 implements DialogInterface.OnClickListener {
	final EditTextDialogFragment fragment;
	
	CancelClickListener3(EditTextDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
	    dialog.dismiss();
	}
}
