package com.norvino.library.holocountownapp;

/**
 * Interface for listening to undo events.
 *
 */
public interface UndoListener {
    /**
     * Called when undo is clicked.
     */
    public void onUndo();
}
