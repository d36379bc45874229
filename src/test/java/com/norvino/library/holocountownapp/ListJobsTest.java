/*
 * Tests the countdown list: days left for future countdowns, the expired header with its days
 * since, sorting and search. rows and expiredRows turn what the list shows into strings, and
 * startList opens the list after its posted work has run; other tests reuse all three. UTC is the
 * default zone, so the calendar-day counts worked out here with LocalDate agree with the screen's.
 */
package com.norvino.library.holocountownapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.norvino.holocountownappfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    @Before
    public void utc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    static ItemListActivity startList() {
        // The list is built without visible(); the idle runs the work the list posts while
        // starting.
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Each visible row as "title|days|label". */
    static List<String> rows() {
        ListView list = ItemListFragment.listView;
        List<String> rows = new ArrayList<>();
        // Builds each adapter view afresh, with no convert view, and keeps only those that are
        // VISIBLE, in adapter order.
        for (int i = 0; i < ItemListFragment.adapter.getCount(); i++) {
            View row = ItemListFragment.adapter.getView(i, null, list);
            if (row.getVisibility() == View.VISIBLE) {
                rows.add(((TextView) row.findViewById(R.id.textPrim)).getText() + "|"
                        + ((TextView) row.findViewById(R.id.list_days_number)).getText() + "|"
                        + ((TextView) row.findViewById(R.id.list_days_text)).getText());
            }
        }
        return rows;
    }

    /** Each expired header row as "title|days text". */
    static List<String> expiredRows() {
        ViewGroup parent = (ViewGroup) ItemListFragment.headerView.findViewById(R.id.base_header_item_layout_parent);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Only ViewGroup children are header rows; in each, child 0 is the title and child 1
            // the days text.
            if (parent.getChildAt(i) instanceof ViewGroup) {
                ViewGroup row = (ViewGroup) parent.getChildAt(i);
                rows.add(((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) row.getChildAt(1)).getText());
            }
        }
        return rows;
    }

    @Test
    public void countdownListShowsDaysLeftAndTheExpiredHeader() {
        // Exam is stored last but listed first, because the list sorts by date. One day left shows
        // the singular Day, and Party, three days past, goes to the header.
        Slots.store(Slots.countdown("Holiday", "Beach", Slots.inDays(10, 12, 0)),
                Slots.countdown("Party", "Cake", Slots.inDays(-3, 0, 0)),
                Slots.countdown("Exam", "Maths", Slots.inDays(1, 23, 59)));
        startList();

        assertEquals(List.of("Exam|1|Day", "Holiday|10|Days"), rows());
        assertEquals(List.of("Party|3 days since"), expiredRows());
        View row = ItemListFragment.adapter.getView(0, null, ItemListFragment.listView);
        assertEquals("Maths", ((TextView) row.findViewById(R.id.textSec)).getText().toString());
    }

    @Test
    public void daysLeftCountCalendarDays() {
        LocalDate today = LocalDate.now();
        Calendar yearEnd = Slots.inDays(0, 0, 1);
        yearEnd.set(today.getYear() + 1, Calendar.JANUARY, 1);
        Calendar leapDay = Slots.inDays(0, 0, 1);
        // Picks the next leap day from 2028 on: in 2026, (2026 - 2027) / 4 is 0, giving 2028; in
        // 2031 it is 1, giving 2032.
        leapDay.set(2028 + 4 * Math.max(0, (today.getYear() - 2027) / 4), Calendar.FEBRUARY, 29);
        // Days are calendar days, not 24-hour spans: midnight tomorrow counts as 1, today at 00:00
        // is already past and shows Today, and yesterday at 23:59 shows 1 day since.
        Slots.store(Slots.countdown("Tomorrow", "", Slots.inDays(1, 0, 0)),
                Slots.countdown("New year", "", yearEnd),
                Slots.countdown("Leap", "", leapDay),
                Slots.countdown("Earlier today", "", Slots.inDays(0, 0, 0)),
                Slots.countdown("Yesterday", "", Slots.inDays(-1, 23, 59)));
        startList();

        LocalDate leap = LocalDate.of(leapDay.get(Calendar.YEAR), 2, 29);
        assertEquals(List.of("Tomorrow|1|Day",
                "New year|" + ChronoUnit.DAYS.between(today, LocalDate.of(today.getYear() + 1, 1, 1)) + "|Days",
                "Leap|" + ChronoUnit.DAYS.between(today, leap) + "|Days"), rows());
        // The header lists past countdowns oldest first.
        assertEquals(List.of("Yesterday|1 day since", "Earlier today|Today"), expiredRows());
    }

    @Test
    public void sortOrdersByDateOrByTitle() {
        Slots.store(Slots.countdown("b", "", Slots.inDays(3, 12, 0)),
                Slots.countdown("C", "", Slots.inDays(2, 12, 0)),
                Slots.countdown("a", "", Slots.inDays(5, 12, 0)));
        startList();
        // The default order is by date.
        assertEquals(List.of("C|2|Days", "b|3|Days", "a|5|Days"), rows());

        // Sort "1" orders by title with case ignored, so C comes after b.
        Slots.prefs().edit().putString("sort", "1").commit();
        // The list picks up the new sort only when it is refreshed.
        ItemListFragment.refreshList(false, ItemListFragment.listView.getContext());
        assertEquals(List.of("a|5|Days", "b|3|Days", "C|2|Days"), rows());
    }

    @Test
    public void searchFiltersByTitleOrNoteAndClears() {
        Slots.store(Slots.countdown("Holiday", "Beach", Slots.inDays(10, 12, 0)),
                Slots.countdown("Party", "Cake and beach", Slots.inDays(20, 12, 0)),
                Slots.countdown("Exam", "Maths", Slots.inDays(30, 12, 0)));
        ActivityController<ItemListActivity> controller = Robolectric.buildActivity(ItemListActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ItemListActivity activity = controller.get();
        SearchView search = ItemListActivity.searchView;

        // Search ignores case and matches notes too: BEACH finds Holiday's Beach and Party's Cake
        // and beach, and the clear button names the query.
        search.setQuery("party", false);
        assertEquals(List.of("Party|20|Days"), rows());
        search.setQuery("BEACH", false);
        assertEquals(List.of("Holiday|10|Days", "Party|20|Days"), rows());
        assertEquals("CLEAR SEARCH \"BEACH\"", ItemListFragment.clearSearchButton.getText().toString());
        // With no match the list is empty and the empty-search view shows.
        search.setQuery("nothing", false);
        assertEquals(List.of(), rows());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_search).getVisibility());

        // A rotation keeps the search.
        ItemListActivity.searchItem.expandActionView();
        // The search item is expanded before the query, so recreate has an open search to keep;
        // afterwards only Exam matches.
        search.setQuery("exam", false);
        controller.recreate();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("Exam|30|Days"), rows());

        // The clear button brings all three back and hides clearBackground.
        ItemListFragment.clearSearchButton.performClick();
        assertEquals(3, rows().size());
        assertEquals(View.GONE, ItemListFragment.clearBackground.getVisibility());
    }
}
