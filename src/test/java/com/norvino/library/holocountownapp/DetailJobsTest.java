/*
 * Drives the countdown detail screen: the time left and its breakdown, the edits made through its
 * overflow controls and menu, and the full-screen image viewer. Each test stores its countdowns,
 * taps the first list row through openFirstDetail, and reads the screen back through text or
 * through the preferences of slot 1. The default zone is UTC and background tasks run at once on
 * the calling thread. Dates worked out here with LocalDate and Calendar therefore match the
 * screen's, and loaded images are in place before the asserts. DeleteJobsTest and ManagerJobsTest
 * reuse openFirstDetail and copyImage.
 */
package com.norvino.library.holocountownapp;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.norvino.holocountownappfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailJobsTest {

    @Before
    public void utc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Taps the first countdown row of the list and opens the detail screen it asks for. */
    static ItemDetailActivity openFirstDetail() {
        // List positions count the header views first, so with an expired header the first
        // countdown is at position 1, and otherwise at 0.
        ItemListActivity list = ListJobsTest.startList();
        int position = ItemListFragment.listView.getHeaderViewsCount();
        // The click only records the started intent; the detail activity is then built from that
        // same intent, so it gets the item id the list put in it.
        ItemListFragment.listView.performItemClick(null, position, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), open.getComponent().getClassName());
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, open).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return detail;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void copyImage(File file) throws Exception {
        // Creates any missing folders, then copies the bundled christmas.jpg asset over any file
        // already at that path.
        file.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("christmas.jpg");
             OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
    }

    /** Asserts that the view shows the decoded 320x200 JPEG that copyImage wrote. */
    static void assertShowsImage(ImageView view) {
        // A drawable of another type fails the cast, and a missing drawable fails with a
        // NullPointerException.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(320, shown.getWidth());
        assertEquals(200, shown.getHeight());
    }

    @Test
    public void countdownDetailShowsTheTimeLeftAndTicks() throws Exception {
        // The date is forty days on at 23:59; the expected count is taken between calendar dates,
        // 40 here, not from the hours left.
        Calendar date = Slots.inDays(40, 23, 59);
        Slots.store(Slots.countdown("Trip", "Pack the bags", date));
        ItemDetailActivity detail = openFirstDetail();

        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.now().plusDays(40));
        assertEquals("Trip", text(detail, R.id.title_view));
        assertEquals("Pack the bags", text(detail, R.id.countdown_note));
        assertEquals("" + days, text(detail, R.id.detail_big_text));
        assertEquals("Days", text(detail, R.id.detail_big_days));
        // The date text must start with the day of the month and a space, and end with the year.
        assertEquals(date.get(Calendar.DAY_OF_MONTH) + " ", text(detail, R.id.detail_date).substring(0,
                text(detail, R.id.detail_date).indexOf(' ') + 1));
        assertTrue(text(detail, R.id.detail_date).endsWith("" + date.get(Calendar.YEAR)));
        String seconds = text(detail, R.id.total_seconds);
        // The sleep moves the real clock past a second and the idle runs the tick the screen
        // posted, so the seconds total must have changed.
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNotEquals(seconds, text(detail, R.id.total_seconds));
    }

    @Test
    public void breakdownCountsYearsMonthsAndDays() {
        LocalDate target = LocalDate.now().plusMonths(14);
        Calendar date = Slots.inDays(0, 23, 59);
        // The same day of the month, fourteen months on: 1 year, 2 months and 0 days.
        date.set(target.getYear(), target.getMonthValue() - 1, LocalDate.now().getDayOfMonth());
        Slots.store(Slots.countdown("Far", "", date));
        ItemDetailActivity detail = openFirstDetail();

        // Each number and its word sit in separate views; the word is singular for 1, as in Year,
        // and plural for 2 and for 0.
        assertEquals("1 Year 2 Months 0 Days", text(detail, R.id.years_remaining) + " " + text(detail, R.id.years_remaining_text)
                + " " + text(detail, R.id.months_remaining) + " " + text(detail, R.id.months_remaining_text)
                + " " + text(detail, R.id.days_remaining) + " " + text(detail, R.id.days_remaining_text));
    }

    @Test
    public void editCountdownChangesTitleColourDateTimeAndImage() throws Exception {
        Slots.store(Slots.countdown("Trip", "Pack", Slots.inDays(40, 12, 0)));
        ItemDetailActivity detail = openFirstDetail();
        // The overflow button shows the edit controls; it is clicked again before each later
        // choice.
        detail.findViewById(R.id.detail_overflow).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.edit_image).getVisibility());

        detail.findViewById(R.id.edit_image).performClick();
        ShadowLooper.idleMainLooper();
        // dialog finds the edit dialog among the framework fragments; clearing the note must hide
        // the whole note layout.
        AlertDialog edit = (AlertDialog) dialog(detail, EditTextDialogFragment.class).getDialog();
        ((EditText) edit.findViewById(R.id.edit_dialog_title)).setText("Journey");
        ((EditText) edit.findViewById(R.id.edit_dialog_note)).setText("");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Journey", Slots.prefs().getString("1TITLE", null));
        assertEquals("Journey", text(detail, R.id.title_view));
        assertEquals(View.GONE, detail.findViewById(R.id.detail_note_layout).getVisibility());

        detail.findViewById(R.id.detail_overflow).performClick();
        detail.findViewById(R.id.detail_color).performClick();
        ShadowLooper.idleMainLooper();
        // The first swatch is stored under 1COLOR as its hex string.
        dialog(detail, ColorPickerDialog.class).getDialog().findViewById(R.id.btn1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("#e51c23", Slots.prefs().getString("1COLOR", null));

        detail.findViewById(R.id.detail_overflow).performClick();
        detail.findViewById(R.id.detail_calendar).performClick();
        ShadowLooper.idleMainLooper();
        CalendarDatePickerDialog datePicker = (CalendarDatePickerDialog) detail.getSupportFragmentManager()
                .findFragmentByTag("fragment_date_picker_name");
        assertNotNull(datePicker);
        // The pickers are not driven by touch; the fragment's callbacks get the picked values,
        // with Calendar's month, which counts from 0.
        ItemDetailFragment fragment = (ItemDetailFragment) detail.getFragmentManager().findFragmentById(R.id.item_detail_container);
        Calendar later = Slots.inDays(60, 0, 0);
        fragment.onDateSet(datePicker, later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        // The month is stored counting from 1, and the hour and minute without padding, as 7 and
        // 45.
        assertEquals("" + (later.get(Calendar.MONTH) + 1), Slots.prefs().getString("1MONTH", null));
        assertEquals("" + later.get(Calendar.DAY_OF_MONTH), Slots.prefs().getString("1DAY", null));

        detail.findViewById(R.id.detail_overflow).performClick();
        detail.findViewById(R.id.detail_time).performClick();
        ShadowLooper.idleMainLooper();
        RadialTimePickerDialog timePicker = (RadialTimePickerDialog) detail.getSupportFragmentManager()
                .findFragmentByTag("timePickerDialogFragmentDetail");
        assertNotNull(timePicker);
        fragment.onTimeSet(timePicker, 7, 45);
        assertEquals("7", Slots.prefs().getString("1HOUR", null));
        assertEquals("45", Slots.prefs().getString("1MINUTE", null));

        detail.findViewById(R.id.edit_countdown_image).performClick();
        // The pick asks for ACTION_GET_CONTENT. The result returns a file Uri to the copied JPEG,
        // whose path is stored under 1IMAGE, together with a colour under 1AVERAGE that starts
        // with #.
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(Environment.getExternalStorageDirectory(), "Pictures/trip.jpg");
        copyImage(image);
        shadowOf(detail).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ShadowLooper.idleMainLooper();
        assertEquals(image.getPath(), Slots.prefs().getString("1IMAGE", null));
        assertTrue(ItemDetailFragment.hasImage());
        assertShowsImage((ImageView) detail.findViewById(R.id.detail_image));
        assertTrue(Slots.prefs().getString("1AVERAGE", "").startsWith("#"));

        // The clear item asks for a confirm; its positive button leaves an empty path rather than
        // a missing key.
        shadowOf(detail).clickMenuItem(R.id.abClear);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", Slots.prefs().getString("1IMAGE", null));
    }

    @Test
    public void imageViewerShowsTheImageAndATapTogglesTheBars() throws Exception {
        // The image is written to its folder and its path goes straight into the preferences, so
        // no pick is needed.
        File image = new File(Environment.getExternalStorageDirectory(), "Pictures/HoloCountdownImages/trip.jpg");
        copyImage(image);
        Slots.store(Slots.countdown("Trip", "", Slots.inDays(40, 12, 0)));
        Slots.prefs().edit().putString("1IMAGE", image.getPath()).commit();
        ItemDetailActivity detail = openFirstDetail();

        detail.findViewById(R.id.detail_image).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        // Tapping the image opens the viewer with the extra id set to 1, the slot shown.
        assertEquals(ImageViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("id", 0));
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open).setup().visible().get();
        ShadowLooper.idleMainLooper();
        android.widget.ImageButton shown = (android.widget.ImageButton) viewer.findViewById(R.id.viewer_image);
        assertShowsImage(shown);

        // The system bars start visible; one tap on the image must set the hide-navigation flag on
        // the container.
        assertTrue(viewer.systemUi.isVisible());
        shown.performClick();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, ViewerFlags.hidden(ImageViewerActivity.imageContainer));
    }

    static DialogFragment dialog(android.app.Activity activity, Class<? extends DialogFragment> type) {
        // Searches the framework fragment manager only; the date and time pickers live in the
        // support manager and are looked up by tag instead. Throws an AssertionError naming the
        // type when none is open.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The navigation part of a view's system UI flags. */
    static final class ViewerFlags {
        static int hidden(View view) {
            // Yields SYSTEM_UI_FLAG_HIDE_NAVIGATION while that flag is set and 0 otherwise, with
            // all other flags masked out.
            return view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }
}
