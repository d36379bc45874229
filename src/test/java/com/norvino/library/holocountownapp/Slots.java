/*
 * Writes countdowns into the app's default shared preferences in the keyed form the app reads, for
 * tests that need data in place before an activity starts. countdown packs a {title, note, date}
 * triple, and inDays builds the date relative to now. store writes the count, a first-start marker
 * and each countdown's fields under 1-based slot keys. It commits all of them at once.
 */
package com.norvino.library.holocountownapp;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Test data: countdowns stored in their slots as the app stores them, past the first start. */
final class Slots {

    /**
     * The default preferences of the Robolectric application, the same file the app's screens
     * read.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A calendar the given days from now at the given hour and minute. */
    static Calendar inDays(int days, int hour, int minute) {
        // Starts from the current instant in the default zone, so seconds and milliseconds are
        // those of now.
        Calendar c = Calendar.getInstance();
        // add rolls over into the next month or year as needed. A negative day count gives a past
        // date.
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    /** Stores the countdowns as slots 1..n, each as {title, note, Calendar}. */
    static void store(Object[]... countdowns) {
        // The NUMBER key gets the count of arguments, so calling with none stores 0. Slots above
        // the new count from an earlier call stay in place.
        SharedPreferences.Editor e = prefs().edit().putInt("FIRST_TIME_NEW", 2).putInt("NUMBER", countdowns.length);
        for (int i = 0; i < countdowns.length; i++) {
            // Slots are 1-based, so the first countdown's keys are "1TITLE", "1NOTE" and so on.
            String s = Integer.toString(i + 1);
            Calendar c = (Calendar) countdowns[i][2];
            // Calendar.MONTH is 0-based, hence the +1: October, 9, is stored as "10". All fields
            // are stored as strings.
            e.putString(s + "TITLE", (String) countdowns[i][0]).putString(s + "NOTE", (String) countdowns[i][1])
                    .putString(s + "YEAR", "" + c.get(Calendar.YEAR)).putString(s + "MONTH", "" + (c.get(Calendar.MONTH) + 1))
                    .putString(s + "DAY", "" + c.get(Calendar.DAY_OF_MONTH)).putString(s + "HOUR", "" + c.get(Calendar.HOUR_OF_DAY))
                    .putString(s + "MINUTE", "" + c.get(Calendar.MINUTE)).putString(s + "COLOR", "#e51c23")
                    .putString(s + "IMAGE", "").putString(s + "AVERAGE", "");
        }
        // commit is synchronous, so an activity built right after sees every key.
        e.commit();
    }

    /**
     * The order matters: store reads index 0 as the title, 1 as the note and 2 as the Calendar.
     */
    static Object[] countdown(String title, String note, Calendar date) {
        return new Object[] {title, note, date};
    }
}
