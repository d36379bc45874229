/*
 * Query listener for the item list search view. Typing filters the list live; submitting collapses
 * the search view, shows the clear-search button and its background, and keeps the submitted
 * filter applied.
 */
package com.norvino.library.holocountownapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {

    final ItemListActivity activity;
    final Context context;

    SearchQueryListener(ItemListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    // Filter collection as search updates
    @Override
    @SuppressLint("DefaultLocale")
    public final boolean onQueryTextChange(String searchText) {
        // Apply search
        ItemListActivity.applySearch(searchText, context);
        // true marks the change as handled by this listener.
        return true;
    }

    // Filter collection as search is executed
    @Override
    @SuppressLint("DefaultLocale")
    public final boolean onQueryTextSubmit(String searchText) {
        // The view is collapsed before the filter is applied, and the clear button is shown, so
        // the filtered list stays in place with a way to clear it once the search field is gone.
        ItemListActivity.searchView.setIconified(true);
        ItemListActivity.searchItem.collapseActionView();
        ItemListFragment.clearSearchButton.setVisibility(View.VISIBLE);
        ItemListFragment.clearBackground.setVisibility(View.VISIBLE);
        // Apply search
        ItemListActivity.applySearch(searchText, context);
        // false lets SearchView carry out its default submit handling as well.
        return false;
    }
}
