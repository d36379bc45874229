/*
 * Supplies the rows for the list widget served by WidgetService. onDataSetChanged reloads the
 * title, colour and date of every stored event, from number "NUMBER" down to 1, and orders them
 * with ItemSortComparator. getViewAt turns one entry into a row showing the title and the days
 * until midnight of the event day, or a red "Expired" title once that midnight has passed. A tap
 * fills in the event's number and title for the widget's click template.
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

public class WidgetViewFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context ctxt = null;
    /**
     * Created in onCreate, then refilled by onDataSetChanged and emptied in onDestroy.
     */
    private List<CountdownItem> mItems;

    public WidgetViewFactory(Context context, Intent intent) {
        ctxt = context;
        SettingsStore.init(context);

    }


    @Override
    public void onCreate() {

        mItems = new ArrayList<CountdownItem>();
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

        final RemoteViews row = new RemoteViews(ctxt.getPackageName()
                ,
                R.layout.widget_list_item);

        CountdownItem ci = mItems.get(position);

        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        int yearI = ci.date.get(Calendar.YEAR);
        int monthI = ci.date.get(Calendar.MONTH);
        int dayI = ci.date.get(Calendar.DAY_OF_MONTH);

        // Each field is set to its own current value, so calendar1 stays at the current instant.
        calendar1.set(Calendar.YEAR, calendar1.get(Calendar.YEAR));
        calendar1.set(Calendar.MONTH, calendar1.get(Calendar.MONTH));
        calendar1.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH));
        calendar1.set(Calendar.HOUR_OF_DAY, calendar1.get(Calendar.HOUR_OF_DAY));
        calendar1.set(Calendar.MINUTE, calendar1.get(Calendar.MINUTE));
        calendar1.set(Calendar.SECOND, calendar1.get(Calendar.SECOND));

        calendar2.set(Calendar.YEAR, yearI);
        // The target is midnight of the event day.
        calendar2.set(Calendar.MONTH, monthI);
        calendar2.set(Calendar.DAY_OF_MONTH, dayI);
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);

        long milliseconds2 = calendar2.getTimeInMillis();
        long milliseconds1 = calendar1.getTimeInMillis();

        long diff = milliseconds2 - milliseconds1;
        // Integer division truncates toward zero, then 1 is added. For example, 30 hours before
        // the event's midnight gives 1 + 1 = 2, shown as "2 Days".
        long diffDays = diff / (24 * 60 * 60 * 1000);
        diffDays = diffDays + 1;

        if (diff < 0) {

            row.setTextViewText(R.id.title_text, ci.title + " - Expired");
            row.setTextColor(R.id.title_text, Color.parseColor("#CC0000"));
            // Expired rows show no day count.
            row.setTextViewText(R.id.daystitle_text, "");


        } else {
            // The stored colour is used only when it contains '#'. Otherwise the title is grey.
            if (ci.color.contains("#")) {
                row.setTextColor(R.id.title_text, Color.parseColor(ci.color));
            } else {
                row.setTextColor(R.id.title_text, Color.parseColor("#555555"));
            }
            row.setTextViewText(R.id.title_text, ci.title);


            // "Day" is used only when the count is exactly 1.
            if (diffDays == 1) {
                row.setTextViewText(R.id.daystitle_text, diffDays + " Day");
            } else {
                row.setTextViewText(R.id.daystitle_text, diffDays + " Days");
            }

        }

        Intent i = new Intent();
        Bundle extras = new Bundle();

        // The event number and title are merged into the click template that WidgetProvider sets
        // on the list.
        extras.putInt("com.norvino.holocountownapp.WIDGET_PACKAGE", ci.sortOrder);
        extras.putString("com.norvino.holocountownapp.WIDGET_PACKAGE_TITLE", ci.title);
        i.putExtras(extras);
        row.setOnClickFillInIntent(R.id.widget_layout_parent, i);

        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        mItems.clear();

        int NUMBER_TO_LOAD = SettingsStore.getIntPref("NUMBER",0);

        for (int b = NUMBER_TO_LOAD;b>0;b--) {

            CountdownItem ci = null;

                ci = new CountdownItem();

                // Only the title, colour and date are loaded. The note is not read for this
                // widget.
                ci.title = SettingsStore.getStringPref(Integer.toString(b) + "TITLE","1");
                ci.sortOrder = b;
                ci.color = SettingsStore.getStringPref(Integer.toString(b) + "COLOR","");
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR,Integer.parseInt(SettingsStore.getStringPref(Integer.toString(b) + "YEAR","1")));
                // The stored month is 1-based, Calendar.MONTH zero-based.
                c.set(Calendar.MONTH,Integer.parseInt(SettingsStore.getStringPref(Integer.toString(b) + "MONTH","1")) - 1);
                c.set(Calendar.DAY_OF_MONTH,Integer.parseInt(SettingsStore.getStringPref(Integer.toString(b) + "DAY","1")));
                ci.date = c;

                mItems.add(ci);

        }

        // The display order comes from the comparator alone, not from the descending load order.
        Collections.sort(mItems,new ItemSortComparator());
    }
}
