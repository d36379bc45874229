/*
 * Wraps ItemListFragment.refreshList(false, context) in a Runnable, so the refresh can be posted
 * and run later with the stored context.
 */
package com.norvino.library.holocountownapp;

import android.content.Context;

/**
 * Refreshes the item list.
 */
final class RefreshRunnable implements Runnable {

    final Context context;

    RefreshRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ItemListFragment.refreshList(false, context);
    }
}
