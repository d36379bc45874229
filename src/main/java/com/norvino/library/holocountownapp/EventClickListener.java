/*
 * Reports a tapped calendar event to the host activity and closes the picker.
 */
package com.norvino.library.holocountownapp;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for clicks for events.
 *
 */
final class EventClickListener implements AdapterView.OnItemClickListener {
    final CalendarEventPickerDialog picker;
    final CalendarEventPickerDialog dialog;

    /**
     * @param eventPicker CalendarEventPickerDialog holding the events
     * @param currentDialog dialog to remove after a selection
     */
    EventClickListener(final CalendarEventPickerDialog eventPicker, final CalendarEventPickerDialog
            currentDialog) {
        picker = eventPicker;
        dialog = currentDialog;
    }
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        // position indexes picker.events directly, which holds because the picker gave that same
        // list to the adapter; the unboxed startTime must not be null.
        picker.listener.onEventSelected(((CalendarEvent) picker.events.get(position)).title,
                ((CalendarEvent) picker.events.get(position)).description,
                ((CalendarEvent) picker.events.get(position)).startTime);
        // The picker is removed through a fragment transaction on the activity's fragment manager
        // after the callback returns.
        picker.getActivity().getFragmentManager().beginTransaction().remove(dialog).commit();
    }
}
