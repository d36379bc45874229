/*
 * Binds a list of CalendarEvent objects, held in the events field, to list rows that show each
 * event's title and formatted start date. The owner must assign events before the adapter is
 * attached, since getCount, getItem and getView all read it directly. Rows are recycled: a new row
 * is inflated only when convertView is null, and its two TextViews are cached in an
 * EventViewHolder stored as the view's tag.
 */
package com.norvino.library.holocountownapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvino.holocountownappfree.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The custom ListAdapter implementation for events.
 *
 */
public final class CalendarEventAdapter extends BaseAdapter {
    /**
     * Context to be used.
     */
    private Context context;

    /**
     * LayoutInflater used to make layouts.
     */
    private LayoutInflater inflater;

    /**
     * ViewHolder pattern to avoid inflate/find overhead.
     */
    public static EventViewHolder viewHolder;

    /**
     * The ListView backing array.
     */
    ArrayList events;

    /**
     * @param givenContext context to be used
     */
    public CalendarEventAdapter(final Context givenContext) {
        context = givenContext;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(final int location) {
        return events.get(location);
    }

    @Override
    public long getItemId(final int position) {
        // Row ids are simply positions, so an id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        CalendarEvent currentEvent = (CalendarEvent) events.get(position);
        View inflatedView = convertView;
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.calendar_picker_list_item, parent, false);
            viewHolder = new EventViewHolder(this);
            viewHolder.titleView = (TextView) inflatedView.findViewById(R.id
                    .calendar_picker_list_item_title);
            viewHolder.dateView = (TextView) inflatedView.findViewById(R.id
                    .calendar_picker_list_item_date);

            // Tagging the row lets a recycled convertView skip findViewById later and recover its
            // TextViews from the tag.
            inflatedView.setTag(viewHolder);
        } else {
            viewHolder = (EventViewHolder) inflatedView.getTag();
        }

        viewHolder.titleView.setText(currentEvent.title);

        // startTime must be set, because unboxing a null Long here throws NullPointerException.
        long dateTime = currentEvent.startTime;

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateTime);

        // The Calendar is built from epoch milliseconds in the device's default time zone before
        // SettingsStore formats it.
        viewHolder.dateView.setText(SettingsStore.formatDate(cal));

        return inflatedView;
    }
}
