package com.norvino.library.holocountownapp;

import android.view.View;

/**
 * Collapses the search view, reloads the list, hides the clear background and fades the list in
 * over 600 ms.
 */
final class CollapseSearchClickListener implements View.OnClickListener {
	
	final ItemListFragment fragment;

	CollapseSearchClickListener(ItemListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		ItemListActivity.searchItem.collapseActionView();
		// The search ends here too, so the refresh below brings every countdown back.
		ItemListActivity.searching = false;
		ItemListFragment.refreshList(true, fragment.getActivity());
		ItemListFragment.clearBackground.setVisibility(View.GONE);
		SettingsStore.fadeIn(ItemListFragment.listView, 600);
	}
}
