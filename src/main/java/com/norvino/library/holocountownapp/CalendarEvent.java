package com.norvino.library.holocountownapp;

/**
 * Convenience class for passing around calendar events.
 *
 */
public final class CalendarEvent {
    /**
     * The title of the event.
     */
    String title;

    /**
     * The description of the event.
     */
    String description;

    /**
     * The start time of the event.
     */
    Long startTime;
}
