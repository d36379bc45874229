package com.norvino.library.holocountownapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norvino.holocountownappfree.R;

/**
 * Lets the user repeat the active event every 1-10 days, months or years, 1-30 times. The copies
 * are written when Done is pressed.
 */
public final class RepeatDialogFragment extends DialogFragment {
	public RepeatDialogFragment fragment;
	@Override
	public final Dialog onCreateDialog(final Bundle savedInstanceState) {
		// RepeatConfirmListener uses this reference to remove the fragment after saving.
		fragment = this;
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		final View view = inflater.inflate(R.layout.repeat_event_dialog, null);
		//stop user from using this feature if they are using the free version
		if(SettingsStore.isFreeVersion()){
			SettingsStore.showToast(getString(R.string.repeat_free_error));
			dismiss();
		}
		final NumberPicker repeat_every = (NumberPicker) view.findViewById(R.id.repeat_every);
		final NumberPicker repeat_unit = (NumberPicker) view.findViewById(R.id.repeat_unit);
		final NumberPicker repeat_count = (NumberPicker) view.findViewById(R.id.repeat_count);
		//set up repeat every wheel to allow user to pick between 1-10
		repeat_every.setMinValue(1);
		repeat_every.setMaxValue(10);
		repeat_every.setWrapSelectorWheel(false);
		//set up repeat unit wheel to allow user to pick days, months or years
		repeat_unit.setMinValue(0);
		repeat_unit.setMaxValue(2);
		repeat_unit.setWrapSelectorWheel(false);
		// Indexes 0, 1 and 2 must stay days, months and years. RepeatConfirmListener reads the raw
		// index to pick the Calendar field.
		repeat_unit.setDisplayedValues(new String[] { getString(R.string.days), getString(R.string.months), getString(R.string.years) });
		//set up repeat count wheel to allow user to pick between 1-30
		repeat_count.setMinValue(1);
		repeat_count.setMaxValue(30);
		repeat_count.setWrapSelectorWheel(false);
		final TextView repeatTextView = (TextView) view.findViewById(R.id.textView2);
		//listen for changes to the repeat count wheel
		if(repeat_count.getValue() == 1){
			repeatTextView.setText(getString(R.string.time)+" ");
		}
		else{
			repeatTextView.setText(getString(R.string.times));
		}
		repeat_count.setOnValueChangedListener(new RepeatCountListener(this, repeatTextView));
		//listen for changes to the repeat 'every' wheel
		if(repeat_every.getValue() == 1){
			repeat_unit.setDisplayedValues(new String[] { getString(R.string.day), getString(R.string.month), getString(R.string.year) });
		}
		else{
			repeat_unit.setDisplayedValues(new String[] { getString(R.string.days), getString(R.string.months), getString(R.string.years) });
		}
		repeat_every.setOnValueChangedListener(new RepeatUnitListener(this, repeat_unit));
		//set up dialog stuff
		builder.setView(view);
		builder.setPositiveButton(getString(R.string.done), new RepeatConfirmListener(this, repeat_every, repeat_unit, repeat_count));
		builder.setNegativeButton(getString(android.R.string.cancel), new RepeatCancelListener(this));
		return builder.create();
	}
}
