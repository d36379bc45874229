/*
 * Opens a radial time picker preset to the current item's stored hour and minute, with the detail
 * fragment receiving the picked time.
 */
package com.norvino.library.holocountownapp;

import android.text.format.DateFormat;
import android.view.View;

import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;

final class TimePickerClickListener implements View.OnClickListener {

    final ItemDetailFragment fragment;

    TimePickerClickListener(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The key is the item id joined to "HOUR"; missing values default to 0, and non-numeric
        // stored text throws NumberFormatException.
        int hour = Integer.parseInt(SettingsStore.getStringPref(
                ItemDetailFragment.itemId + "HOUR", "0"));
        int minute = Integer.parseInt(SettingsStore.getStringPref(
                ItemDetailFragment.itemId + "MINUTE", "0"));

        // The 24-hour mode follows the device's time format setting.
        final RadialTimePickerDialog timePicker = RadialTimePickerDialog.newInstance(
                fragment, hour, minute,
                DateFormat.is24HourFormat(fragment.getActivity()));
        timePicker.show(fragment.hostActivity.getSupportFragmentManager(), "timePickerDialogFragmentDetail");
    }
}
