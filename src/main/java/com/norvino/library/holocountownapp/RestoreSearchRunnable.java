/*
 * Runnable that restores a saved search: it re-filters the list with the saved query, opens the
 * search action view and puts the query text back in it.
 */
package com.norvino.library.holocountownapp;

import android.content.Context;
import android.os.Bundle;

final class RestoreSearchRunnable implements Runnable {

    final ItemListActivity activity;
    final Bundle savedState;
    final Context context;

    RestoreSearchRunnable(ItemListActivity activity, Bundle savedState, Context context) {
        this.activity = activity;
        this.savedState = savedState;
        this.context = context;
    }

    @Override
    public final void run() {
        // Apply saved search
        ItemListActivity.applySearch(
                savedState.getString("SEARCH_QUERY", ""), context);
        ItemListActivity.searchItem.expandActionView();
        // false puts the text in without submitting it, so the submit handler's collapsing of the
        // search view does not run.
        ItemListActivity.searchView.setQuery(
                savedState.getString("SEARCH_QUERY", ""), false);
    }
}
