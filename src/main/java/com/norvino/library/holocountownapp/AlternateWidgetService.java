/*
 * Supplies a widget collection with its rows by handing every bind request a new
 * WidgetRemoteViewsFactory built on the application context; the intent is not read.
 */
package com.norvino.library.holocountownapp;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Widget service backed by WidgetRemoteViewsFactory.
 *
 */
public class AlternateWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(final Intent intent) {
        return new WidgetRemoteViewsFactory(this.getApplicationContext());
    }
}
