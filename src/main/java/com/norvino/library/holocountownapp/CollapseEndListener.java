/*
 * Restores a collapsed view when its height animation ends. It sets translation back to 0, alpha
 * back to 1 and height back to content size, then refreshes the item list with false as the first
 * argument.
 */
package com.norvino.library.holocountownapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

final class CollapseEndListener extends AnimatorListenerAdapter {
  final CollapseAnimatorListener outer;
  
  final ViewGroup.LayoutParams params;
  
  CollapseEndListener(CollapseAnimatorListener outer, ViewGroup.LayoutParams params) {
	    super();
	    this.outer = outer;
	    this.params = params;
	  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // Translation and alpha go back to their defaults, so the view is drawn whole again at its
    // home position.
    outer.view.setTranslationX(0.0F);
    outer.view.setAlpha(1.0F);
    // The view sizes to its content again instead of staying 1 pixel tall.
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    outer.view.setLayoutParams(params);
    ItemListFragment.refreshList(false, outer.context);
  }

}
