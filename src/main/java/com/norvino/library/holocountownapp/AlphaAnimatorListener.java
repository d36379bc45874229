/*
 * Per animation frame, turns the animated value into an alpha for the detail action bar drawable
 * and, on KitKat with a system bar config, into the status bar tint's alpha prefix. It has no
 * scroll part and does nothing in two-pane mode.
 */
package com.norvino.library.holocountownapp;

import android.animation.ValueAnimator;
import android.graphics.Color;

final class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    AlphaAnimatorListener() {
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // For example a value of 99 gives 100 * 1.268 = 126; values of 201 and up reach 255 or
        // more and are capped.
        int averageAlpha = (int) ((((Integer) animation.getAnimatedValue()) + 1) * 1.268);
        if (averageAlpha > 255) {
            averageAlpha = 255;
        }
        if (!SettingsStore.isTwoPane()) {
            ItemDetailFragment.actionBarDrawable.setAlpha(averageAlpha);
            if (SettingsStore.isKitKat() && SettingsStore.systemBarConfig != null) {
                StringBuilder hexBuilder = new StringBuilder();
                hexBuilder.append(Integer.toHexString(averageAlpha));
                // Pads single hex digits, such as "a" to "0a", so the colour string keeps its two
                // alpha digits.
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
