/*
 * Supplies the rows for the stack-style widget served by WidgetServiceStack. onDataSetChanged
 * reloads every stored event, from number "NUMBER" down to 1, into mItems and orders the list with
 * ItemSortComparator. getCount and getViewAt then read that list. Each row shows the title, the
 * note, a day count and a total hour count until midnight at the start of the event day, or an
 * "Expired" title once that midnight has passed. A tap fills in the event's number and title.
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

class StackRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory{

    /**
     * Written only by onDataSetChanged and emptied in onDestroy. getCount and getViewAt index into
     * whatever it last held.
     */
    private List<CountdownItem> mItems = new ArrayList<CountdownItem>();

    private Context mContext;

    public StackRemoteViewsFactory(Context context, Intent intent) {

        this.mContext = context;
        // The preference store is initialised here because onDataSetChanged reads every event from
        // it.
        SettingsStore.init(mContext);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        mItems.clear();

    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {


        try {

        // The position indexes the sorted list, not the stored event number.
        CountdownItem ci = mItems.get(position);

            final RemoteViews rv = new RemoteViews(mContext.getPackageName(),R.layout.widget_item_stack);

            rv.setTextViewText(R.id.widget_stack_note,ci.note.toUpperCase());

            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();

            int yearI = ci.date.get(Calendar.YEAR);
            int monthI = ci.date.get(Calendar.MONTH);
            int dayI = ci.date.get(Calendar.DAY_OF_MONTH);

            // Each field is set to its own current value, so calendar1 stays at the current
            // instant.
            calendar1.set(Calendar.YEAR, calendar1.get(Calendar.YEAR));
            calendar1.set(Calendar.MONTH, calendar1.get(Calendar.MONTH));
            calendar1.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH));
            calendar1.set(Calendar.HOUR_OF_DAY, calendar1.get(Calendar.HOUR_OF_DAY));
            calendar1.set(Calendar.MINUTE, calendar1.get(Calendar.MINUTE));
            calendar1.set(Calendar.SECOND, calendar1.get(Calendar.SECOND));

            // The target is midnight starting the event day.
            calendar2.set(Calendar.YEAR, yearI);
            calendar2.set(Calendar.MONTH, monthI);
            calendar2.set(Calendar.DAY_OF_MONTH, dayI);
            calendar2.set(Calendar.HOUR_OF_DAY, 0);
            calendar2.set(Calendar.MINUTE, 0);
            calendar2.set(Calendar.SECOND, 0);

            long milliseconds2 = calendar2.getTimeInMillis();
            long milliseconds1 = calendar1.getTimeInMillis();

            // diffDays uses integer division that truncates toward zero, then adds 1. For example,
            // at 10:00 an event dated tomorrow is 14 hours away, which gives 0 + 1 = 1 day and 14
            // hours. An event is expired as soon as its day begins.
            long diff = milliseconds2 - milliseconds1;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            long diffHours = diff / (60 * 60 * 1000);
                diffDays = diffDays + 1;

            // Expired rows show the title in red and hide both counters and their hints.
            if (diff < 0) {
                rv.setTextViewText(R.id.widget_stack_title, ci.title + " - Expired");
                rv.setTextColor(R.id.widget_stack_title, Color.parseColor("#CC0000"));
                rv.setTextViewText(R.id.widget_stack_note, ci.note);
                rv.setViewVisibility(R.id.widget_stack_days, View.GONE);
                rv.setViewVisibility(R.id.widget_stack_days_hint, View.GONE);
                rv.setViewVisibility(R.id.widget_stack_seconds, View.GONE);
                rv.setViewVisibility(R.id.widget_stack_seconds_hint, View.GONE);

            } else {
                rv.setTextViewText(R.id.widget_stack_title, ci.title);
                rv.setTextViewText(R.id.widget_stack_days, Long.toString(diffDays));

                // The hint is singular only at exactly 1 and plural otherwise, including 0.
                if (diffDays == 1) {
                    rv.setTextViewText(R.id.widget_stack_days_hint, " Day");
                } else {
                    rv.setTextViewText(R.id.widget_stack_days_hint, " Days");
                }

                if (diffHours == 1) {
                    rv.setTextViewText(R.id.widget_stack_seconds_hint, " Hour");
                } else {
                    rv.setTextViewText(R.id.widget_stack_seconds_hint, " Hours");
                }

                String s = Long.toString(diffHours);
                // The hour count is grouped in threes from the right with spaces, so 12345 becomes
                // "12 345" and 1234567 becomes "1 234 567". Strings longer than 10 characters
                // match no case, so the hours text is not set.
                switch (s.length()) {
                    case 1:
                        rv.setTextViewText(R.id.widget_stack_seconds, s);
                        break;
                    case 2:
                        rv.setTextViewText(R.id.widget_stack_seconds, s);
                        break;
                    case 3:
                        rv.setTextViewText(R.id.widget_stack_seconds, s);
                        break;
                    case 4:
                        rv.setTextViewText(R.id.widget_stack_seconds, s.substring(0, 1) + " " + s.substring(1, 4));
                        break;
                    case 5:
                        rv.setTextViewText(R.id.widget_stack_seconds, s.substring(0, 2) + " " + s.substring(2, 5));
                        break;
                    case 6:
                        rv.setTextViewText(R.id.widget_stack_seconds, s.substring(0, 3) + " " + s.substring(3, 6));
                        break;
                    case 7:
                        rv.setTextViewText(R.id.widget_stack_seconds, s.subSequence(0, 1) + " " + s.substring(1, 4) + " " + s.substring(4, 7));
                        break;
                    case 8:
                        rv.setTextViewText(R.id.widget_stack_seconds, s.subSequence(0, 2) + " " + s.substring(2, 5) + " " + s.substring(5, 8));
                        break;
                    case 9:
                        rv.setTextViewText(R.id.widget_stack_seconds, s.subSequence(0, 3) + " " + s.substring(3, 6) + " " + s.substring(6, 9));
                        break;
                    case 10:
                        rv.setTextViewText(R.id.widget_stack_seconds, s.subSequence(0, 1) + " " + s.substring(1, 4) + " " + s.substring(4, 7) + " " + s.substring(7, 10));
                        break;
                }
            }

            Intent i = new Intent();
            Bundle extras = new Bundle();

            // The event number and title are merged into the collection's click template, so a tap
            // can identify the event.
            extras.putInt("com.norvino.holocountownapp.WIDGET_PACKAGE", ci.sortOrder);
            extras.putString("com.norvino.holocountownapp.WIDGET_PACKAGE_TITLE", ci.title);
            i.putExtras(extras);
            rv.setOnClickFillInIntent(R.id.stack_full, i);

            // This runs after the expired branch, so a stored "#..." colour replaces the red
            // expired colour. Colours without '#' are ignored.
            if (ci.color.contains("#")) {
                rv.setTextColor(R.id.widget_stack_title, Color.parseColor(ci.color));
            }

        return rv;

        } catch (Exception e) {

            // Any failure while building the row returns null. Examples are an index past the
            // list, or a colour containing '#' that parseColor rejects.
            return null;

        }
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the launcher use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, and hasStableIds reports these ids as stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        mItems.clear();

        // Events are read from the highest number down. A missing field falls back to "1", or to
        // an empty colour.
        int NUMBER_TO_LOAD = SettingsStore.getIntPref("NUMBER",0);

        for (int b = NUMBER_TO_LOAD;b>0;b--) {

            CountdownItem ci = null;

                ci = new CountdownItem();

            ci.title = SettingsStore.getStringPref(Integer.toString(b) + "TITLE","1");
            ci.note = SettingsStore.getStringPref(Integer.toString(b) + "NOTE","1").toUpperCase();
            ci.color = SettingsStore.getStringPref(Integer.toString(b) + "COLOR","");
            ci.sortOrder = b;
            Calendar c = Calendar.getInstance();
            // Only the year, month and day are set, so the time of day stays at load time.
            // getViewAt uses only the date fields.
            c.set(Calendar.YEAR,Integer.parseInt(SettingsStore.getStringPref(Integer.toString(b) + "YEAR","1")));
            // The stored month is 1-based, Calendar.MONTH zero-based.
            c.set(Calendar.MONTH,Integer.parseInt(SettingsStore.getStringPref(Integer.toString(b) + "MONTH","1")) - 1);
            c.set(Calendar.DAY_OF_MONTH,Integer.parseInt(SettingsStore.getStringPref(Integer.toString(b) + "DAY","1")));
            ci.date = c;

            mItems.add(ci);

        }

        // The display order comes from the comparator alone, so the descending load order does not
        // matter.
        Collections.sort(mItems,new ItemSortComparator());
    }
}
