/*
 * Serves a fixed calendar: every query, whatever its uri, selection or sort, returns the same two
 * rows in the caller's own projection, both starting at the shared start time. ManagerJobsTest
 * sets start before each pick.
 */
package com.norvino.library.holocountownapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** Test data: the calendar's provider with two events of its own, one of them a week number. */
public class CalendarProvider extends ContentProvider {

    /**
     * Start of both events in epoch milliseconds; it is static, so a test can set it before the
     * provider is queried, and the next query reads the new value.
     */
    static long start;

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Each row has six values, so the projection must name six columns or MatrixCursor.addRow
        // throws; the second row ends 3600000 ms, one hour, after it starts.
        cursor.addRow(new Object[] {1, "Week 3 of 2027", "", start, start, ""});
        cursor.addRow(new Object[] {1, "Dentist", "Bring the card", start, start + 3600000L, "Town"});
        return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
