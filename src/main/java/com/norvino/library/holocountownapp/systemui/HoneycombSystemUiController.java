package com.norvino.library.holocountownapp.systemui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

@TargetApi(11)
public final class HoneycombSystemUiController extends LegacySystemUiController {

    private View.OnSystemUiVisibilityChangeListener visibilityListener = new ControllerVisibilityListener(this);

    /**
     * ControllerVisibilityListener reads showFlags and testFlags on every visibility change.
     */
    int showFlags = 0;
    private int hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    int testFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    /**
     * This is kept apart from the parent's visible field, which this class never updates.
     */
    boolean visible = true;

    @TargetApi(11)
    protected HoneycombSystemUiController(Activity activity, View view) {
        super(activity, view);

        if ((this.flags & 2) != 0) {
            showFlags |= 0x400;
            hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 0x4;
        }
        // Mask 6 tests bits 2 and 4, so with the base value 6 both branches apply.
        if ((this.flags & 6) != 0) {
            showFlags |= 0x200;
            hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | 0x2;
            testFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

    }

    @TargetApi(11)
    @Override
    public final void setup() {
        view.setOnSystemUiVisibilityChangeListener(visibilityListener);
    }

    @TargetApi(11)
    @Override
    public final boolean isVisible() {
        return visible;
    }

    @TargetApi(11)
    @Override
    public final void hide() {
        view.setSystemUiVisibility(hideFlags);
    }

    @TargetApi(11)
    @Override
    public final void show() {
        view.setSystemUiVisibility(showFlags);
    }
}
