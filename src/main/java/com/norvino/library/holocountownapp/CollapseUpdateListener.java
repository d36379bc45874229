/*
 * Applies each animated integer as the view's height, so the animator started in
 * CollapseAnimatorListener shrinks the view frame by frame.
 */
package com.norvino.library.holocountownapp;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final CollapseAnimatorListener outer;
  
  final ViewGroup.LayoutParams params;
  
  CollapseUpdateListener(CollapseAnimatorListener outer, ViewGroup.LayoutParams params) {
    this.outer = outer;
    this.params = params;
  }
  
  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    // Setting the params again makes the view request a layout with the new height; changing the
    // field alone would not show.
    params.height = (Integer) valueAnimator.getAnimatedValue();
    outer.view.setLayoutParams(params);
  }
}
