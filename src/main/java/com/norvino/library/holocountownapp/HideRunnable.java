package com.norvino.library.holocountownapp;

/**
 * Runnable for hiding the undo bar.
 *
 */
final class HideRunnable implements Runnable {
    /**
     * The current UndoBar.
     */
    final UndoBar bar;

    /**
     * @param undoBar the parent class
     */
    HideRunnable(final UndoBar undoBar) {
        bar = undoBar;
    }
    @Override
    public void run() {
        // Posted five seconds after show(), and hides with a fade.
        bar.hide(false);
    }
}
