package com.norvino.library.holocountownapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Animator listener to reset the undo bar after hiding.
 *
 */
final class UndoHideListener extends AnimatorListenerAdapter {

    final UndoBar bar;

    /**
     * @param undoBar the parent class
     */
    UndoHideListener(final UndoBar undoBar) {
        bar = undoBar;
    }
    /**
     * Completes a non-immediate hide. The bar leaves layout and its message and token are dropped,
     * matching hide(true).
     */
    @Override
    public void onAnimationEnd(final Animator animation) {
        bar.view.setVisibility(View.GONE);
        bar.message = null;
        bar.undoToken = null;
    }

}
