/*
 * Runs after a delay set by the scroll listener. It hides the undo bar shared through
 * ItemListFragment, but only if one exists.
 */
package com.norvino.library.holocountownapp;

final class ResumeScrollRunnable implements Runnable {

    final SwipeScrollStateListener scrollListener;

    ResumeScrollRunnable(SwipeScrollStateListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public final void run() {
        if (ItemListFragment.undoBar != null) {
            ItemListFragment.undoBar.hide(false);
        }
    }

}
