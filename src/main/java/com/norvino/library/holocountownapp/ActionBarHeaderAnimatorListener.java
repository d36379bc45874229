/*
 * Bridges a drawable's self-invalidation to the action bar: each time the drawable asks to be
 * redrawn, it is handed back to the fragment's action bar as the background.
 */
package com.norvino.library.holocountownapp;

import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.graphics.Color;

import com.norvino.holocountownappfree.R;

final class ActionBarHeaderAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final ActionBar actionBar;

    ActionBarHeaderAnimatorListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Scroll distance over which the bar fades in: the image header's height minus the action
        // bar's height, for example 400 - 100 = 300.
        int headerHeight = ItemDetailFragment.rootView.findViewById(R.id.image_header)
                .getHeight()
                - actionBar.getHeight();
        // Scroll is clamped to [0, headerHeight] before dividing, so ratio stays in 0..1; with 300
        // and scrollY 150 it is 0.5, giving 127.
        float ratio = (float) Math.min(
                Math.max(ItemDetailFragment.scrollView.getScrollY(), 0),
                headerHeight)
                / headerHeight;
        int hexAlpha = (int) (ratio * 255);
        // Animated value scaled by 1.268 after adding one; for example a value of 99 gives 100 *
        // 1.268 = 126.
        int averageAlpha = (int) ((((Integer) animation.getAnimatedValue()) + 1) * 1.268);
        averageAlpha += hexAlpha;
        // The sum of both parts can pass 255, such as 127 + 200, so it is capped to the largest
        // alpha.
        if (averageAlpha > 255) {
            averageAlpha = 255;
        }
        if (!SettingsStore.isTwoPane()) {
            ItemDetailFragment.actionBarDrawable.setAlpha(averageAlpha);
            if (SettingsStore.isKitKat() && SettingsStore.systemBarConfig != null) {
                StringBuilder hexBuilder = new StringBuilder();
                hexBuilder.append(Integer.toHexString(averageAlpha));
                // toHexString drops leading zeros, so 5 becomes "5"; it is padded to "05" so the
                // alpha always takes exactly two digits in front of the colour.
                if (hexBuilder.length() < 2) {
                    hexBuilder.insert(0, '0');
                }

                String hex = hexBuilder.toString();
                ItemDetailFragment.tintManager.setStatusBarTintColor(
                        Color.parseColor("#" + hex + ItemDetailFragment.getColorHex()));
            }
        }
    }
}
