/*
 * Configuration screen for the single-event widget. It reads the widget id from the launching
 * intent and starts with a cancelled result. When add() runs, it pushes the widget_single layout,
 * stores the chosen number under "WIDGET" plus the widget id, and returns OK with the widget id so
 * the widget is placed.
 */
package com.norvino.library.holocountownapp;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.norvino.holocountownappfree.R;

public class WidgetSingleConfigure extends Activity {

    /**
     * Stays 0 when the intent carries no extras, and INVALID_APPWIDGET_ID when the extras lack the
     * id.
     */
    int mAppWidgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Setting a cancelled result first means leaving any way other than done() cancels placing
        // the widget.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_widget_single_configure);
    }

    public void add(View v) {
        // The add button always passes 2 as the number.
        done(2);
    }

    public void done(final int cid) {


        // It is the responsibility of the configuration activity to update the app widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews views = new RemoteViews(getPackageName(),
                R.layout.widget_single);
        appWidgetManager.updateAppWidget(mAppWidgetId, views);

        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        resultValue.putExtra("SINGLE_ID", cid);

        SettingsStore.init(this);
        // The "WIDGET<id>" key maps this widget instance to the chosen number.
        SettingsStore.putIntPref("WIDGET" + Integer.toString(mAppWidgetId), cid);

        setResult(RESULT_OK, resultValue);
        SettingsStore.commitPrefs();
        finish();
    }
}
