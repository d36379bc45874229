/*
 * Dismisses the color picker dialog on click without calling the host's listener.
 */
package com.norvino.library.holocountownapp;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {
	final ColorPickerDialog host;
	
    DismissClickListener2(ColorPickerDialog host) {
		this.host = host;
	}

	@Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
