/*
 * When the first animation ends, makes the view fully transparent and then animates it back to
 * translation 0 and full opacity over 200 ms with deceleration. FadeInEndListener is notified at
 * the end.
 */
package com.norvino.library.holocountownapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class FadeInAnimatorListener extends AnimatorListenerAdapter {
  final ItemListFragment fragment;
  final View view;
  
  FadeInAnimatorListener(ItemListFragment fragment, View view) {
	    this.fragment = fragment;
	    this.view = view;
	  }

	  @Override
	  public final void onAnimationEnd(Animator animation) {
	    // Starting from alpha 0 makes the fade run from invisible to visible, whatever alpha the
	    // first animation left behind.
	    view.setAlpha(0.0F);
	    view.animate().translationX(0.0F).setInterpolator(new DecelerateInterpolator()).alpha(1.0F).setDuration(200L).setListener(new FadeInEndListener(this));

}
}
