/*
 * Opens a calendar date picker preset to the current item's stored countdown date, with the detail
 * fragment receiving the picked date. Year, month and day are read from preferences keyed by the
 * item id.
 */
package com.norvino.library.holocountownapp;

import android.view.View;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

import java.util.Calendar;

final class DatePickerClickListener implements View.OnClickListener {

    final ItemDetailFragment fragment;
    final ItemDetailFragment detailFragment;

    DatePickerClickListener(ItemDetailFragment fragment,
            ItemDetailFragment detailFragment) {
        this.fragment = fragment;
        this.detailFragment = detailFragment;
    }

    @Override
    public final void onClick(View v) {

        final Calendar calendar = Calendar.getInstance();
        // The defaults "8", "8" and "7" are used when the item has no stored value; non-numeric
        // stored text throws NumberFormatException.
        int year = Integer.parseInt(SettingsStore.getStringPref(Integer
                .toString(ItemDetailFragment.itemId) + "YEAR", "8"));
        int month = Integer.parseInt(SettingsStore.getStringPref(Integer
                .toString(ItemDetailFragment.itemId) + "MONTH", "8"));
        int day = Integer.parseInt(SettingsStore.getStringPref(Integer
                .toString(ItemDetailFragment.itemId) + "DAY", "7"));
        calendar.set(Calendar.YEAR, year);
        // Stored months count from one and Calendar months from zero, so 8 becomes 7.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // Reading the fields back from the lenient Calendar normalises them, so a stored month 4
        // with day 31 reaches the picker as the first day of the next month.
        final CalendarDatePickerDialog datePicker = CalendarDatePickerDialog.newInstance(detailFragment,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        datePicker.show(fragment.hostActivity.getSupportFragmentManager(), "fragment_date_picker_name");
    }
}
