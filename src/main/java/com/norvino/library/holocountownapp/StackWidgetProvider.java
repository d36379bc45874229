/*
 * For each placed stack widget, builds RemoteViews whose stack is filled by AlternateWidgetService
 * for that widget id and sets a click template that opens ItemListActivity. It then tells the
 * manager that the collection data changed and pushes the views.
 */
package com.norvino.library.holocountownapp;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.norvino.holocountownappfree.R;

/**
 * Provides the stack widget: the cards of AlternateWidgetService, each opening its countdown.
 */
public class StackWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager,
            final int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, AlternateWidgetService.class);
            // Intents that differ only in extras compare as equal. The data URI built on the next
            // line from the intent itself is what makes each widget id produce a different intent
            // and adapter.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Keeps each widget's adapter intent distinct, as in ListWidgetProvider.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_stack);
            rv.setRemoteAdapter(R.id.widget_stack_view, intent);

            // Each card's fill-in intent from WidgetRemoteViewsFactory is merged into this template.
            PendingIntent clickPendingIntentTemplate = PendingIntent.getActivity(context, 0,
                    new Intent(context, ItemListActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            // Request code 0 with FLAG_UPDATE_CURRENT means every widget shares the same template
            // PendingIntent.
            rv.setPendingIntentTemplate(R.id.widget_stack_view, clickPendingIntentTemplate);

            // Marking the data changed makes the adapter reload its cards, so edits show even when
            // the adapter intent is unchanged.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_stack_view);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
