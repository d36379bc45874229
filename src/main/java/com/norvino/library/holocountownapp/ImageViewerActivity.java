/*
 * The viewer reads the IMAGE and AVERAGE preferences of the slot given in the intent. onCreate
 * shows the average colour as a backdrop, wires the system UI controller and the image's click and
 * touch listeners, then starts an ImageLoadTask in viewer mode sized to the screen. toggleOverlay
 * restarts the single delayed hide of the bars, which goes through hideHandler and hideRunnable.
 */
package com.norvino.library.holocountownapp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;

import com.norvino.holocountownappfree.R;
import com.norvino.library.holocountownapp.systemui.SystemUiController;

/**
 * Shows countdown "id"'s image full screen; a tap shows or hides the system bars, which hide again
 * a while after they show.
 */
public class ImageViewerActivity extends Activity {

    /**
     * Static, so it is shared by all instances and holds the container of whichever viewer was
     * created last.
     */
    static View imageContainer;
    SystemUiController systemUi;
    private final Handler hideHandler = new Handler();
    private final Runnable hideRunnable = new ImageViewerHideRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        // Initialising the store here lets the slot's keys below be read through its static
        // preferences.
        SettingsStore.init(this);
        // A missing extra gives slot 0.
        int id = getIntent().getIntExtra("id", 0);

        // The image's average colour stands in until the image has faded in.
        imageContainer = findViewById(R.id.image_container);
        String average = SettingsStore.getStringPref(id + "AVERAGE", "");
        // Only a stored value containing '#' is parsed. An empty or missing value leaves the
        // layout's own background.
        if (average.contains("#")) {
            imageContainer.setBackgroundColor(Color.parseColor(average));
        }

        systemUi = SystemUiController.create(this, imageContainer);
        systemUi.setup();
        systemUi.setListener(new ImageViewerVisibilityListener(this));

        ImageButton image = (ImageButton) findViewById(R.id.viewer_image);
        image.setOnClickListener(new ActionToggleClickListener(this));
        image.setOnTouchListener(new ImageViewerTouchListener(this));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ContextHolder request = new ContextHolder();
        request.context = this;
        request.filePath = SettingsStore.getStringPref(id + "IMAGE", "");
        // The longer screen side is used, so a 1080 by 1920 display gives 1920 and the decode
        // suits either orientation.
        request.maxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
        request.mode = Pair.VIEWER;
        new ImageLoadTask(image).execute(request);
    }

    /** Hides the system bars a while from now, putting off any hide already pending. */
    static void toggleOverlay(ImageViewerActivity activity) {
        // Removing the pending callback first keeps only one hide queued, so each call restarts
        // the full 3000 ms wait.
        activity.hideHandler.removeCallbacks(activity.hideRunnable);
        activity.hideHandler.postDelayed(activity.hideRunnable, 3000);
    }
}
