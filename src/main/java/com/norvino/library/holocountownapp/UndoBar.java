package com.norvino.library.holocountownapp;

import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import com.norvino.holocountownappfree.R;

/**
 * Custom popup undo bar for deleted items.
 *
 */
public final class UndoBar {
    /**
     * The underlying view.
     */
    View view;

    /**
     * The main animator.
     */
    private ViewPropertyAnimator animator;

    /**
     * Handler for events.
     */
    private Handler handler = new Handler();

    /**
     * Runnable for hiding.
     */
    private Runnable hideTask = new HideRunnable(this);

    /**
     * The listener.
     */
    UndoListener listener;

    /**
     * TextView for message display.
     */
    private TextView messageView;

    /**
     * The message currently shown on the bar.
     */
    CharSequence message;

    /**
     * The parcelable to undo back to.
     */
    Parcelable undoToken;

    /**
     * @param rootView view to be used
     * @param undoListener UndoListener implementation
     */
    public UndoBar(final View rootView, final UndoListener undoListener) {
        view = rootView;
        animator = view.animate();
        listener = undoListener;
        messageView = (TextView) view.findViewById(R.id.undobar_message);
        view.findViewById(R.id.undobar_button).setOnClickListener(new UndoClickListener(this));
        // The bar starts gone and fully transparent, so the first show() fades it in from alpha 0.
        hide(true);
    }

    /**
     * Show the undo bar.
     *
     * @param newMessage text message
     */
    public void show(final CharSequence newMessage) {
        // Each show clears the previous token and restarts the five-second auto-hide, so repeated
        // shows extend the timer instead of stacking hides.
        undoToken = null;
        message = newMessage;
        messageView.setText(message);
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 5000);
        view.setVisibility(View.VISIBLE);

        // Any fade in progress is stopped before the fade-in. setListener(null) detaches the
        // UndoHideListener that an earlier hide may have left on this shared animator.
        animator.cancel();

        animator
                .alpha(1f)
                .setDuration(
                        view.getResources().getInteger(
                                android.R.integer.config_shortAnimTime))
                .setListener(null);
    }

    /**
     * Hide the undo bar.
     *
     * @param immediate hide without animating the bar away
     */
    public void hide(final boolean immediate) {
        // Drops the pending auto-hide, so a manual hide is not followed by a second one.
        handler.removeCallbacks(hideTask);
        if (immediate) {
            view.setVisibility(View.GONE);
            view.setAlpha(0);
            message = null;
            undoToken = null;
        } else {
            // On this path the message and token are only reset by UndoHideListener, once the
            // fade-out ends.
            animator.cancel();
            animator
                    .alpha(0f)
                    .setDuration(
                            view.getResources().getInteger(
                                    android.R.integer.config_shortAnimTime))
                    .setListener(new UndoHideListener(this));
        }
    }
}
