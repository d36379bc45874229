package com.norvino.library.holocountownapp;

import android.widget.SearchView;

/**
 * Close handler for the list search view that brings back the normal empty view, clears the
 * searching flag and fades the list back in.
 */
final class SearchCloseListener implements SearchView.OnCloseListener {

    final ItemListActivity activity;

    SearchCloseListener(ItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onClose() {
        // Search closed, show normal empty collection view
        ItemListFragment.showNormalEmpty();
        ItemListActivity.searching = false;
        SettingsStore.fadeIn(ItemListFragment.listView, 500);
        // false lets SearchView do its default close handling, clearing the query and iconifying
        // itself.
        return false;
    }
}
