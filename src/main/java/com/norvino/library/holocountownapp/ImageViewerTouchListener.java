/*
 * Touch handler for the image viewer that toggles the overlay on every touch event it receives.
 */
package com.norvino.library.holocountownapp;

import android.view.MotionEvent;
import android.view.View;

final class ImageViewerTouchListener implements View.OnTouchListener {

    final ImageViewerActivity activity;

    ImageViewerTouchListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ImageViewerActivity.toggleOverlay(activity);
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
