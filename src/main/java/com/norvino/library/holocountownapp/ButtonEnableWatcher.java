/*
 * Keeps the edit dialog's positive button enabled only while the watched text is non-empty, and
 * looks the dialog up through its fragment on each change. The before-change and on-change hooks
 * do nothing.
 */
package com.norvino.library.holocountownapp;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

final class ButtonEnableWatcher implements TextWatcher {
	final EditTextDialogFragment fragment;
	
	ButtonEnableWatcher(EditTextDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		AlertDialog d = (AlertDialog) fragment.getDialog();
        // Skips the update while the fragment has no dialog.
        if (d != null) {
        	boolean notEmpty = s.toString().length() > 0; 
            d.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(notEmpty);
        }
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {}
}
