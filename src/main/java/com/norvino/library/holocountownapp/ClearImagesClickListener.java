/*
 * Dialog button handler that removes the current item's header image. It blanks the item's "IMAGE"
 * preference, commits it, resets the header and then shows the menu item only if an image is still
 * reported.
 */
package com.norvino.library.holocountownapp;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;

final class ClearImagesClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final ActionBar actionBar;
    final MenuItem menuItem;

    ClearImagesClickListener(Context context, ActionBar actionBar,
            MenuItem menuItem) {
        this.context = context;
        this.actionBar = actionBar;
        this.menuItem = menuItem;
    }

    @Override
    public final void onClick(DialogInterface d, int i) {
        // The key is the item id followed by "IMAGE"; an empty string is stored rather than the
        // key being removed.
        SettingsStore.putStringPref(Integer.toString(ItemDetailFragment.itemId) + "IMAGE",
                "");
        // Committed before the header reset and the hasImage() check, so both of them run after
        // the blanked value is written.
        SettingsStore.commitPrefs();
        ItemDetailFragment.resetHeader(context, actionBar);
        menuItem.setVisible(ItemDetailFragment.hasImage());
    }
}
