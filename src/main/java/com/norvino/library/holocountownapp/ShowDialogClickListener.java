/*
 * Shows an ExpiredDetailFragment for the CountdownItem stored as the clicked view's tag. A tag of
 * any other type makes the cast throw.
 */
package com.norvino.library.holocountownapp;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
	final ItemListFragment fragment;

	ShowDialogClickListener(ItemListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		ExpiredDetailFragment.newInstance((CountdownItem) tag).show(fragment.getFragmentManager(), "fragmentTag");
	}
}
