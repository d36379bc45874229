package com.norvino.library.holocountownapp;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Serves the list widget; each bound intent gets a fresh WidgetViewFactory on the application
 * context.
 */
public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetViewFactory(this.getApplicationContext(),
                intent);
    }
}
