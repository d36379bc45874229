/*
 * Controls the system bars through View.setSystemUiVisibility. hide and show only apply flag sets,
 * and the visible state changes only when the listener installed by setup reports back. For that
 * reason, setup must run before visibility is tracked.
 */
package com.norvino.library.holocountownapp.systemui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class HoneycombSystemUiController extends LegacySystemUiController {

    private View.OnSystemUiVisibilityChangeListener visibilityListener = new ControllerVisibilityListener(this);

    int showFlags = 0;
    private int hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    /**
     * These are the bits looked for in a reported visibility to decide that the bars are hidden.
     * Low profile is always included, and the hide-navigation bit is added when navigation hiding
     * is enabled.
     */
    int testFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    /**
     * Starts true and is changed only by the visibility listener, not by hide or show directly.
     */
    boolean visible = true;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected HoneycombSystemUiController(Activity activity, View view) {
        super(activity, view);

        // With the inherited flags value 6, both checks pass, since 6 & 2 = 2 and 6 & 6 = 6.
        // showFlags therefore gains both layout flags, and hideFlags also hides the status bar and
        // the navigation bar.
        if ((this.flags & 2) != 0) {
            showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if ((this.flags & 6) != 0) {
            showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            testFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final void setup() {
        view.setOnSystemUiVisibilityChangeListener(visibilityListener);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final boolean isVisible() {
        return visible;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final void hide() {
        view.setSystemUiVisibility(hideFlags);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final void show() {
        view.setSystemUiVisibility(showFlags);
    }
}
