/*
 * Handles the repeat dialog's cancel button by dismissing the dialog, so no repeated copies of the
 * event are stored.
 */
package com.norvino.library.holocountownapp;

import android.content.DialogInterface;

final class RepeatCancelListener implements DialogInterface.OnClickListener{
	final RepeatDialogFragment dialog;
	RepeatCancelListener(final RepeatDialogFragment dialog){
		this.dialog=dialog;
	}
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		dialogInterface.dismiss();
	}
}
