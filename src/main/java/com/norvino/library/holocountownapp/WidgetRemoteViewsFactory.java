/*
 * Supplies the rows of a stacked collection widget. onDataSetChanged rebuilds the items list from
 * numbered SettingsStore keys and sorts it. getCount and getViewAt then read that list by
 * position, which the widget framework calls after a data refresh. Each row shows the title, the
 * note, and a day count toward the event or since it. Upcoming events also get a total hour count.
 * Each row also carries a fill-in intent with the item's storage index and title. The items list
 * is the only state these methods share.
 */
package com.norvino.library.holocountownapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.norvino.holocountownappfree.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

// Generates widget view from XML layout and data from storage
final class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Holds CountdownItem objects in sorted order, and a row's widget position indexes into it.
     */
    private List items = new ArrayList();
    private Context context;

    public WidgetRemoteViewsFactory(Context context) {
        this.context = context;
        // Prepares SettingsStore, which onDataSetChanged reads all item fields through.
        SettingsStore.init(this.context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        // The id is the row's position in the sorted list.
        return position;
    }

    // Uses the default loading view
    @Override
    public final RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public final RemoteViews getViewAt(int position) {

        RemoteViews row;
        // A position past the list end throws inside the try, so it ends as a null row.
        try {
            // Each stacked view shows one list item
            CountdownItem listItem = (CountdownItem) items.get(position);

            // Returns remote view of proper layout
            row = new RemoteViews(context.getPackageName(), R.layout.widget_item_stack);

            row.setTextViewText(R.id.widget_stack_note, listItem.note.toUpperCase());

            long millisDifference;
            long difference;
            long daysDifference;
            long hoursDifference;

            // Both calendars start at the current moment. Only futureCalendar then gets the
            // event's fields, with its seconds set to 0.
            Calendar calendar = Calendar.getInstance();
            Calendar futureCalendar = Calendar.getInstance();

            int year = listItem.date.get(Calendar.YEAR);
            int month = listItem.date.get(Calendar.MONTH);
            int day = listItem.date.get(Calendar.DAY_OF_MONTH);
            int hour = listItem.date.get(Calendar.HOUR_OF_DAY);
            int minute = listItem.date.get(Calendar.MINUTE);

            // Each field is set to its own current value, so calendar keeps the present time.
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND));

            futureCalendar.set(Calendar.YEAR, year);
            // listItem.date holds Calendar's 0-based month, as onDataSetChanged converts it.
            futureCalendar.set(Calendar.MONTH, month);
            futureCalendar.set(Calendar.DAY_OF_MONTH, day);
            futureCalendar.set(Calendar.HOUR_OF_DAY, hour);
            futureCalendar.set(Calendar.MINUTE, minute);
            futureCalendar.set(Calendar.SECOND, 0);

            millisDifference = futureCalendar.getTimeInMillis() - calendar.getTimeInMillis(); // In milliseconds
            // Integer division truncates toward zero: 1 day 22 hours gives 1, and minus 19 hours
            // gives 0.
            difference = millisDifference / (1000 * 60 * 60 * 24);
            hoursDifference = millisDifference / (1000 * 60 * 60);
            // Counts calendar days. Now day 1 at 10:00 and event day 3 at 15:00 gives difference
            // 2, and 15 > 10 keeps it at 2. An event on day 3 at 08:00 gives difference 1, plus 1
            // makes 2.
            daysDifference = difference + 1;

            // Adjusts the day count by the event's time of day
            if (hour > calendar.get(Calendar.HOUR_OF_DAY)) {
                daysDifference = difference;
            } else if (hour == calendar.get(Calendar.HOUR_OF_DAY)) {
                if (minute > calendar.get(Calendar.MINUTE)) {
                    daysDifference = difference;
                }
            }

            // Now day 3 at 10:00 and event day 1 at 15:00 gives difference -1, which the later
            // hour keeps. Minus 1 makes -2, shown as "2 days since". An event today at 08:00 gives
            // 1 - 1 = 0, shown as "today".
            if (millisDifference < 0) { // Event has passed
                row.setTextViewText(R.id.widget_stack_title, listItem.title);
                row.setTextColor(R.id.widget_stack_title, Color.parseColor("#CC0000"));
                row.setTextViewText(R.id.widget_stack_note, context.getString(R.string.expired).toUpperCase());
                daysDifference -= 1;
                if (daysDifference == 0) {
                    row.setTextViewText(R.id.widget_stack_days, "");
                    row.setTextViewText(R.id.widget_stack_days_hint, context.getString(R.string.today));
                } else if (daysDifference == -1) {
                    // Dropping the minus sign turns -1 into "1".
                    row.setTextViewText(R.id.widget_stack_days, Long.toString(daysDifference).replace("-", ""));
                    row.setTextViewText(R.id.widget_stack_days_hint, " " + context.getString(R.string.day_since));
                } else {
                    row.setTextViewText(R.id.widget_stack_days, Long.toString(daysDifference).replace("-", ""));
                    row.setTextViewText(R.id.widget_stack_days_hint, " " + context.getString(R.string.days_since));
                }
                // Hides the hours display
                row.setViewVisibility(R.id.widget_stack_seconds, View.GONE);
                row.setViewVisibility(R.id.widget_stack_seconds_hint, View.GONE);
            } else { // Countdown still ticking
                row.setTextViewText(R.id.widget_stack_title, listItem.title);
                row.setTextViewText(R.id.widget_stack_days, Long.toString(daysDifference));
                // Picks the singular day word only for exactly 1.
                if (daysDifference == 1) {
                    row.setTextViewText(R.id.widget_stack_days_hint, " " + context.getString(R.string.day));
                } else {
                    row.setTextViewText(R.id.widget_stack_days_hint, " " + context.getString(R.string.days));
                }

                // This is the total number of hours, not a remainder: 2 days 5 hours shows 53.
                if (hoursDifference == 1) {
                    row.setTextViewText(R.id.widget_stack_seconds_hint, " " + context.getString(R.string.hour));
                } else {
                    row.setTextViewText(R.id.widget_stack_seconds_hint, " " + context.getString(R.string.hours));
                }
                String hourString = Long.toString(hoursDifference);
                // Adds spaces to hours every 3 numbers
                switch (hourString.length()) {
                    case 1:
                        row.setTextViewText(R.id.widget_stack_seconds, hourString);
                        break;
                    case 2:
                        row.setTextViewText(R.id.widget_stack_seconds, hourString);
                        break;
                    case 3:
                        row.setTextViewText(R.id.widget_stack_seconds, hourString);
                        break;
                    case 4:
                        // Groups digits by three from the right: 1234 becomes "1 234".
                        hourString = hourString.substring(0, 1) + " " + hourString.substring(1, 4);
                        row.setTextViewText(R.id.widget_stack_seconds, hourString);
                        break;
                    case 5:
                        hourString = hourString.substring(0, 2) + " " + hourString.substring(2, 5);
                        row.setTextViewText(R.id.widget_stack_seconds, hourString);
                        break;
                    case 6:
                        hourString = hourString.substring(0, 3) + " " + hourString.substring(3, 6);
                        row.setTextViewText(R.id.widget_stack_seconds, hourString);
                        break;
                    case 7:
                        // 1234567 becomes "1 234 567".
                        hourString = hourString.subSequence(0, 1) + " " + hourString.substring(1, 4) + " " + hourString.substring(4, 7);
                        row.setTextViewText(R.id.widget_stack_seconds, hourString);
                        break;
                    case 8:
                        hourString = hourString.subSequence(0, 2) + " " + hourString.substring(2, 5) + " " + hourString.substring(5, 8);
                        row.setTextViewText(R.id.widget_stack_seconds, hourString);
                        break;
                    case 9:
                        hourString = hourString.subSequence(0, 3) + " " + hourString.substring(3, 6) + " " + hourString.substring(6, 9);
                        row.setTextViewText(R.id.widget_stack_seconds, hourString);
                        break;
                    case 10:
                        hourString = hourString.subSequence(0, 1) + " " + hourString.substring(1, 4) + " " + hourString.substring(4, 7) + " " + hourString.substring(7, 10);
                        row.setTextViewText(R.id.widget_stack_seconds, hourString);
                        break;
                }
            }

            Intent fillInIntent = new Intent();

            Bundle extras = new Bundle();
            int extra = listItem.sortOrder;
            // The stored index i is sent, not the list position, since sorting reorders the list.
            extras.putInt("com.norvino.holocountownapp.WIDGET_PACKAGE", extra); // ID of item that gets into bundle
            extras.putString("com.norvino.holocountownapp.WIDGET_PACKAGE_TITLE", listItem.title); // Title of item that gets into bundle

            fillInIntent.putExtras(extras);
            // The framework merges these extras into the collection's pending intent template when
            // the row is tapped.
            row.setOnClickFillInIntent(R.id.stack_full, fillInIntent); // Layout ID

            // This runs after the expired red, so a stored color overrides it. A malformed color
            // throws and is caught below.
            if (listItem.color.contains("#")) {
                row.setTextColor(R.id.widget_stack_title, Color.parseColor(listItem.color));
            }
        } catch (Exception e) {
            // Any failure while building the row, parsing included, returns null instead of the
            // row.
            row = null;
        }

        return row;
    }

    @Override
    public final int getViewTypeCount() {
        // Every row uses the single widget_item_stack layout.
        return 1;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final void onCreate() {

    }

    // Fetches data from storage
    @Override
    public final void onDataSetChanged() {

        items.clear();

        // The stored count of items. With 0, the list stays empty.
        int itemCount = SettingsStore.getIntPref("NUMBER", 0);

        // Items live under keys 1 to NUMBER, read from the highest down. The sort at the end sets
        // the final order.
        for (int i = itemCount; i > 0; i--) {

            CountdownItem listItem = new CountdownItem();

            // Keys join the index and a field name, so item 3's title is stored under "3TITLE".
            listItem.title = SettingsStore.getStringPref(Integer.toString(i) + "TITLE", "1");

            listItem.note = SettingsStore.getStringPref(Integer.toString(i) + "NOTE", "1");
            listItem.note = listItem.note.toUpperCase();

            listItem.color = SettingsStore.getStringPref(Integer.toString(i) + "COLOR", "");

            // Remembers the storage index, which survives the sort and goes into the click extras.
            listItem.sortOrder = i;

            Calendar date = Calendar.getInstance();

            // Date parts are stored as strings and parsed. A missing item falls back to year 1,
            // January 1 at 00:00.
            int year = Integer.parseInt(SettingsStore.getStringPref(Integer.toString(i) + "YEAR", "1"));
            int month = Integer.parseInt(SettingsStore.getStringPref(Integer.toString(i) + "MONTH", "1"));
            int day = Integer.parseInt(SettingsStore.getStringPref(Integer.toString(i) + "DAY", "1"));
            int hour = Integer.parseInt(SettingsStore.getStringPref(Integer.toString(i) + "HOUR", "0"));
            int minute = Integer.parseInt(SettingsStore.getStringPref(Integer.toString(i) + "MINUTE", "0"));

            date.set(Calendar.YEAR, year);
            // The stored month runs 1-12, Calendar's from zero.
            date.set(Calendar.MONTH, month - 1);
            date.set(Calendar.DAY_OF_MONTH, day);
            date.set(Calendar.HOUR_OF_DAY, hour);
            date.set(Calendar.MINUTE, minute);

            listItem.date = date;
            items.add(listItem);
        }

        // Sorts the events
        Collections.sort(items, new ItemSortComparator());
    }

    @Override
    public final void onDestroy() {
        // Empties the list when the widget host releases this factory.
        items.clear();
    }

}
