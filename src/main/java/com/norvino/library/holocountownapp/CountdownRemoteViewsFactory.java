/*
 * Builds the rows of the countdown list widget from countdown items saved in SettingsStore
 * preferences. onCreate allocates the list, onDataSetChanged rebuilds and sorts it from the stored
 * keys, and getViewAt turns each item into a row showing its title and how many days remain or
 * have passed. Each row carries a fill-in intent with the item's stored index and title, which the
 * host merges into the provider's click template. items is null until onCreate runs.
 */
package com.norvino.library.holocountownapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.norvino.holocountownappfree.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * This is the factory that will provide data to the collection widget.
 *
 */
public final class CountdownRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Context to be used.
     */
    private Context context;

    /**
     * The list of countdown items.
     */
    private List items;

    /**
     * @param givenContext context to be used
     */
    public CountdownRemoteViewsFactory(final Context givenContext) {
        context = givenContext;
        // SettingsStore is initialised before any preference read in onDataSetChanged.
        SettingsStore.init(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(final int position) {
        // Ids are list positions; because hasStableIds returns true, the host may reuse rows by
        // position across refreshes.
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(final int position) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);

        CountdownItem item = (CountdownItem) items.get(position);

        Calendar now = Calendar.getInstance();
        Calendar thenDate = Calendar.getInstance();

        // Only the item's year, month, day, hour and minute are used; its seconds are replaced
        // with 0 below.
        int dateYear = item.date.get(Calendar.YEAR);
        int dateMonth = item.date.get(Calendar.MONTH);
        int dateDay = item.date.get(Calendar.DATE);
        int dateHour = item.date.get(Calendar.HOUR_OF_DAY);
        int dateMinute = item.date.get(Calendar.MINUTE);

        final int secondsInDay = 60 * 60 * 24;
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH);
        int currentDay = now.get(Calendar.DATE);
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        int currentMinute = now.get(Calendar.MINUTE);
        int currentSecond = now.get(Calendar.SECOND);

        int thenYear = dateYear;
        int thenMonth = dateMonth;
        int thenDay = dateDay;
        int thenHour = dateHour;
        int thenMinute = dateMinute;

        now.set(Calendar.YEAR, currentYear);
        now.set(Calendar.MONTH, currentMonth);
        now.set(Calendar.DATE, currentDay);
        now.set(Calendar.HOUR_OF_DAY, currentHour);
        now.set(Calendar.MINUTE, currentMinute);
        now.set(Calendar.SECOND, currentSecond);

        thenDate.set(Calendar.YEAR, thenYear);
        // item.date holds Calendar's 0-based month, as onDataSetChanged converts the stored one.
        thenDate.set(Calendar.MONTH, thenMonth);
        thenDate.set(Calendar.DATE, thenDay);
        thenDate.set(Calendar.HOUR_OF_DAY, thenHour);
        thenDate.set(Calendar.MINUTE, thenMinute);
        thenDate.set(Calendar.SECOND, 0);

        // days counts whole days using integer division, which truncates toward zero, and then
        // adds one. A difference of 36 hours gives 129,600,000 / 86,400,000 = 1, so days is 2, and
        // any future instant less than a day away shows 1 day.
        long difference = thenDate.getTimeInMillis() - now.getTimeInMillis(); // Get
        // the
        // difference
        long days = difference / (secondsInDay * 1000) + 1;

        // Get and set the display text
        if (difference < 0) {
            // Set the title and day labels,
            // and make the title text red
            rv.setTextViewText(R.id.title_text, item.title);
            rv.setTextColor(R.id.title_text, Color.parseColor("#CC0000"));
            // Past dates take the added one away again: 1 hour ago gives 0 + 1 - 1 = 0 and shows
            // today, while 36 hours ago gives -1 + 1 - 1 = -1 and shows 1 with day_since, with the
            // minus sign stripped for display.
            days = days - 1;
            if (days == 0) {
                rv.setTextViewText(R.id.daystitle_text,
                        context.getString(R.string.today));
            } else if (days == -1) {
                rv.setTextViewText(R.id.daystitle_text,
                        Long.toString(days).replace("-", "") + " "
                                + context.getString(R.string.day_since));
            } else {
                rv.setTextViewText(R.id.daystitle_text,
                        Long.toString(days).replace("-", "") + " "
                                + context.getString(R.string.days_since));
            }
        } else {
            // Set the item title and day labels,
            // using the item's own title color if it has one
            if (item.color.contains("#")) {
                // A stored color is applied only when the string contains '#'; an empty string,
                // which is the default for a missing COLOR key, falls back to the fixed #555555.
                rv.setTextColor(R.id.title_text, Color.parseColor(item.color));
            } else {
                rv.setTextColor(R.id.title_text, Color.parseColor("#555555"));
            }
            rv.setTextViewText(R.id.title_text, item.title);
            // Exactly 1 uses the singular day label; 2 or more use the days label.
            if (days == 1) {
                rv.setTextViewText(R.id.daystitle_text,
                        Long.toString(days) + " "
                                + context.getString(R.string.day));
            } else {
                rv.setTextViewText(R.id.daystitle_text,
                        Long.toString(days) + " "
                                + context.getString(R.string.days));
            }
        }

        Intent clickIntent = new Intent();

        // The item's stored index is sent rather than its list position, so the click target can
        // find the item even though sorting changes positions.
        int clickPosition = item.sortOrder;
        String clickPositionTitle = item.title;

        Bundle extras = new Bundle();
        extras.putInt("com.norvino.holocountownapp.WIDGET_PACKAGE", clickPosition);
        extras.putString("com.norvino.holocountownapp.WIDGET_PACKAGE_TITLE", clickPositionTitle);
        clickIntent.putExtras(extras);

        // The host merges this fill-in intent into the pending intent template the provider sets
        // on the list, so each row carries its own extras.
        rv.setOnClickFillInIntent(R.id.widget_layout_parent, clickIntent);

        return rv;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {
        // Create the list of the countdown items
        items = new ArrayList();
    }

    @Override
    public void onDataSetChanged() {
        // The list is cleared first so that each refresh replaces the items instead of appending
        // to them.
        items.clear();
        // All saved countdown items
        int number = SettingsStore.getIntPref("NUMBER", 0); // The number of
        // saved
        // countdown items

        int current = number;
        // Items are read from index NUMBER down to 1, each from keys prefixed with its index, such
        // as '3TITLE' and '3YEAR'; a NUMBER of 0, or no NUMBER at all, leaves the list empty.
        while (current > 0) {
            CountdownItem item = new CountdownItem();
            item.title = SettingsStore.getStringPref(
                    Integer.toString(current) + "TITLE", "1");
            item.sortOrder = current;
            item.color = SettingsStore.getStringPref(
                    Integer.toString(current) + "COLOR", "");

            Calendar calendar = Calendar.getInstance();

            // A stored value that is not a number makes Integer.parseInt throw
            // NumberFormatException, which propagates out of this method.
            calendar.set(Calendar.YEAR, Integer.parseInt(SettingsStore.getStringPref(
                    Integer.toString(current) + "YEAR", "1")));
            // The stored month runs 1-12, Calendar's from zero. Missing fields default to year 1,
            // month 1, day 1, 00:00.
            calendar.set(Calendar.MONTH, Integer.parseInt(SettingsStore.getStringPref(
                    Integer.toString(current) + "MONTH", "1")) - 1);
            calendar.set(Calendar.DATE, Integer.parseInt(SettingsStore.getStringPref(
                    Integer.toString(current) + "DAY", "1")));
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(SettingsStore.getStringPref(
                    Integer.toString(current) + "HOUR", "0")));
            calendar.set(Calendar.MINUTE, Integer.parseInt(SettingsStore.getStringPref(
                    Integer.toString(current) + "MINUTE", "0")));
            item.date = calendar;
            items.add(item);
            current--;
        }

        // Sorting runs after every item is loaded, so positions in getViewAt follow
        // ItemSortComparator's order, not index order.
        Collections.sort(items, new ItemSortComparator());
    }

    @Override
    public void onDestroy() {
        // Empty the list of countdown items
        items.clear();
    }

}
