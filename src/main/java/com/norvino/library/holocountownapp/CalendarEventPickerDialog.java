/*
 * Shows a dialog listing events read from the Android calendar content provider and reports the
 * chosen one to the host activity. The host is captured in onAttach as an OnEventSelectedListener.
 * onCreateDialog then queries the provider, filters and sorts the rows into events, gives that
 * same list to a CalendarEventAdapter, and wires an EventClickListener that reads back from it by
 * position. Because the adapter and the click listener share the events list, a list position maps
 * directly to an entry in it.
 */
package com.norvino.library.holocountownapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.norvino.holocountownappfree.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Dialog for picking an event from the device calendar.
 */
public final class CalendarEventPickerDialog extends DialogFragment {
    OnEventSelectedListener listener;
    public ArrayList events;
    public CalendarEventAdapter adapter;
    public ListView listView;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnEventSelectedListener; any other activity fails
            // at attach time with a ClassCastException that names it.
            listener = (OnEventSelectedListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnEventSelectedListener");
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // An empty view with the dialog layout
        View view = inflater.inflate(R.layout.fragment_calendar_event_selection, null);

        listView = (ListView) view.findViewById(R.id.calendar_pick_list_view);

        adapter = new CalendarEventAdapter(getActivity());

        events = new ArrayList();
        boolean error = false;
        try {
            // Retrieve the list of calendar events using the calendar provider...
            Cursor calendarEvents = getActivity().getContentResolver().query(
                    Uri.parse("content://com.android.calendar/events"),
                    new String[]{"calendar_id", "title", "description", "dtstart", "dtend",
                            "eventLocation"}, null, null, null);
            // Columns are read by their index in the projection above: 1 is title, 2 is
            // description and 3 is dtstart, the start time in milliseconds.
            calendarEvents.moveToFirst();
            int numberOfEvents = calendarEvents.getCount();
            for (int index = 0; index < numberOfEvents; index++) {
                try {
                    CalendarEvent calendarEvent = new CalendarEvent();
                    String title = calendarEvents.getString(1);
                    calendarEvent.title = title;
                    calendarEvent.description = calendarEvents.getString(2);
                    calendarEvent.startTime = calendarEvents.getLong(3);
                    // Rows with an empty title are dropped, and so are titles containing both
                    // 'Week ' and ' of '; for example 'Week 12 of 52' is skipped, but 'Week
                    // planning' is kept.
                    if (title.length() > 0) {
                        if (title.contains("Week ") && title.contains(" of ")) {
                            // Skip week-number entries
                        } else {
                            events.add(calendarEvent);
                        }
                    }
                    calendarEvents.moveToNext();
                } catch (Exception e) {
                    // A row that throws while it is being read sets error, which later suppresses
                    // the no-events toast.
                    error = true;
                }
            }
            calendarEvents.close();

            Collections.sort(events, new DateSortComparator());
        } catch (Exception e) {
            SettingsStore.showToast(getString(R.string.calendar_load_failed));
            error = true;
        }

        adapter.events = events;

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        final CalendarEventPickerDialog dialog = this;
        listView.setOnItemClickListener(new EventClickListener(this, dialog));

        // An empty list closes the dialog and shows the find-failed toast only when loading
        // succeeded; a failed query has already shown its own toast.
        if ((events.size() == 0) && (!error)) {
            getActivity().getFragmentManager().beginTransaction().remove(this).commit();
            try {
                SettingsStore.appContext = getActivity();
                SettingsStore.showToast(getString(R.string.calendar_find_failed));
            } catch (Exception e1) {
                SettingsStore.showToast(getString(R.string.calendar_find_failed));
            }
        }

        // Scroll to current date
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        int initialPosition = 0;
        boolean hasScrolledToDate = false;
        // Selects the first event that starts after now; with start times of yesterday, tomorrow
        // and next week the selection is index 1, and if every event is in the past it stays at 0.
        for (int index = 0; index < events.size(); index++) {
            if ((!hasScrolledToDate) && (((CalendarEvent) events.get(index)).startTime
                    > currentTimeMillis)) {
                hasScrolledToDate = true;
                initialPosition = index;
            }
        }
        listView.setSelection(initialPosition);

        builder.setView(view);
        builder.setNegativeButton(getString(android.R.string.cancel), new CancelClickListener2
                (this));

        final AlertDialog alertDialog = builder.create();

        return alertDialog;
    }
}
