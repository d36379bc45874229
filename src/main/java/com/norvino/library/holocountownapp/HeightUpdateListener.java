/*
 * Writes each animated integer into the given layout params as a height and reapplies the params
 * to the view, so a ValueAnimator drives the view's height step by step.
 */
package com.norvino.library.holocountownapp;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	
	  final ItemListFragment fragment;

	  final ViewGroup.LayoutParams params;

	  final View view;

	  HeightUpdateListener(ItemListFragment fragment, ViewGroup.LayoutParams params, View view) {
	    this.fragment = fragment;
	    this.params = params;
	    this.view = view;
	  }

	  @Override
	  public final void onAnimationUpdate(ValueAnimator value) {
	    params.height = (Integer) value.getAnimatedValue();
	    // Reapplying the params is what makes the view lay itself out again with the new height.
	    view.setLayoutParams(params);
	  }
	}
