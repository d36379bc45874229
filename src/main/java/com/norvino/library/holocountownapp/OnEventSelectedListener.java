package com.norvino.library.holocountownapp;

/**
 * Interface for catching events selected on a calendar event picker.
 *
 */
public interface OnEventSelectedListener {
    /**
     * Called when a valid event is selected.
     *
     * @param title    event title
     * @param description event description
     * @param time     event start time
     */
    public void onEventSelected(String title, String description, long time);
}
