/*
 * Builds the list widget for each widget id in the update. Its list is bound to WidgetService
 * through an intent made unique per widget, and its background opacity comes from the "trans"
 * preference. The "icon" preference decides whether the launcher icon is shown, and the icon, the
 * plus button and the list rows each open an activity. Finally the manager is told the list data
 * changed, so the factory reloads, and the new views are pushed.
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

public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int i = 0; i < appWidgetIds.length; i++) {

            // Here we setup the intent which points to the WidgetService which will
            // provide the views for this collection.
            SettingsStore.init(context); // need to initialize so that the settings be loaded.

            //---intent to the WidgetService---
            Intent svcIntent = new Intent(context, WidgetService.class);
            // Putting the intent's own URI, widget id included, into its data makes each widget's
            // intent compare as distinct. Intent equality ignores extras, so without this every
            // widget would share one factory.
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget_list);
            widget.setRemoteAdapter(R.id.widget_list_view, svcIntent);
            String tran = null;
            // The stored value must be 0 to 10. It maps to an alpha byte in steps of about 10%: 0
            // is "FF" (opaque), 5 is "80" (about half) and 10 is "00" (fully transparent).
            int tranInt = Integer.parseInt(SettingsStore.getStringPref("trans","0"));
            switch (tranInt) {
                case 0:
                    tran = "FF";
                    break;
                case 1:
                    tran = "E6";
                    break;
                case 2:
                    tran = "CC";
                    break;
                case 3:
                    tran = "B3";
                    break;
                case 4:
                    tran = "99";
                    break;
                case 5:
                    tran = "80";
                    break;
                case 6:
                    tran = "66";
                    break;
                case 7:
                    tran = "4D";
                    break;
                case 8: tran = "33";
                    break;
                case 9: tran = "1A";
                    break;
                case 10: tran = "00";
                    break;
            }

            // The colour string is alpha followed by the grey d1d1d1, so a setting of 2 gives
            // "#CCd1d1d1", which is 80% opaque grey.
            widget.setInt(R.id.widget_list_view, "setBackgroundColor", Color.parseColor("#" + tran + "d1d1d1"));

            Intent intentHome = new Intent(context, ItemListActivity.class);
            Intent intentNew = new Intent(context, ManagerActivity.class);
            // Both pending intents use request code 0, but they target different activities, so
            // they stay distinct.
            PendingIntent pendingIntentHome = PendingIntent.getActivity(context, 0, intentHome, 0);
            PendingIntent pendingIntentNew = PendingIntent.getActivity(context, 0, intentNew, 0);

            SettingsStore.init(context);
            if (SettingsStore.getBoolPref("icon", true)) {
                widget.setTextViewCompoundDrawables(R.id.launcher_icon_image, R.drawable.ic_stat_ic_launcher_white, 0, 0, 0);
                // With the icon shown, 8dp is converted to pixels for the left and right padding.
                // Without it, a raw 16px is used.
                widget.setViewPadding(R.id.launcher_icon_image, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()), 0);

            } else {
                widget.setTextViewCompoundDrawables(R.id.launcher_icon_image, 0, 0, 0, 0);
                widget.setViewPadding(R.id.launcher_icon_image, 16, 0, 16, 0);
            }

            widget.setOnClickPendingIntent(R.id.launcher_icon_image, pendingIntentHome);
            widget.setOnClickPendingIntent(R.id.plus_image, pendingIntentNew);
            Intent clickIntent = new Intent(context, ItemListActivity.class);
            PendingIntent clickPI = PendingIntent
                    .getActivity(context, 0,
                            clickIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);


            // Rows have no pending intent of their own. Their fill-in extras from the factory are
            // merged into this template.
            widget.setPendingIntentTemplate(R.id.widget_list_view, clickPI);
            // This makes the bound factory run onDataSetChanged and reload the stored events.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.widget_list_view);
            appWidgetManager.updateAppWidget(appWidgetIds[i], widget);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
