/*
 * Hides the image view once an image load animation ends, choosing the view by the request's mode:
 * the detail fragment's image holder or the viewer activity's container background. Start and
 * repeat events do nothing.
 */
package com.norvino.library.holocountownapp;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener{
	final ImageLoadTask owner;
	AnimationEndListener(final ImageLoadTask owner){
		this.owner=owner;
	}
	@Override
	public final void onAnimationEnd(final Animation a) {
		// Both checks run separately; a mode matching neither leaves every view untouched.
		if(owner.request.mode == Pair.DETAIL){
			ItemDetailFragment.imageHolder.setVisibility(View.GONE);
		}
		if(owner.request.mode == Pair.VIEWER){
			ImageViewerActivity.imageContainer.setBackground(null);
		}
	}
	@Override
	public final void onAnimationRepeat(final Animation a) {
		
	}
	@Override
	public final void onAnimationStart(final Animation a) {
		
	}
}
