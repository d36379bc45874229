/*
 * Runnable that hides the image viewer's system UI when run.
 */
package com.norvino.library.holocountownapp;

final class ImageViewerHideRunnable implements Runnable {

    final ImageViewerActivity activity;

    ImageViewerHideRunnable(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.systemUi.hide();
    }
}
