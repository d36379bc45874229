/*
 * Builds the remote view for each list widget instance on every update. For each widget id it
 * points the list at ListWidgetService, sets a background whose alpha comes from the 'trans'
 * preference, links the header icon and the plus button to activities, and installs a click
 * template that rows from CountdownRemoteViewsFactory fill in. It then asks the manager to reload
 * the list data and pushes the new views.
 */
package com.norvino.library.holocountownapp;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.norvino.holocountownappfree.R;

/**
 * Provides the functionality for the list widget.
 *
 */
public class ListWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager,
            final int[] appWidgetIds) {
        // Each widget id gets its own RemoteViews and service intent, and no pass of the loop
        // depends on an earlier one.
        int i;
        for (i = 0; i < appWidgetIds.length; i++) {
            // SettingsStore is initialised before the preference reads below.
            SettingsStore.init(context);

            // Set up the intent that starts the ListWidgetService, which will provide the views
            // for this collection.
            Intent intent = new Intent(context, ListWidgetService.class);

            // Add the app widget ID to the intent extras.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Writing the intent, extras included, into its data URI makes each widget's intent
            // distinct, because Intent equality ignores extras; without this, several widgets
            // could share one list factory.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_list);

            rv.setRemoteAdapter(R.id.widget_list_view, intent);

            String transparency = null;
            // The 'trans' preference is stored as a string and picks the alpha byte of an
            // #AARRGGBB color: 0 gives FF, fully opaque, and 10 gives 00, fully transparent.
            switch (Integer.parseInt(SettingsStore.getStringPref("trans", "0"))) {
                case 0:
                    transparency = "FF";
                    break;
                case 1:
                    transparency = "E6";
                    break;
                case 2:
                    transparency = "CC";
                    break;
                case 3:
                    transparency = "B3";
                    break;
                case 4:
                    transparency = "99";
                    break;
                case 5:
                    transparency = "80";
                    break;
                case 6:
                    transparency = "66";
                    break;
                case 7:
                    transparency = "4D";
                    break;
                case 8:
                    transparency = "33";
                    break;
                case 9:
                    transparency = "1A";
                    break;
                case 10:
                    transparency = "00";
                    break;
                default:
                    break;
            }

            // For a trans value of 2 the string is '#CCd1d1d1', the same d1d1d1 color with alpha
            // CC.
            rv.setInt(R.id.widget_list_view, "setBackgroundColor", Color.parseColor("#"
                    + transparency + "d1d1d1"));

            Intent mainIntent = new Intent(context, ItemListActivity.class);
            Intent settingsIntent = new Intent(context, ManagerActivity.class);

            PendingIntent mainIntentPendingIntent = PendingIntent.getActivity(context, 0,
                    mainIntent, 0);

            PendingIntent settingsIntentPendingIntent = PendingIntent.getActivity(context, 0,
                    settingsIntent, 0);

            SettingsStore.init(context);

            rv.setTextViewText(R.id.launcher_icon_image, " "
                    + context.getString(R.string.countdowns));
            // When the icon preference is on, which is the default, the drawable is shown and 8 dp
            // of horizontal padding is converted to pixels for this screen; when it is off, the
            // padding is 16 raw pixels.
            if (SettingsStore.getBoolPref("icon", true)) {
                rv.setTextViewCompoundDrawables(R.id.launcher_icon_image,
                        R.drawable.ic_stat_ic_launcher_white, 0, 0, 0);
                rv.setViewPadding(R.id.launcher_icon_image,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context
                                .getResources().getDisplayMetrics()), 0,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context
                                .getResources().getDisplayMetrics()), 0);
            } else {
                rv.setTextViewCompoundDrawables(R.id.launcher_icon_image, 0, 0, 0, 0);
                rv.setViewPadding(R.id.launcher_icon_image, 16, 0, 16, 0);
            }

            rv.setOnClickPendingIntent(R.id.launcher_icon_image, mainIntentPendingIntent);
            rv.setOnClickPendingIntent(R.id.plus_image, settingsIntentPendingIntent);

            Intent clickIntentTemplate = new Intent(context, ItemListActivity.class);
            // FLAG_UPDATE_CURRENT lets this template be reused with fresh extras; each row's
            // fill-in intent then adds the item index and title before ItemListActivity starts.
            PendingIntent clickPendingIntentTemplate = PendingIntent.getActivity(context, 0,
                    clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);

            rv.setPendingIntentTemplate(R.id.widget_list_view, clickPendingIntentTemplate);

            // Notifying the data change makes the host call onDataSetChanged on the list factory,
            // so the list reloads from preferences.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.widget_list_view);

            // Tell the AppWidgetManager to perform an update on the current app widget.
            appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
