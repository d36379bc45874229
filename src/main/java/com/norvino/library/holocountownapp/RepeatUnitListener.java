/*
 * Switches the unit wheel's labels between singular and plural whenever the "every" wheel changes,
 * so a value of 1 reads as day, month or year and larger values as days, months or years.
 */
package com.norvino.library.holocountownapp;

import android.widget.NumberPicker;

import com.norvino.holocountownappfree.R;

final class RepeatUnitListener implements NumberPicker.OnValueChangeListener{
	final RepeatDialogFragment dialog;
	final NumberPicker unitPicker;
	RepeatUnitListener(final RepeatDialogFragment dialog, final NumberPicker unitPicker){
		this.dialog=dialog;
		this.unitPicker=unitPicker;
	}
	@Override
	public final void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
		if(newVal == 1){
			// Only the displayed text changes; the unit wheel keeps its 0 to 2 index, which the
			// confirm handler reads as days, months or years.
			unitPicker.setDisplayedValues(new String[] { dialog.getString(R.string.day), dialog.getString(R.string.month), dialog.getString(R.string.year)});
		}
		else{
			unitPicker.setDisplayedValues(new String[] { dialog.getString(R.string.days), dialog.getString(R.string.months), dialog.getString(R.string.years) });
		}
	}
}
