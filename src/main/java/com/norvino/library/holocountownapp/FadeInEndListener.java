/*
 * Carries only a reference to the FadeInAnimatorListener that made it. It overrides no callback of
 * AnimatorListenerAdapter, so every animator event that reaches it does nothing.
 */
package com.norvino.library.holocountownapp;

import android.animation.AnimatorListenerAdapter;

/**
 * Ends the undo fade-in. Set on the row's shared animator, it takes the place of a removal listener
 * that a recycled row may still hold, so that listener deletes nothing more.
 */
final class FadeInEndListener extends AnimatorListenerAdapter {

    final FadeInAnimatorListener outer;

    FadeInEndListener(FadeInAnimatorListener outer) {
        this.outer = outer;
    }
}
