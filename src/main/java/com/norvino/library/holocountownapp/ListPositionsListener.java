package com.norvino.library.holocountownapp;

import android.widget.ListView;

/**
 * Listener interface for updating listview positions.
 *
 */
public interface ListPositionsListener {
    /**
     * Notify that the item positions have changed.
     */
    public void onPositionsChanged(final ListView listView, final int[] positions);
}
