/*
 * Exercises the screen that adds a countdown, opened from the list's plus button. It covers saving
 * into the next free slot, when Done is enabled, the refusal of past dates, the colour dialog,
 * filling the fields from a calendar event, and an image fetched from the web. Holiday already
 * fills slot 1, so a new countdown lands in slot 2. Most steps call the screen's picker callbacks
 * directly, and tests read its static fields straight from ManagerActivity. Background tasks run
 * at once on the calling thread.
 */
package com.norvino.library.holocountownapp;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.norvino.holocountownappfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagerJobsTest {

    @Before
    public void oneCountdown() {
        Slots.store(Slots.countdown("Holiday", "Beach", Slots.inDays(10, 12, 0)));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static ManagerActivity openManager() {
        ItemListActivity list = ListJobsTest.startList();
        // The click only records the started intent, which then builds the manager.
        ItemListFragment.plusButton.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ManagerActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ManagerActivity.class, open).setup().get();
    }

    @Test
    public void addCountdownSavesTheNextSlotAndOpensIt() {
        ManagerActivity manager = openManager();
        ManagerActivity.titleEdit.setText("Trip");
        ManagerActivity.noteEdit.setText("Pack");
        manager.findViewById(R.id.manager_calendar).performClick();
        ShadowLooper.idleMainLooper();
        CalendarDatePickerDialog picker = (CalendarDatePickerDialog) manager.getSupportFragmentManager()
                .findFragmentByTag("fragment_date_picker_name");
        assertNotNull(picker);
        Calendar date = Slots.inDays(5, 0, 0);
        // The callbacks get Calendar's month, which counts from 0, and onTimeSet is given a null
        // picker.
        manager.onDateSet(picker, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        manager.onTimeSet(null, 9, 30);
        manager.onTextSubmit("#00ff00");
        assertTrue(ManagerActivity.doneButton.isEnabled());
        // Done saves into slot 2, with the month counted from 1 and the hour unpadded, and sends
        // the list an intent naming the new slot.
        ManagerActivity.doneButton.performClick();

        assertEquals(2, Slots.prefs().getInt("NUMBER", 0));
        assertEquals("Trip", Slots.prefs().getString("2TITLE", null));
        assertEquals("Pack", Slots.prefs().getString("2NOTE", null));
        assertEquals("" + (date.get(Calendar.MONTH) + 1), Slots.prefs().getString("2MONTH", null));
        assertEquals("9", Slots.prefs().getString("2HOUR", null));
        assertEquals("#00ff00", Slots.prefs().getString("2COLOR", null));
        Intent back = shadowOf(manager).getNextStartedActivity();
        assertEquals(2, back.getIntExtra("com.norvino.holocountownapp.ADDED_ID", 0));
        // A list started with ADDED_ID opens the detail screen for that slot, item 2, at once.
        ItemListActivity list = Robolectric.buildActivity(ItemListActivity.class, back).setup().get();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("item_id", 0));
    }

    @Test
    public void doneNeedsATitleAndAPastDateIsRefused() {
        ManagerActivity manager = openManager();
        // Done is enabled only while the title is not empty.
        assertFalse(ManagerActivity.doneButton.isEnabled());
        ManagerActivity.titleEdit.setText("Trip");
        assertTrue(ManagerActivity.doneButton.isEnabled());
        ManagerActivity.titleEdit.setText("");
        assertFalse(ManagerActivity.doneButton.isEnabled());

        Calendar yesterday = Slots.inDays(-1, 0, 0);
        // A date before today shows the past-event toast and leaves future false.
        manager.onDateSet(null, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        assertEquals(manager.getString(R.string.event_past_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ManagerActivity.future);

        // Discarded, the past date and a picked time are not the next countdown's.
        manager.onTimeSet(null, 9, 30);
        manager.getActionBar().getCustomView().findViewById(R.id.actionbar_discard).performClick();
        manager = openManager();
        ManagerActivity.titleEdit.setText("Trip");
        ManagerActivity.doneButton.performClick();
        // The next countdown gets hour 0 and counts as future, so neither the refused date nor the
        // 9:30 survived the discard, although the fields are static.
        assertEquals("0", Slots.prefs().getString("2HOUR", null));
        assertTrue(shadowOf(manager).getNextStartedActivity().getBooleanExtra("com.norvino.holocountownapp.ADDED_FUTURE", false));
    }

    @Test
    public void colourDialogTakesSwatchesCustomHexAndClear() {
        ManagerActivity manager = openManager();
        manager.findViewById(R.id.manager_color).performClick();
        ShadowLooper.idleMainLooper();
        ColorPickerDialog dialog = (ColorPickerDialog) manager.getFragmentManager().findFragmentByTag("fragmentTag");
        // Swatch 3 is stored as its hex string.
        dialog.getDialog().findViewById(R.id.btn3).performClick();
        assertEquals("#9c27b0", manager.selectedColor);

        manager.findViewById(R.id.manager_color).performClick();
        ShadowLooper.idleMainLooper();
        dialog = (ColorPickerDialog) manager.getFragmentManager().findFragmentByTag("fragmentTag");
        // Custom text must be hex; a three-digit code doubles each digit, so 0f8 becomes #00ff88.
        dialog.customEdit.setText("zz");
        assertFalse(dialog.useButton.isEnabled());
        dialog.customEdit.setText("0f8");
        assertTrue(dialog.useButton.isEnabled());
        dialog.useButton.performClick();
        assertEquals("#00ff88", manager.selectedColor);

        manager.findViewById(R.id.manager_color).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is opened once more, and its positive button clears the choice, leaving null.
        dialog = (ColorPickerDialog) manager.getFragmentManager().findFragmentByTag("fragmentTag");
        ((android.app.AlertDialog) dialog.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(manager.selectedColor);
    }

    static void pickEvent(ManagerActivity manager) {
        // The dialog must list one of the provider's two events, with the week-number entry left
        // out, and the click picks that one.
        manager.findViewById(R.id.manager_calendar_pick).performClick();
        ShadowLooper.idleMainLooper();
        CalendarEventPickerDialog dialog = (CalendarEventPickerDialog) manager.getFragmentManager()
                .findFragmentByTag("calendarEventSelectorTag");
        ListView events = (ListView) dialog.getDialog().findViewById(R.id.calendar_pick_list_view);
        assertEquals(1, events.getAdapter().getCount());
        events.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void calendarEventFillsTheCountdownAndAPastOneIsRefused() {
        // The provider's events start three days ago at 18:15, so the pick is refused like a past
        // date.
        CalendarProvider.start = Slots.inDays(-3, 18, 15).getTimeInMillis();
        // Registers the fake calendar under the authority com.android.calendar, which the screen's
        // query reaches.
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        ManagerActivity manager = openManager();
        pickEvent(manager);
        assertEquals(manager.getString(R.string.event_past_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ManagerActivity.future);

        CalendarProvider.start = Slots.inDays(3, 18, 15).getTimeInMillis();
        // The same pick, now three days ahead: the title, note and hour come from the Dentist
        // event, and Done marks the result as future.
        pickEvent(manager);
        assertEquals("Dentist", ManagerActivity.titleEdit.getText().toString());
        assertEquals("Bring the card", ManagerActivity.noteEdit.getText().toString());
        assertEquals(18, ManagerActivity.hour);
        ManagerActivity.doneButton.performClick();
        Intent back = shadowOf(manager).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("com.norvino.holocountownapp.ADDED_FUTURE", false));
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void webImageIsDownloadedThenLoaded() throws Exception {
        ManagerActivity manager = openManager();
        ManagerActivity.pickImageButton.performClick();
        Intent pick = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A web Uri picked as the image is not loaded directly; it becomes a single download
        // manager request.
        Intent picked = new Intent().setData(Uri.parse("http://localhost/cake.jpg"));
        shadowOf(manager).receiveResult(pick, android.app.Activity.RESULT_OK, picked);

        DownloadManager downloads = (DownloadManager) manager.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("http://localhost/cake.jpg", shadowOf(request).getUri().toString());
        // The file name comes from the request's destination, as the screen chose it.
        String name = shadowOf(request).getDestination().getLastPathSegment();

        // The download manager writes the file, then reports it done.
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/HoloCountdownImages/" + name);
        DetailJobsTest.copyImage(file);
        // Marking the request successful and broadcasting completion makes the screen load the
        // file, store its path and show it as a CircleBitmapDrawable.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        manager.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper();

        assertEquals(file.getPath(), ManagerActivity.imagePath);
        assertTrue(ManagerActivity.pickImageButton.getBackground() instanceof CircleBitmapDrawable);
    }
}
