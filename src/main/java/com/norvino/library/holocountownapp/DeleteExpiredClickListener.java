/*
 * Dialog button handler that deletes the expired item shown in ExpiredDetailFragment and then
 * closes that fragment. When only one expired item exists it clears them through deleteExpired;
 * otherwise it deletes this one item using its sortOrder.
 */
package com.norvino.library.holocountownapp;

import android.content.Context;
import android.content.DialogInterface;

final class DeleteExpiredClickListener implements DialogInterface.OnClickListener {

    final ExpiredDetailFragment owner;
    final Context context;
    final ExpiredDetailFragment fragment;

    DeleteExpiredClickListener(ExpiredDetailFragment owner, Context context,
            ExpiredDetailFragment fragment) {
        this.owner = owner;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        if (ItemListFragment.expiredItems.size() == 1) {
            ItemListFragment.deleteExpired(true, owner.getActivity());
        } else {
            // Uses the static expiredInfo set by ExpiredDetailFragment.newInstance, so it refers
            // to the item most recently opened.
            ItemListFragment.deleteItem(ExpiredDetailFragment.expiredInfo.sortOrder,
                    ExpiredDetailFragment.expiredInfo.sortOrder, true, true, context);
        }
        dialog.dismiss();
        // Removing the fragment after dismissing the dialog takes it out of the fragment manager
        // too, not only off the screen.
        owner.getActivity().getFragmentManager()
                .beginTransaction().remove(fragment).commit();
    }
}
