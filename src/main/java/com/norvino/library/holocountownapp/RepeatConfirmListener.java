/*
 * Creates repeated copies of the event shown in the detail view when the repeat dialog is
 * confirmed. It reads that event's date and fields from SettingsStore under keys prefixed by its
 * id. For each requested repetition it writes a new event under the next number from the "NUMBER"
 * counter, with the date shifted by a multiple of the chosen interval. Afterwards the list count
 * is reloaded from that counter, and the dialog is dismissed and removed.
 */
package com.norvino.library.holocountownapp;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.Calendar;

final class RepeatConfirmListener implements DialogInterface.OnClickListener{
	final RepeatDialogFragment dialog;
	final NumberPicker everyPicker;
	final NumberPicker unitPicker;
	final NumberPicker countPicker;
	RepeatConfirmListener(final RepeatDialogFragment dialog, final NumberPicker everyPicker, final NumberPicker unitPicker, final NumberPicker countPicker){
		this.dialog=dialog;
		this.everyPicker=everyPicker;
		this.unitPicker=unitPicker;
		this.countPicker=countPicker;
	}
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		final int activeId = ItemDetailFragment.itemId;
		final Calendar calendar = Calendar.getInstance();
		// Date parts are stored as strings; a missing key falls back to "0", which parseInt turns
		// into 0.
		int yearValue = Integer.parseInt(SettingsStore.getStringPref(Integer.toString(activeId) + "YEAR", "0"));
		int monthValue = Integer.parseInt(SettingsStore.getStringPref(Integer.toString(activeId) + "MONTH", "0"));
		int dayValue = Integer.parseInt(SettingsStore.getStringPref(Integer.toString(activeId) + "DAY", "0"));
		calendar.set(Calendar.YEAR, yearValue);
		calendar.set(Calendar.MONTH, monthValue - 1);
		calendar.set(Calendar.DAY_OF_MONTH, dayValue);
		// Only day, month and year are written back, so this fixed time of day never reaches the
		// stored copies.
		calendar.set(Calendar.HOUR_OF_DAY, 14);
		calendar.set(Calendar.MINUTE, 0);
		final String TITLE = SettingsStore.getStringPref(Integer.toString(activeId) + "TITLE", "");
		final String NOTE = SettingsStore.getStringPref(Integer.toString(activeId) + "NOTE", "");
		final String IMAGE = SettingsStore.getStringPref(Integer.toString(activeId) + "IMAGE", "");
		final String COLOR = SettingsStore.getStringPref(Integer.toString(activeId) + "COLOR", "");
		final String AVERAGE = SettingsStore.getStringPref(Integer.toString(activeId) + "AVERAGE", "");
		//each repeat is offset from the original event date
		final long startMillis = calendar.getTimeInMillis();
		for(int j=0; j < countPicker.getValue(); j++){
			// Resetting to the original date on each pass keeps offsets from compounding; adding
			// months or years clamps the day, so January 31 plus one month becomes the last day of
			// February.
			calendar.setTimeInMillis(startMillis);
			final int type = unitPicker.getValue();
			// Offset is every × (j + 1): with every = 3 and count = 2, the copies land 3 and 6
			// units after the original.
			final int difference = (everyPicker.getValue() * j) + everyPicker.getValue();
			//if the interval selected is in days
			if (type == 0){
				calendar.add(Calendar.DAY_OF_MONTH, difference);
			}
			//if the interval selected is in months
			else if(type == 1){
				calendar.add(Calendar.MONTH, difference);
			}
			//if the interval selected is in years
			else if(type == 2){
				calendar.add(Calendar.YEAR, difference);
			}
			// The counter holds the highest event number in use, and each copy takes the next one:
			// with NUMBER = 5 the first copy is stored as 6.
			int currentStored = SettingsStore.getIntPref("NUMBER", 0);
			if (currentStored == 0){
				currentStored = 1;
			}
			else {
				currentStored += 1;
			}
			SettingsStore.putStringPref(Integer.toString(currentStored) + "TITLE", TITLE);
			SettingsStore.putStringPref(Integer.toString(currentStored) + "NOTE", NOTE);
			SettingsStore.putStringPref(Integer.toString(currentStored) + "IMAGE", IMAGE);
			SettingsStore.putStringPref(Integer.toString(currentStored) + "COLOR", COLOR);
			SettingsStore.putStringPref(Integer.toString(currentStored) + "AVERAGE", AVERAGE);
			final String newDayValue = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
			final String newMonthValue = Integer.toString(calendar.get(Calendar.MONTH) + 1);
			final String newYearValue = Integer.toString(calendar.get(Calendar.YEAR));
			SettingsStore.putStringPref(Integer.toString(currentStored) + "DAY", newDayValue);
			SettingsStore.putStringPref(Integer.toString(currentStored) + "MONTH", newMonthValue);
			SettingsStore.putStringPref(Integer.toString(currentStored) + "YEAR", newYearValue);
			// The counter is saved and committed inside the loop, so the next pass reads the new
			// value.
			SettingsStore.putIntPref("NUMBER", currentStored);
			SettingsStore.commitPrefs();
		}
		// The list count is set from the final counter before the list is refreshed.
		ItemListFragment.itemCount = SettingsStore.getIntPref("NUMBER", 0);
		ItemListFragment.refreshList(false, dialog.getActivity());
		dialogInterface.dismiss();
		dialog.getActivity().getFragmentManager().beginTransaction().remove(dialog.fragment).commit();
	}
}
