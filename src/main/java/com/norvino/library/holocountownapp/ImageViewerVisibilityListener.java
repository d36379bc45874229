package com.norvino.library.holocountownapp;

import android.annotation.TargetApi;
import android.os.Build;

import com.norvino.library.holocountownapp.systemui.VisibilityListener;

/**
 * Listener for image viewer system UI visibility changes: when the UI becomes visible it toggles
 * the activity's overlay.
 */
final class ImageViewerVisibilityListener implements VisibilityListener {

    final ImageViewerActivity activity;
    /**
     * Zero means the value has not been read yet; on newer API levels it is read once from the
     * platform's short animation time.
     */
    int shortAnimTime;

    ImageViewerVisibilityListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    /**
     * Listens for changes to system UI.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public final void onVisibilityChanged(boolean visible) {
        // Cache the animation time when it's first needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 &&
                shortAnimTime == 0) {
            shortAnimTime = activity.getResources().getInteger(
                    android.R.integer.config_shortAnimTime);
        }
        if (visible) {
            // A hide notification does not touch the overlay.
            ImageViewerActivity.toggleOverlay(activity);
        }
    }
}
