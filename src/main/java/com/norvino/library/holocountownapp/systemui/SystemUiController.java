package com.norvino.library.holocountownapp.systemui;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Base for the system UI controllers; create() picks the implementation for the running API level.
 */
public abstract class SystemUiController {

    /**
     * API 11 and above get the Honeycomb controller, and earlier levels fall back to window flags.
     */
    public static SystemUiController create(Activity activity, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new HoneycombSystemUiController(activity, view);
        } else {
            return new LegacySystemUiController(activity, view);
        }
    }

    /**
     * This shared default keeps listener non-null before setListener is called. Passing null to
     * setListener would undo that.
     */
    private static VisibilityListener noOpListener = new NoOpVisibilityListener();

    protected Activity activity;
    protected View view;
    protected int flags;
    protected VisibilityListener listener = noOpListener;

    protected SystemUiController(Activity activity, View view) {
        this.activity = activity;
        this.view = view;

        // Bit 2 hides the status bar, bits 2 and 4 hide the navigation
        this.flags = 6;
    }

    public final void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public abstract void setup();

    public abstract boolean isVisible();

    public abstract void hide();

    public abstract void show();

}
