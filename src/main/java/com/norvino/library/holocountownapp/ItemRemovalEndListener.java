/*
 * When a row's collapse animation finishes, deletes the item through ItemListFragment.deleteItem
 * with the stored id, position and undo flag. It then puts the row's translation, alpha and
 * content height back to their defaults.
 */
package com.norvino.library.holocountownapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

final class ItemRemovalEndListener extends AnimatorListenerAdapter
{
  final ItemRemovalAnimatorListener outer;
  
  final ViewGroup.LayoutParams params;
  
  ItemRemovalEndListener(ItemRemovalAnimatorListener outer, ViewGroup.LayoutParams params)
  {
	    this.outer = outer;
	    this.params = params;
	  }

	  @Override
	  public final void onAnimationEnd(Animator animation) {
	    ItemListFragment.deleteItem(outer.id, outer.position, outer.showUndo, true, outer.context);
	    // Translation 0 and alpha 1 show the view whole again at its home position.
	    outer.view.setTranslationX(0.0F);
	    outer.view.setAlpha(1.0F);
	    // Undoes the 1-pixel collapsed height.
	    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	    outer.view.setLayoutParams(params);
	  }
	}
