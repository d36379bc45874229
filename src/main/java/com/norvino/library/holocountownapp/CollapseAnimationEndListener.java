package com.norvino.library.holocountownapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

// Removes the dismissed items once all collapse animations have finished
final class CollapseAnimationEndListener extends AnimatorListenerAdapter {

    final SwipeDismissTouchListener touchListener;
    final int viewHeight;

    CollapseAnimationEndListener(SwipeDismissTouchListener touchListener, int viewHeight) {
        this.touchListener = touchListener;
        this.viewHeight = viewHeight;
    }

    // When animation completes, this is used to perform callback to delete the view, this is only done when no collapse animation is pending
    public final void onAnimationEnd(Animator animation) {
        touchListener.pendingAnimations--;
        // Only the last of several overlapping dismiss animations triggers removal, so all queued
        // positions reach the callback together.
        if (touchListener.pendingAnimations == 0) {
            // No active animations, process all pending dismisses.
            Collections.sort(touchListener.pendingDismisses);

            // dismissPositions follows the sorted order from ViewRankHolder's compareTo.
            int[] dismissPositions = new int[touchListener.pendingDismisses.size()];
            for (int i = touchListener.pendingDismisses.size() - 1; i >= 0; i--) {
                dismissPositions[i] = ((ViewRankHolder) touchListener.pendingDismisses.get(i)).rank;
            }

            // Perform remove
            try {
                // A callback failure is printed, and the views are still restored and the queue
                // cleared.
                touchListener.callbacks.onPositionsChanged(touchListener.listView, dismissPositions);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Restore all item views
            for (ViewRankHolder pendingDismiss : (List<ViewRankHolder>) touchListener.pendingDismisses) {
                pendingDismiss.view.setAlpha(1f);
                pendingDismiss.view.setTranslationX(0);
                ViewGroup.LayoutParams lp = pendingDismiss.view.getLayoutParams();
                // Every restored view gets the original height captured for the animation that
                // ended last.
                lp.height = viewHeight;
                pendingDismiss.view.setLayoutParams(lp);
            }

            touchListener.pendingDismisses.clear();
        }
    }

}
