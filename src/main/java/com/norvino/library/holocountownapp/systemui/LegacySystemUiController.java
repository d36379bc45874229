/*
 * Fallback controller that works only through window flags. setup lets the layout extend over the
 * whole screen unless flag bit 1 is set, and hide and show toggle fullscreen when bit 2 is set. It
 * tracks visibility itself and notifies the listener on every hide or show call, even when no
 * window flag changes.
 */
package com.norvino.library.holocountownapp.systemui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class LegacySystemUiController extends SystemUiController {

    private boolean visible = true;

    protected LegacySystemUiController(Activity activity, View view) {
        super(activity, view);
    }

    @Override
    public void setup() {
        // With the default flags value 6, bit 1 is clear, so the layout flags are applied.
        if((flags & 1) == 0) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            );
        }
    }
    @Override
    public boolean isVisible() {
        return visible;
    }
    @Override
    public void hide() {
        if((flags & 2) != 0) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        listener.onVisibilityChanged(false);
        visible = false;
    }
    @Override
    public void show() {
        if((flags & 2) != 0) {
            activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        listener.onVisibilityChanged(true);
        visible = true;
    }
}
