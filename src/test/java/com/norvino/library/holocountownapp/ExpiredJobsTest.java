/*
 * Covers countdowns whose date has passed, which the list shows in its header rather than as rows.
 * Tapping one opens a dialog with its title, date and note, and the dialog's positive button
 * deletes it. The header's delete-all button removes every expired countdown after a confirm. Each
 * delete closes the gap, moving later countdowns down a slot. A widget intent that names an
 * expired slot opens the same dialog directly.
 */
package com.norvino.library.holocountownapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvino.holocountownappfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExpiredJobsTest {

    /** A date last December, at 10:00. */
    static Calendar lastDecember() {
        // Today at 10:00, moved to December 5 of the year before, so the date is always past and
        // the dialog's date text is fixed.
        Calendar c = Slots.inDays(0, 10, 0);
        c.set(c.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 5);
        return c;
    }

    static String dialogText(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void expiredCountdownOpensItsDialogDeletesAndAllGoAfterAConfirm() {
        // Party, Exam and Concert are past. Party is in slot 1, so deleting it moves Holiday to
        // slot 1.
        Slots.store(Slots.countdown("Party", "Cake", lastDecember()),
                Slots.countdown("Holiday", "Beach", Slots.inDays(10, 12, 0)),
                Slots.countdown("Exam", "", Slots.inDays(-2, 12, 0)),
                Slots.countdown("Concert", "", Slots.inDays(-1, 12, 0)),
                Slots.countdown("Trip", "", Slots.inDays(20, 12, 0)));
        ListJobsTest.startList();
        ViewGroup parent = (ViewGroup) ItemListFragment.headerView.findViewById(R.id.base_header_item_layout_parent);
        ViewGroup party = null;
        // Header rows are ViewGroups whose first child holds the title; other children are
        // skipped, and party stays null if no row says Party.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ViewGroup
                    && ((TextView) ((ViewGroup) parent.getChildAt(i)).getChildAt(0)).getText().toString().equals("Party")) {
                party = (ViewGroup) parent.getChildAt(i);
            }
        }
        party.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Party", dialogText(dialog, R.id.expired_title));
        assertEquals("December 5 " + lastDecember().get(Calendar.YEAR), dialogText(dialog, R.id.expired_date));
        assertEquals("Cake", dialogText(dialog, R.id.expired_note));

        // Deleting Party alone drops the count from 5 to 4.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(4, Slots.prefs().getInt("NUMBER", 0));
        assertEquals("Holiday", Slots.prefs().getString("1TITLE", null));

        // The second child of the header's first child is the delete-all button; after its confirm
        // only the two future countdowns remain, in slots 1 and 2.
        android.view.View done = ((ViewGroup) ((ViewGroup) ItemListFragment.headerView).getChildAt(0)).getChildAt(1);
        done.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, Slots.prefs().getInt("NUMBER", 0));
        assertEquals("Holiday", Slots.prefs().getString("1TITLE", null));
        assertEquals("Trip", Slots.prefs().getString("2TITLE", null));
        assertEquals(List.of("Holiday|10|Days", "Trip|20|Days"), ListJobsTest.rows());
    }

    @Test
    public void deletingTheLastCountdownWhenExpiredTakesTheHeaderAway() {
        Slots.store(Slots.countdown("Party", "Cake", lastDecember()));
        ListJobsTest.startList();
        ((ViewGroup) ((ViewGroup) ItemListFragment.headerView).getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The default of -1 tells a missing count apart from a stored 0; with nothing left, the
        // list has no header views.
        assertEquals(0, Slots.prefs().getInt("NUMBER", -1));
        assertEquals(0, ItemListFragment.listView.getHeaderViewsCount());
    }

    @Test
    public void expiredCountdownFromAWidgetShowsItsStoredDateAndNote() {
        Slots.store(Slots.countdown("Holiday", "Beach", Slots.inDays(10, 12, 0)),
                Slots.countdown("Party", "Cake", lastDecember()));
        // The extras give the slot, 2, and the title of the tapped widget. The list opens the
        // dialog from them without a tap, showing the date and note that slot 2 stores.
        Intent fromWidget = new Intent()
                .putExtra("com.norvino.holocountownapp.WIDGET_PACKAGE", 2)
                .putExtra("com.norvino.holocountownapp.WIDGET_PACKAGE_TITLE", "Party");
        Robolectric.buildActivity(ItemListActivity.class, fromWidget).setup();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Party", dialogText(dialog, R.id.expired_title));
        assertEquals("December 5 " + lastDecember().get(Calendar.YEAR), dialogText(dialog, R.id.expired_date));
        assertEquals("Cake", dialogText(dialog, R.id.expired_note));
    }
}
