/*
 * After a row's swipe-out animation ends, this animates the row's height from its current value
 * down to 1 pixel over the touch listener's animationDuration. It records the row and its adapter
 * position in the shared pendingDismisses list. It also hands the original height to
 * CollapseAnimationEndListener, which restores it once the removal callback has run.
 */
package com.norvino.library.holocountownapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class DismissAnimationEndListener extends AnimatorListenerAdapter {

    final View view;
    final int position;
    final SwipeDismissTouchListener touchListener;

    DismissAnimationEndListener(SwipeDismissTouchListener touchListener, View view, int position) {
        this.touchListener = touchListener;
        this.view = view;
        this.position = position;
    }

    // Collapses the dismissed view and queues it for removal
    public final void onAnimationEnd(Animator animation) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        final int originalHeight = view.getHeight();

        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1)
                .setDuration(touchListener.animationDuration);

        animator.addListener(new CollapseAnimationEndListener(touchListener, originalHeight));

        animator.addUpdateListener(new HeightUpdateListener2(touchListener, lp, view));

        // The row is queued before start, so it is already in the list when the collapse end
        // listener sorts and reports it.
        touchListener.pendingDismisses.add(new ViewRankHolder(touchListener, position, view));

        animator.start();
    }

}
