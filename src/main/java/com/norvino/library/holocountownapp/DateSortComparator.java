/*
 * Orders calendar events by ascending start time in milliseconds, read through two Calendar
 * instances. Equal start times compare as 0.
 */
package com.norvino.library.holocountownapp;

import java.util.Calendar;
import java.util.Comparator;

public final class DateSortComparator implements Comparator<CalendarEvent> {

    @Override
    public final int compare(CalendarEvent lhs, CalendarEvent rhs) {
        Calendar lCal = Calendar.getInstance();
        Calendar rCal = Calendar.getInstance();
        lCal.setTimeInMillis(lhs.startTime);
        rCal.setTimeInMillis(rhs.startTime);

        return lCal.compareTo(rCal);
    }
}
