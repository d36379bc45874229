/*
 * Starts a GET_CONTENT picker limited to image types from the fragment's host activity with
 * request code 1, so the result goes to that activity rather than to the fragment.
 */
package com.norvino.library.holocountownapp;

import android.content.Intent;
import android.view.View;

/**
 * Changes the countdown's image: opens the system image picker on the host activity, whose
 * onActivityResult takes the picked image.
 */
final class CalendarClickListener implements View.OnClickListener {

    /**
     * The fragment whose activity launches the picker.
     */
    final ItemDetailFragment fragment;

    CalendarClickListener(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }
}
