package com.norvino.library.holocountownapp;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Height update listener for removing a view.
 *
 */
final class HeightUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    final SwipeDismissTouchListener container;

    /**
     * Layout parameters.
     */
    final ViewGroup.LayoutParams params;

    /**
     * View to update.
     */
    final View view;

    /**
     * Constructor.
     *
     * @param swipe owning swipe listener
     * @param p layout parameters
     * @param v view
     */
    HeightUpdateListener2(final SwipeDismissTouchListener swipe, final ViewGroup.LayoutParams p, final View v) {
        container = swipe;
        params = p;
        view = v;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // The cast needs the animator to produce Integer values, as ValueAnimator.ofInt does.
        // Setting the params again makes the view lay out at the new height.
        params.height = (Integer) valueAnimator.getAnimatedValue();
        view.setLayoutParams(params);
    }
}
