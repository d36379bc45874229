/*
 * Robolectric tests of the countdown alarm. Before each test, two countdowns are stored: Trip
 * three days ahead at 12:00 and Exam five days ahead at 9:15. The first test sets the alarm from
 * the detail screen, checks its trigger time less the offset, fires it, and follows the
 * notification's delete action to the shifted slots. The second test checks on a tablet that the
 * alarm menu item hides after a delete and shows again once a countdown is clicked.
 */
package com.norvino.library.holocountownapp;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.norvino.holocountownappfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode runs bitmap decoding and drawing as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlarmJobsTest {

    Calendar date;

    @Before
    public void twoCountdowns() {
        // Running every AsyncTask on the calling thread makes execute finish before the next line,
        // so the tests do not wait for tasks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        date = Slots.inDays(3, 12, 0);
        Slots.store(Slots.countdown("Trip", "Pack", date), Slots.countdown("Exam", "Maths", Slots.inDays(5, 9, 15)));
    }

    @Test
    public void alarmPostsTheNotificationWhoseDeleteRemovesTheCountdown() throws Exception {
        File image = new File(Environment.getExternalStorageDirectory(), "Pictures/trip.jpg");
        DetailJobsTest.copyImage(image);
        // Slot 1 gets an image on external storage and a 15-minute offset, committed before the
        // detail screen opens.
        Slots.prefs().edit().putString("notifoffset", "15").putString("1IMAGE", image.getPath()).commit();
        ItemDetailActivity detail = DetailJobsTest.openFirstDetail();
        shadowOf(detail).clickMenuItem(R.id.abAlarm);
        assertEquals(detail.getString(R.string.alarm_set), ShadowToast.getTextOfLatestToast());
        assertTrue(SettingsStore.isAlarmSet(detail, 1));

        AlarmManager alarms = (AlarmManager) detail.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(date.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        // 12:00 less the 15-minute offset gives 11:45 on the same day of the year.
        assertEquals(11, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));

        // Sending the operation delivers the broadcast, and idling the main looper lets the posted
        // work finish.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        // Once fired, slot 1 no longer has an alarm PendingIntent.
        assertFalse(SettingsStore.isAlarmSet(detail, 1));
        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Trip", shadowOf(notification).getContentTitle().toString());
        assertNotNull(notification.getLargeIcon());
        assertEquals(detail.getString(R.string.notif_1), shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ItemListActivity.class.getName(), open.getComponent().getClassName());
        // The content intent opens the list with slot 1 in that extra.
        assertEquals(1, open.getIntExtra("com.norvino.holocountownapp.WIDGET_PACKAGE", 0));

        PendingIntent delete = notification.actions[0].actionIntent;
        assertEquals(detail.getString(R.string.delete_countdown), notification.actions[0].title.toString());
        delete.send();
        ShadowLooper.idleMainLooper();
        // Deleting slot 1 moves Exam down from slot 2 with all its fields, including hour "9" and
        // minute "15", and lowers NUMBER to 1.
        assertEquals(1, Slots.prefs().getInt("NUMBER", 0));
        assertEquals("Exam", Slots.prefs().getString("1TITLE", null));
        assertEquals("Maths", Slots.prefs().getString("1NOTE", null));
        assertEquals("9", Slots.prefs().getString("1HOUR", null));
        assertEquals("15", Slots.prefs().getString("1MINUTE", null));
        // The delete also removes the notification.
        assertEquals(0, shadowOf(notifications).size());
        // The list, still open under the detail screen, shows the one countdown left.
        assertEquals(1, ListJobsTest.rows().size());
        assertTrue(ListJobsTest.rows().get(0).startsWith("Exam|"));
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void alarmComesBackToATabletsMenuWithTheNextCountdown() {
        // The sw600dp qualifier makes isTwoPane true, so the list runs in its two-pane form.
        ItemListActivity list = ListJobsTest.startList();
        // After the menu delete, given a second of main looper time, the alarm item is hidden.
        shadowOf(list).clickMenuItem(R.id.abDelete);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(ItemListActivity.alarmItem.isVisible());
        // Position getHeaderViewsCount() is the first countdown row after the headers, and
        // clicking it brings the alarm item back.
        ItemListFragment.listView.performItemClick(null, ItemListFragment.listView.getHeaderViewsCount(), 0);
        ShadowLooper.idleMainLooper();
        assertTrue(ItemListActivity.alarmItem.isVisible());
    }
}
