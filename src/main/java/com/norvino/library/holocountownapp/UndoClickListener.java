package com.norvino.library.holocountownapp;

import android.os.Parcelable;
import android.view.View;

/**
 * Undo button click listener.
 *
 */
final class UndoClickListener implements View.OnClickListener {
    /**
     * The parent class.
     */
    final UndoBar bar;

    /**
     * Constructor.
     *
     * @param undoBar the parent class
     */
    UndoClickListener(final UndoBar undoBar) {
        bar = undoBar;
    }

    @Override
    public void onClick(final View view) {
        // The fade-out starts before the listener is notified, so onUndo runs while the bar is
        // still animating away.
        bar.hide(false);
        Parcelable token = bar.undoToken;
        bar.listener.onUndo();
    }
}
