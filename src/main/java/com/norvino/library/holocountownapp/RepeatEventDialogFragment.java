/*
 * Shows a dialog where the user picks an interval (1–10), a unit (days, months or years) and a
 * count (1–30), and on Done copies the event currently shown in the detail view into that many new
 * stored events. Each copy is dated a whole number of intervals after the original date. Events
 * live in string preferences keyed by the event number plus a field suffix such as "TITLE" or
 * "DAY". The "NUMBER" preference holds the highest number in use, and every copy claims the next
 * number and advances it. After the copies are written, the list fragment's count is reloaded from
 * "NUMBER", the list is refreshed, and the fragment removes itself.
 */
package com.norvino.library.holocountownapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norvino.holocountownappfree.R;

import java.util.Calendar;

public class RepeatEventDialogFragment extends DialogFragment {

    /**
     * Set in onCreateDialog so the Done listener can hand this fragment to the fragment manager
     * for removal.
     */
    public RepeatEventDialogFragment fragCtx;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        fragCtx = this;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.repeat_event_dialog, null);

        // In the free version the user is told repeating needs the full version, and dismiss() is
        // requested.
        if (SettingsStore.isFreeVersion()) {
            SettingsStore.showToast("You need the full version to be able to repeat events,");
            dismiss();
        }


        final NumberPicker repeat_every   = (NumberPicker) dialogView.findViewById(R.id.repeat_every);
        final NumberPicker repeat_unit  = (NumberPicker) dialogView.findViewById(R.id.repeat_unit);
        final NumberPicker repeat_count  = (NumberPicker) dialogView.findViewById(R.id.repeat_count);

        // The interval is 1 to 10 and does not wrap, so scrolling stops at either end.
        repeat_every.setMinValue(1);
        repeat_every.setMaxValue(10);

        repeat_every.setWrapSelectorWheel(false);

        // Indexes 0, 1 and 2 are the units that onClick checks: 0 adds days, 1 adds months and 2
        // adds years.
        repeat_unit.setMinValue(0);
        repeat_unit.setMaxValue(2);
        repeat_unit.setWrapSelectorWheel(false);
        repeat_unit.setDisplayedValues( new String[] {"Days", "Months","Years"} );

        repeat_count.setMinValue(1);
        repeat_count.setMaxValue(30);

        repeat_count.setWrapSelectorWheel(false);

        final TextView tv = (TextView)dialogView.findViewById(R.id.textView2);
        // The picker starts at its minimum of 1, so the label first reads "time ".
        if (repeat_count.getValue() == 1) {
            tv.setText("time ");
        } else {
            tv.setText("times");
        }

        repeat_count.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == 1) {
                    tv.setText("time ");
                } else {
                    tv.setText("times");
                }
            }
        });


        // Only the labels change here, not the index values. An interval of 1 gives "Month" and
        // any larger interval gives "Months".
        if (repeat_every.getValue() == 1) {
            repeat_unit.setDisplayedValues( new String[] {"Day", "Month","Year"} );
        } else {
            repeat_unit.setDisplayedValues( new String[] {"Days", "Months","Years"} );
        }

        repeat_every.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == 1) {
                    repeat_unit.setDisplayedValues( new String[] {"Day", "Month","Year"} );
                } else {
                    repeat_unit.setDisplayedValues( new String[] {"Days", "Months","Years"} );
                }
            }
        });

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(dialogView)
                    // Add action buttons
                    .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // The source event is whichever item the detail fragment currently
                            // holds in its static field.
                            int key = ItemDetailFragment.itemId;

                            Calendar c = Calendar.getInstance();
                            // The date is stored as three strings with a 1-based month. A missing
                            // field parses from the default "0".
                            int year    = Integer.parseInt(SettingsStore.getStringPref(Integer.toString(key) + "YEAR", "0"));
                            int month   = Integer.parseInt(SettingsStore.getStringPref(Integer.toString(key) + "MONTH", "0"));
                            int day     = Integer.parseInt(SettingsStore.getStringPref(Integer.toString(key) + "DAY", "0"));
                            month = month -1; // month is 0 indexed, so decrement
                            c.set(Calendar.YEAR,year);
                            c.set(Calendar.MONTH,month);
                            c.set(Calendar.DAY_OF_MONTH,day);
                            c.set(Calendar.HOUR_OF_DAY,14);
                            c.set(Calendar.MINUTE,0);

                            // These fields are copied unchanged into every new event.
                            String preTitle = SettingsStore.getStringPref(Integer.toString(key) + "TITLE","");
                            String preNote  = SettingsStore.getStringPref(Integer.toString(key) + "NOTE","");
                            String preImage = SettingsStore.getStringPref(Integer.toString(key) + "IMAGE","");
                            String preColor = SettingsStore.getStringPref(Integer.toString(key) + "COLOR","");
                            String preAverage = SettingsStore.getStringPref(Integer.toString(key) + "AVERAGE","");

                            // The loop runs once per repetition, and the picker values are read
                            // again on each pass.
                            for (int i = 0;i<repeat_count.getValue();i++) {

                                int unit = repeat_unit.getValue();
                                int inFuture = 0;

                                // The offset is interval × (i + 1). For example, an interval of 2
                                // months and a count of 3 on 15 Mar gives 15 May, 15 Jul and 15
                                // Sep. Calendar.add clamps the day, so 31 Jan plus 1 month lands
                                // on the last day of February.
                                inFuture = repeat_every.getValue() * i;
                                inFuture = inFuture + repeat_every.getValue();

                                // the offset is counted from the original event date
                                Calendar next = (Calendar) c.clone();
                                if (unit == 0) {
                                    next.add(Calendar.DATE, inFuture);
                                } else if (unit == 1) {
                                    next.add(Calendar.MONTH, inFuture);
                                } else if (unit == 2) {
                                    next.add(Calendar.YEAR, inFuture);
                                }

                                // "NUMBER" is read again on every pass because the previous pass
                                // raised it. If NUMBER is 5 and the count is 3, the copies become
                                // events 6, 7 and 8, and NUMBER ends at 8.
                                int NUMBER_OF_ITEMS = SettingsStore.getIntPref("NUMBER",0);
                                int NEW_NUMBERS = 0;
                                if (NUMBER_OF_ITEMS == 0) {
                                    NEW_NUMBERS = 1;
                                } else {
                                    NEW_NUMBERS = NUMBER_OF_ITEMS;
                                    NEW_NUMBERS++;
                                }
                                SettingsStore.putStringPref(Integer.toString(NEW_NUMBERS) + "TITLE",preTitle);
                                SettingsStore.putStringPref(Integer.toString(NEW_NUMBERS) + "NOTE",preNote);
                                SettingsStore.putStringPref(Integer.toString(NEW_NUMBERS) + "IMAGE",preImage);
                                SettingsStore.putStringPref(Integer.toString(NEW_NUMBERS) + "COLOR",preColor);
                                SettingsStore.putStringPref(Integer.toString(NEW_NUMBERS) + "AVERAGE",preAverage);

                                String newDay = Integer.toString(next.get(Calendar.DAY_OF_MONTH));
                                // The month goes back to the 1-based form that the loader and the
                                // reader above expect.
                                String newMonth = Integer.toString(next.get(Calendar.MONTH) + 1);
                                String newYear = Integer.toString(next.get(Calendar.YEAR));

                                SettingsStore.putStringPref(Integer.toString(NEW_NUMBERS) + "DAY",newDay);
                                SettingsStore.putStringPref(Integer.toString(NEW_NUMBERS) + "MONTH",newMonth);
                                SettingsStore.putStringPref(Integer.toString(NEW_NUMBERS) + "YEAR",newYear);

                                // The counter is raised only after all fields of the new number
                                // are written. Preferences are committed after each copy.
                                SettingsStore.putIntPref("NUMBER",NEW_NUMBERS);

                                SettingsStore.commitPrefs();
                            }

                            // The list's cached count must match the stored "NUMBER", or the new
                            // events are not shown.
                            ItemListFragment.itemCount = SettingsStore.getIntPref("NUMBER", 0);
                            ItemListFragment.refreshList(false, getActivity());
                            dialog.dismiss();

                            // After the dialog closes, the fragment itself is taken out of the
                            // fragment manager.
                            getActivity().getFragmentManager().beginTransaction().remove(fragCtx).commit();

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel writes nothing and leaves "NUMBER" unchanged.
                            dialog.dismiss();

                        }
                    });

            return builder.create();
    }
}
