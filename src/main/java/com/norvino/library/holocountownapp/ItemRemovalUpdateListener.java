/*
 * Applies each animated integer as the row's height, so the animator started in
 * ItemRemovalAnimatorListener shrinks the row from its height down to 1 pixel.
 */
package com.norvino.library.holocountownapp;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class ItemRemovalUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
final ItemRemovalAnimatorListener outer;
  
  final ViewGroup.LayoutParams params;
  
  ItemRemovalUpdateListener(ItemRemovalAnimatorListener outer, ViewGroup.LayoutParams params)
  {
	 this.outer = outer;
	 this.params = params;
  }
  
  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator)
  {
    params.height = (Integer) valueAnimator.getAnimatedValue();
    // Reapplying the shared params makes the row lay itself out with the new height on every
    // frame.
    outer.view.setLayoutParams(params);
  }
}
