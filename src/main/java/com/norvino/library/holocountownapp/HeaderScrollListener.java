/*
 * Scroll handler for the detail scroll view that fades the action bar background and status bar
 * tint in as the header image scrolls away. It acts only in edit mode with an image present.
 */
package com.norvino.library.holocountownapp;

import android.graphics.Color;

import com.norvino.holocountownappfree.R;

final class HeaderScrollListener implements IntValueListener {

    final ItemDetailFragment fragment;

    HeaderScrollListener(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(int scrollPos) {

        if (ItemDetailFragment.editMode && ItemDetailFragment.hasImage()) {
            // Fade distance is header height minus action bar height; with 400 and 100 the bar is
            // fully opaque after 300 pixels of scroll.
            int headerHeight = ItemDetailFragment.rootView.findViewById(R.id.image_header)
                    .getHeight()
                    - fragment.getActivity().getActionBar().getHeight();
            // Negative overscroll counts as 0 and scroll past the header counts as the header
            // height; for example 75 of 300 gives 0.25, so the alpha is 63, written "3f".
            float ratio = (float) Math.min(Math.max(scrollPos, 0),
                    headerHeight) / headerHeight;
            int hex = (int) (ratio * 255);
            ItemDetailFragment.actionBarDrawable.setAlpha(hex);
            if (SettingsStore.isKitKat() && SettingsStore.systemBarConfig != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(Integer.toHexString(hex));
                // Single-digit values such as 0 become "00", keeping the alpha at exactly two hex
                // digits.
                if (builder.length() < 2) {
                    builder.insert(0, '0');
                }
                String hexColor = builder.toString();
                ItemDetailFragment.tintManager.setStatusBarTintColor(Color
                        .parseColor("#" + hexColor + ItemDetailFragment.getColorHex()));
            }
        }
    }
}
