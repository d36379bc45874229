/*
 * Applies status and navigation bar tinting to the detail screen on KitKat in single-pane mode. It
 * creates the shared tint manager on first use and connects the fragment's scroll listener to the
 * detail scroll view. In edit mode with an image, it derives the status bar alpha from the current
 * scroll, as the scroll listener does later; otherwise it tints with the item's colour and no
 * alpha prefix.
 */
package com.norvino.library.holocountownapp;

import android.graphics.Color;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.norvino.holocountownappfree.R;

final class ColorHeaderRunnable implements Runnable {

    final ItemDetailFragment fragment;

    ColorHeaderRunnable(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (SettingsStore.isKitKat() && !SettingsStore.isTwoPane()) {
            // The tint manager is a static field on ItemDetailFragment, so it is built once and
            // reused by the other header listeners.
            if (ItemDetailFragment.tintManager == null) {
                ItemDetailFragment.tintManager = new SystemBarTintManager(
                        fragment.getActivity());
            }
            ItemDetailFragment.tintManager.setStatusBarTintEnabled(true);
            ItemDetailFragment.tintManager.setNavigationBarTintEnabled(true);
            // From here on, HeaderScrollListener-style updates follow scrolling; this run only
            // sets the starting state.
            ItemDetailFragment.scrollView.setOnScrollChangedListener(fragment.scrollChangedListener);
            if (ItemDetailFragment.editMode && ItemDetailFragment.hasImage()) {
                // Update alpha for internal scrollView
                int headerHeight = ItemDetailFragment.rootView.
                        findViewById(R.id.image_header).getHeight()
                        - fragment.getActivity().getActionBar().getHeight();
                // With header 400, action bar 100 and scrollY 60: 60 / 300 = 0.2, so the alpha is
                // 51, written as hex "33".
                float ratio = (float) Math.min(Math.max(ItemDetailFragment.scrollView.getScrollY(),
                        0), headerHeight) / headerHeight;
                int hex = (int) (ratio * 255);
                ItemDetailFragment.actionBarDrawable.setAlpha(hex);
                StringBuilder builder = new StringBuilder();
                builder.append(Integer.toHexString(hex));
                if (builder.length() < 2) {
                    builder.insert(0, '0');
                }
                String hexColor = builder.toString();
                // The alpha is prefixed to currentColor here, whereas the scroll and animator
                // listeners use getColorHex().
                ItemDetailFragment.tintManager.setStatusBarTintColor(Color
                        .parseColor("#" + hexColor + ItemDetailFragment.currentColor));
            } else if (SettingsStore.isKitKat()) {
                // Without an alpha prefix, Color.parseColor reads the string as an opaque colour.
                ItemDetailFragment.tintManager.setStatusBarTintColor(
                        Color.parseColor("#" + ItemDetailFragment.currentColor));
            }
        }
    }

}
