/*
 * On click, calls onTextSubmit with null on the host's listener first and then dismisses the
 * dialog.
 */
package com.norvino.library.holocountownapp;

import android.content.DialogInterface;

final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
	final ColorPickerDialog host;
	
    ConfirmClickListener2(ColorPickerDialog host) {
		this.host = host;
	}

	@Override
    public final void onClick(DialogInterface dialog, int id) {
        host.listener.onTextSubmit(null);
        dialog.dismiss();
    }
}
