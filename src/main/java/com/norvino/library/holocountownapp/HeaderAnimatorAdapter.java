/*
 * Animator listener that, when the header animation ends in edit mode, hides the five edit
 * controls and disables the buttons; the other callbacks do nothing.
 */
package com.norvino.library.holocountownapp;

import android.animation.Animator;
import android.view.View;

final class HeaderAnimatorAdapter implements Animator.AnimatorListener {

    HeaderAnimatorAdapter() {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Checked at the end of the animation, so the hiding follows the edit mode value at that
        // time, not at the start.
        if (ItemDetailFragment.editMode) {
            ItemDetailFragment.editImageButton.setVisibility(View.GONE);
            ItemDetailFragment.colorButton.setVisibility(View.GONE);
            ItemDetailFragment.editCountdownImageButton.setVisibility(View.GONE);
            ItemDetailFragment.calendarButton.setVisibility(View.GONE);
            ItemDetailFragment.timeButton.setVisibility(View.GONE);
            ItemDetailFragment.setButtonsEnabled(false);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
