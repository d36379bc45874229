/*
 * Click handler on the header that switches the detail screen between edit and view mode and then
 * reloads the countdown.
 */
package com.norvino.library.holocountownapp;

import android.view.View;

final class HeaderToggleClickListener implements View.OnClickListener {

    final ItemDetailFragment fragment;

    HeaderToggleClickListener(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Gets the value before it is flipped below, so switchEditMode acts on the mode being
        // left; flipping first would make it do the opposite.
        ItemDetailFragment.switchEditMode(ItemDetailFragment.editMode, fragment.getActivity(),
                fragment.getActivity().getActionBar());
        // Load countdown detail
        ItemDetailFragment.loadCountdown(fragment.getActivity());
        ItemDetailFragment.editMode = !ItemDetailFragment.editMode;
    }
}
