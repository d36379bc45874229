/*
 * Checks the two ways to delete a countdown: a swipe on its list row, which shows an undo bar, and
 * the delete item of the detail screen's menu. Each test starts from three countdowns. The outcome
 * is read back from the shared preferences, where slot i keeps its fields under keys such as
 * iTITLE and iHOUR and NUMBER keeps the count, and from the rows of the list. The swipe and tap
 * helpers send full touch sequences, so the list's own gesture handling runs.
 */
package com.norvino.library.holocountownapp;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvino.holocountownappfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeleteJobsTest {

    /**
     * A, B and C are stored in that order, at 8:00, 9:30 and 10:00, five, six and seven days on;
     * the tests expect them in slots 1 to 3.
     */
    @Before
    public void threeCountdowns() {
        Slots.store(Slots.countdown("A", "first", Slots.inDays(5, 8, 0)),
                Slots.countdown("B", "second", Slots.inDays(6, 9, 30)),
                Slots.countdown("C", "third", Slots.inDays(7, 10, 0)));
    }

    /**
     * Joins the title and hour of slot i, so B at 9:30 reads "B 9"; a missing key shows as "null".
     */
    static String slot(int i) {
        return Slots.prefs().getString(i + "TITLE", null) + " " + Slots.prefs().getString(i + "HOUR", null);
    }

    /**
     * Presses 10 px inside the row's left edge at its vertical centre, drags to 100 px and then to
     * 80% of the row's width, and lifts there. The final idle runs, for up to two seconds of
     * looper time, the work the gesture posts on the main looper.
     */
    static void swipe(ListView list, View row) {
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        float y = at[1] + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, at[0] + 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_MOVE, at[0] + row.getWidth() * 0.8f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, at[0] + row.getWidth() * 0.8f, y, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Taps the view at its centre through the window, as a finger does. */
    static void tap(android.app.Activity activity, View view) {
        int[] at = new int[2];
        // Uses window coordinates because the events go to the decor view, not to the view itself;
        // the press and the release share one point, 50 ms apart.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void swipeDeleteWithUndoPutsTheCountdownBackWithItsAlarm() {
        // The alarm for slot 2, which holds B, is set first so the test can see the delete cancel
        // it and the undo set it again.
        SettingsStore.init(RuntimeEnvironment.getApplication());
        SettingsStore.scheduleAlarm(RuntimeEnvironment.getApplication(), 2, false);
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        ListView list = ItemListFragment.listView;
        View rowB = null;
        // Finds B's row by its title; if no row matches, rowB stays null and swipe fails on it.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.textPrim);
            if (title != null && title.getText().toString().equals("B")) {
                rowB = list.getChildAt(i);
            }
        }

        swipe(list, rowB);
        // After the delete, C moves down from slot 3 to slot 2 and the count drops to 2.
        assertEquals(2, Slots.prefs().getInt("NUMBER", 0));
        assertEquals("A 8", slot(1));
        assertEquals("C 10", slot(2));
        assertEquals(List.of("A|5|Days", "C|7|Days"), ListJobsTest.rows());
        View undoBar = activity.findViewById(R.id.undobar);
        assertEquals(View.VISIBLE, undoBar.getVisibility());
        assertEquals("Countdown deleted", ((TextView) activity.findViewById(R.id.undobar_message)).getText().toString());
        assertFalse(SettingsStore.isAlarmSet(activity, 2));

        // The undo button is tapped through the window, as a finger would tap it, then the looper
        // runs for a second so the restore finishes.
        tap(activity, activity.findViewById(R.id.undobar_button));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Undo puts B back in slot 2, its old place, pushes C back to slot 3 and sets the alarm
        // for slot 2 again.
        assertEquals(3, Slots.prefs().getInt("NUMBER", 0));
        assertEquals("A 8", slot(1));
        assertEquals("B 9", slot(2));
        assertEquals("C 10", slot(3));
        assertTrue(SettingsStore.isAlarmSet(activity, 2));
        assertEquals(List.of("A|5|Days", "B|6|Days", "C|7|Days"), ListJobsTest.rows());
    }

    @Test
    public void menuDeleteOnTheDetailScreenShiftsTheLaterSlotsDown() {
        // openFirstDetail opens A, in slot 1; deleting it finishes the detail screen and moves B
        // and C down to slots 1 and 2.
        ItemDetailActivity detail = DetailJobsTest.openFirstDetail();
        shadowOf(detail).clickMenuItem(R.id.abDelete);
        assertTrue(detail.isFinishing());
        assertEquals(2, Slots.prefs().getInt("NUMBER", 0));
        assertEquals("B 9", slot(1));
        assertEquals("C 10", slot(2));
    }

    @Test
    public void aSwipeBelowTheRowsMovesNoRow() {
        // Party, two days past, sits in the list header, which is the list's first child; A is the
        // only row.
        Slots.store(Slots.countdown("Party", "", Slots.inDays(-2, 0, 0)), Slots.countdown("A", "first", Slots.inDays(5, 8, 0)));
        Robolectric.buildActivity(ItemListActivity.class).setup().visible();
        ShadowLooper.idleMainLooper();
        ListView list = ItemListFragment.listView;
        View header = list.getChildAt(0);
        // Swipes the header itself, then presses 5 px above the list's bottom edge, below every
        // row, and drags 190 px without lifting. After both gestures the header must not have
        // moved.
        swipe(list, header);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        float y = at[1] + list.getHeight() - 5;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, at[0] + 200, y, 0));
        assertEquals(0f, header.getTranslationX(), 0);
    }
}
