package com.norvino.library.holocountownapp;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** 
 * Opens the Manager activity with a scale-up animation.
 * 
 * <p>In the free version, shows an upgrade toast instead once two events have been added.
 */
final class OpenManagerClickListener implements View.OnClickListener {
	final ItemListFragment fragment;

	OpenManagerClickListener(ItemListFragment itemListFragment) {
		super();
		this.fragment = itemListFragment;
	}

	@Override
	public final void onClick(View view) {
		int startX = 0;
		int startY = 0;
		int width = view.getWidth();
		int height = view.getHeight();
		// The new activity scales up from the clicked view's full bounds, starting at its top-left
		// corner.
		ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view, startX, startY, width, height);
		Bundle bundle = options.toBundle();
		// NUMBER is the saved-event counter that SaveEventClickListener raises. At the free
		// version's limit the toast is shown and the manager screen does not open.
		if (ManagerActivity.freeLimitReached(this.fragment.getActivity())) {
			return;
		}

		Intent intent = new Intent(this.fragment.getActivity(), ManagerActivity.class);
		this.fragment.getActivity().startActivity(intent, bundle);
	}
}
