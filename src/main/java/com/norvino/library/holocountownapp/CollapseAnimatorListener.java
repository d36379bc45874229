/*
 * Runs a second stage once a first animation ends: it animates the view's height from its current
 * value down to 1 pixel over 200 ms. CollapseUpdateListener writes each step into the view's
 * layout params, and CollapseEndListener restores the view and refreshes the list when the shrink
 * finishes.
 */
package com.norvino.library.holocountownapp;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

final class CollapseAnimatorListener implements Animator.AnimatorListener {
  
	  final View view;
	  /**
	   * Not used here; CollapseEndListener reads it through this listener to refresh the item
	   * list.
	   */
	  final Context context;
	  
	CollapseAnimatorListener(View view, Context context) {
		    this.view = view;
		    this.context = context;
		  }
	
	@Override
	  public final void onAnimationCancel(Animator animation) {
	    // Empty method from interface
	  }

	  @Override
	  public final void onAnimationEnd(Animator animation) {
	    ViewGroup.LayoutParams lp = view.getLayoutParams();
	    ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getHeight(), 1);
	    valueAnimator.setDuration(200L);
	    // Both listeners get the same LayoutParams object, so each update changes it in place and
	    // the end listener resets that same object.
	    valueAnimator.addListener(new CollapseEndListener(this, lp));
	    valueAnimator.addUpdateListener(new CollapseUpdateListener(this, lp));
	    valueAnimator.start();
	  }

	  @Override
	  public final void onAnimationRepeat(Animator animation) {
	    // Empty method from interface
	  }

	  @Override
	  public final void onAnimationStart(Animator animation) {
	    // Empty method from interface
	  }

	}
