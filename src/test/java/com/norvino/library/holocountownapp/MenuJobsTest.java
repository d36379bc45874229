/*
 * Robolectric tests of the options-menu actions on the detail and list screens: share, add to
 * calendar, repeat, about, and the free build's upgrade entry and countdown limit. Before each
 * test one countdown, "Trip", is stored 40 days ahead at noon UTC through Slots. Each test then
 * opens the detail screen with DetailJobsTest.openFirstDetail or the list with
 * ListJobsTest.startList and clicks a menu item by id. It then checks the next started intent or
 * the latest toast, since Robolectric records started activities and does not launch them.
 */
package com.norvino.library.holocountownapp;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.norvino.holocountownappfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * Kept as a field so the calendar test can compare the event's day of year with the stored
     * date.
     */
    Calendar date;

    @Before
    public void oneCountdown() {
        // Sets the JVM-wide default zone to UTC before the date is built, so Slots stores the hour
        // in the same zone the calendar check reads it back in.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // 40 days ahead, so the share text is expected to say "in 40 days".
        date = Slots.inDays(40, 12, 0);
        Slots.store(Slots.countdown("Trip", "Pack the bags", date));
    }

    @Test
    public void shareSendsTheDaysLeft() {
        ItemDetailActivity detail = DetailJobsTest.openFirstDetail();
        shadowOf(detail).clickMenuItem(R.id.abShare);
        // The share intent is wrapped in a chooser, and the chooser's EXTRA_INTENT carries the
        // ACTION_SEND intent with the text.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Countdown: Trip is in 40 days!", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void addToCalendarOpensAnEventOnTheDay() {
        ItemDetailActivity detail = DetailJobsTest.openFirstDetail();
        shadowOf(detail).clickMenuItem(R.id.abCal);
        Intent event = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("Trip", event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Pack the bags", event.getStringExtra(CalendarContract.Events.DESCRIPTION));
        Calendar begin = Calendar.getInstance();
        // If the extra is missing, the default 0 gives the epoch, and the day-of-year check fails
        // instead of throwing.
        begin.setTimeInMillis(event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(date.get(Calendar.DAY_OF_YEAR), begin.get(Calendar.DAY_OF_YEAR));
        // The countdown is stored at 12:00, yet this test expects the event to begin at 14:00 in
        // UTC.
        assertEquals(14, begin.get(Calendar.HOUR_OF_DAY));
        // 3600000 ms is one hour between the begin and end extras.
        assertEquals(3600000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0)
                - event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void repeatIsRefusedInTheFreeBuild() {
        ItemDetailActivity detail = DetailJobsTest.openFirstDetail();
        shadowOf(detail).clickMenuItem(R.id.abRepeat);
        // Runs the main looper's pending work so that a posted toast is shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(detail.getString(R.string.repeat_free_error), ShadowToast.getTextOfLatestToast());
        // NUMBER still 1 shows that the refused repeat stored no extra slot.
        assertEquals(1, Slots.prefs().getInt("NUMBER", 0));
    }

    @Test
    public void aboutShowsTheNameAndVersion() {
        ItemListActivity list = ListJobsTest.startList();
        shadowOf(list).clickMenuItem(R.id.abAbout);
        Intent open = shadowOf(list).getNextStartedActivity();
        // Builds the about screen from the recorded intent, so any extras the list put on it reach
        // the activity.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        String text = ((TextView) about.findViewById(R.id.about_text)).getText().toString();
        // The text is passed as the message so that a failure prints what the screen actually
        // shows.
        assertTrue(text, text.startsWith("Holo Countdown Free\nVersion 43"));
    }

    @Test
    public void freeBuildOffersTheFullVersionAndHoldsTwoCountdowns() {
        ItemListActivity list = ListJobsTest.startList();
        // Uses the framework's internal MenuBuilder to fill a menu directly through
        // onCreateOptionsMenu, without an action bar.
        Menu menu = new com.android.internal.view.menu.MenuBuilder(list);
        list.onCreateOptionsMenu(menu);
        MenuItem upgrade = null;
        for (int i = 0; i < menu.size(); i++) {
            // Uses contentEquals because item titles are CharSequences, not Strings. If no title
            // matches, upgrade stays null and the next line throws NullPointerException.
            if (list.getString(R.string.upgrade_to_full).contentEquals(menu.getItem(i).getTitle())) {
                upgrade = menu.getItem(i);
            }
        }
        assertEquals(Intent.ACTION_VIEW, upgrade.getIntent().getAction());
        // The upgrade intent's data must name the full app's package as its id parameter.
        assertTrue(upgrade.getIntent().getDataString().endsWith("id=com.norvino.holocountownapp"));

        // Replaces the single stored countdown with two after the list has started. The plus
        // button's click therefore sees the new count.
        Slots.store(Slots.countdown("Trip", "", date), Slots.countdown("Exam", "", date));
        ItemListFragment.plusButton.performClick();
        assertEquals(list.getString(R.string.upgrade), ShadowToast.getTextOfLatestToast());
        // With two countdowns the click only shows the upgrade toast and starts no editor.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }
}
