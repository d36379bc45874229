package com.norvino.library.holocountownapp;

import android.view.View;

/**
 * Click handler that opens a ColorPickerDialog through the detail fragment's fragment manager,
 * tagged "fragmentTag".
 */
final class AddItemClickListener implements View.OnClickListener {

    final ItemDetailFragment fragment;

    AddItemClickListener(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        new ColorPickerDialog().show(fragment.getFragmentManager(), "fragmentTag");
    }
}
