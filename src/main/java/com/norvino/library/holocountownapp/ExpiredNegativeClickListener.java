/*
 * Done button handler for the expired item dialog: it dismisses the dialog and then removes the
 * fragment from the fragment manager.
 */
package com.norvino.library.holocountownapp;

import android.content.DialogInterface;

final class ExpiredNegativeClickListener implements DialogInterface.OnClickListener {

    final ExpiredDetailFragment owner;
    final ExpiredDetailFragment fragment;

    ExpiredNegativeClickListener(ExpiredDetailFragment owner,
            ExpiredDetailFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.getActivity().getFragmentManager()
                .beginTransaction().remove(fragment).commit();
    }
}
