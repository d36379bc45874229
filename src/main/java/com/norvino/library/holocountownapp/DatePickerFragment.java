/*
 * Shows a date picker that starts on tomorrow's date and passes the chosen year, month and day to
 * ManagerActivity.setDate along with the hosting activity.
 */
package com.norvino.library.holocountownapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DatePickerFragment extends DialogFragment
                            implements DatePickerDialog.OnDateSetListener {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use tomorrow's date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // Adding one day in milliseconds rolls the month and year over as needed, so 31 December
        // becomes 1 January of the next year.
        long timeAdd = c.getTimeInMillis() + DateUtils.DAY_IN_MILLIS;
        c.setTimeInMillis(timeAdd);
        int year = c.get(Calendar.YEAR);
        // MONTH is zero-based, which matches what DatePickerDialog expects and returns.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        ManagerActivity.setDate(getActivity(), year, month, day);
    }
}
