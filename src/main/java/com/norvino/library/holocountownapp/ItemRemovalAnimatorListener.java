package com.norvino.library.holocountownapp;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * After the first removal animation ends, the row shrinks from its height to 1 pixel over 200 ms.
 * The end listener then deletes the item.
 */
final class ItemRemovalAnimatorListener implements Animator.AnimatorListener {

	final View view;
	/**
	 * id and position are passed unchanged as deleteItem's first two arguments; showUndo is
	 * always true.
	 */
	final int id;
	final int position;
	final boolean showUndo;
	final Context context;
	
	ItemRemovalAnimatorListener(View view, int id, int position, Context context) {
		this.view = view;
		this.id = id;
		this.position = position;
		this.showUndo = true;
		this.context = context;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		// Empty method from interface
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// These params are shared by the end and update listeners, which change them in place.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getHeight(), 1).setDuration(200L);
		valueAnimator.addListener(new ItemRemovalEndListener(this, layoutParams));
		valueAnimator.addUpdateListener(new ItemRemovalUpdateListener(this, layoutParams));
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
