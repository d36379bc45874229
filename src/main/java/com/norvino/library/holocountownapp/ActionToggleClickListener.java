/*
 * Click handler that flips the image viewer's system UI between shown and hidden, based on its
 * current visibility.
 */
package com.norvino.library.holocountownapp;

import android.view.View;

import com.norvino.library.holocountownapp.systemui.SystemUiController;

final class ActionToggleClickListener implements View.OnClickListener {

    final ImageViewerActivity activity;

    ActionToggleClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SystemUiController systemUi = activity.systemUi;
        if (systemUi.isVisible()) {
            systemUi.hide();
        } else {
            systemUi.show();
        }
    }
}
