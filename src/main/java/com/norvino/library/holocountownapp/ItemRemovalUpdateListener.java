package com.norvino.library.holocountownapp;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Each frame of the removal collapse writes the animated height into the shared params and
 * reapplies them.
 */
final class ItemRemovalUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
final ItemRemovalAnimatorListener outer;
  
  final ViewGroup.LayoutParams params;
  
  ItemRemovalUpdateListener(ItemRemovalAnimatorListener paramItemRemovalAnimatorListener, ViewGroup.LayoutParams paramLayoutParams)
  {
	 this.outer = paramItemRemovalAnimatorListener;
	 this.params = paramLayoutParams;
  }
  
  @Override
  public final void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    // Needs an integer animator, as built with ofInt.
    int i = ((Integer)paramValueAnimator.getAnimatedValue()).intValue();
    params.height = i;
    outer.view.setLayoutParams(params);
  }
}
