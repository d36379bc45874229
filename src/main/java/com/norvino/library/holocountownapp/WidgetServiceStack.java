package com.norvino.library.holocountownapp;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Serves the stack widget with a fresh StackRemoteViewsFactory on the application context.
 */
public class WidgetServiceStack extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new StackRemoteViewsFactory(this.getApplicationContext(),
                intent);
    }
}
