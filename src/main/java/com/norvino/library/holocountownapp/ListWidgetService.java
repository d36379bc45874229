package com.norvino.library.holocountownapp;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Provides the functionality for the Service that supplies Views for the list widget.
 *
 */
public class ListWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(final Intent intent) {
        return new CountdownRemoteViewsFactory(this.getApplicationContext());
    }
}
