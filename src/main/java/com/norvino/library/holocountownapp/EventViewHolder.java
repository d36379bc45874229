package com.norvino.library.holocountownapp;

import android.widget.TextView;

/**
 * Class for holding event calendar entry views.
 *
 */
public final class EventViewHolder {
    /**
     * CalendarEventAdapter stores these holders as row view tags, so each row's views are looked
     * up once.
     */
    final CalendarEventAdapter adapter;

    /**
     * View holding the title view.
     */
    public TextView titleView;

    /**
     * View holding the date view.
     */
    public TextView dateView;

    /**
     * Constructor.
     *
     * @param current owning adapter
     */
    public EventViewHolder(final CalendarEventAdapter current) {
        adapter = current;
    }
}
