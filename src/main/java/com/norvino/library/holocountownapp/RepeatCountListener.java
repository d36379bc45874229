/*
 * Keeps the label beside the repeat count wheel matched to the picked value, showing the singular
 * string for 1 and the plural for any other value.
 */
package com.norvino.library.holocountownapp;

import android.widget.NumberPicker;
import android.widget.TextView;

import com.norvino.holocountownappfree.R;

final class RepeatCountListener implements NumberPicker.OnValueChangeListener{
	final RepeatDialogFragment dialog;
	final TextView label;
	RepeatCountListener(final RepeatDialogFragment dialog, final TextView label){
		this.dialog=dialog;
		this.label=label;
	}
	@Override
	public final void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
		if(newVal == 1){
			// The singular string gets a trailing space, as in the dialog's initial setup.
			label.setText(dialog.getString(R.string.time)+" ");
		}
		else{
			label.setText(dialog.getString(R.string.times));
		}
	}
}
