/*
 * Tests the settings screen reached from the list menu, the translucent theme, and the preferences
 * file that backup reads. The first test reads the summaries and changes three preferences by
 * calling their change listeners directly. It then checks the widget redraw, the backup request
 * and the restart dialog that follow. The second test commits the immersive flag before the list
 * starts and checks the bars, the plus button's margin and the list padding. The third starts the
 * list with no stored countdowns and reads the count from CountdownBackupHelper.PREFS.
 */
package com.norvino.library.holocountownapp;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.norvino.holocountownappfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @SuppressWarnings("deprecation")
    @Test
    public void settingsShowTheirSummariesUpdateTheWidgetsAndAskForBackupAndRestart() {
        Slots.store(Slots.countdown("Trip", "", Slots.inDays(3, 12, 0)));
        ItemListActivity list = ListJobsTest.startList();
        // Creates a list widget beforehand so that the transparency change has a widget to redraw.
        int widget = shadowOf(AppWidgetManager.getInstance(list)).createWidget(ListWidgetProvider.class, R.layout.widget_list);
        shadowOf(list).clickMenuItem(R.id.settings);
        Intent open = shadowOf(list).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();

        ListPreference trans = (ListPreference) settings.findPreference("trans");
        assertEquals("0 percent", trans.getSummary().toString());
        assertEquals("By date", settings.findPreference("sort").getSummary().toString());
        assertEquals("At the time", settings.findPreference("notifoffset").getSummary().toString());

        // Calling the listener does not store the value, so setValue follows. The summary then
        // reads the stored "5" as 50 percent, where "0" read as 0 percent.
        trans.getOnPreferenceChangeListener().onPreferenceChange(trans, "5");
        trans.setValue("5");
        // Lets the posted widget update run before the widget view is read.
        ShadowLooper.idleMainLooper();
        assertEquals("50 percent", trans.getSummary().toString());
        android.view.View widgetList = shadowOf(AppWidgetManager.getInstance(list)).getViewFor(widget)
                .findViewById(R.id.widget_list_view);
        // The background's alpha byte is 0x80, 128 of 255, which matches the 50 percent setting.
        assertEquals(0x80d1d1d1, ((ColorDrawable) widgetList.getBackground()).getColor());

        CheckBoxPreference icon = (CheckBoxPreference) settings.findPreference("icon");
        icon.getOnPreferenceChangeListener().onPreferenceChange(icon, false);
        // The shadow records a dataChanged call on BackupManager, which is how the icon change is
        // seen to ask for a backup.
        assertTrue(shadowOf(new BackupManager(settings)).isDataChanged());

        CheckBoxPreference immersive = (CheckBoxPreference) settings.findPreference("immersive");
        immersive.getOnPreferenceChangeListener().onPreferenceChange(immersive, true);
        // Runs the looper so the restart dialog is shown before ShadowDialog is asked for it.
        ShadowLooper.idleMainLooper();
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.restart_app), restart.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void translucentThemeTintsTheBarsAndPadsTheList() {
        Slots.store(Slots.countdown("Trip", "", Slots.inDays(3, 12, 0)));
        // Committed synchronously before the list starts, because the theme is chosen while the
        // activity is created.
        Slots.prefs().edit().putBoolean("immersive", true).commit();
        ItemListActivity list = ListJobsTest.startList();

        // Both useTransparentTheme and SettingsStore.systemBarConfig are static fields set while
        // the list starts.
        assertTrue(ItemListActivity.useTransparentTheme);
        int flags = list.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0);
        assertNotNull(SettingsStore.systemBarConfig);
        RelativeLayout.LayoutParams fab = (RelativeLayout.LayoutParams) ItemListFragment.plusButton.getLayoutParams();
        // The dimension is cast to int, truncating any fraction, to match the integer bottom
        // margin.
        assertEquals((int) list.getResources().getDimension(R.dimen.trans_bottom), fab.bottomMargin);
        // A positive height on the pusher view shows that the list was padded for the translucent
        // bars.
        assertTrue(list.findViewById(R.id.list_pusher_view).getLayoutParams().height > 0);
    }

    @Test
    public void backupHoldsThePreferencesTheAppWrites() {
        // Nothing is stored first, so this start seeds one sample countdown.
        Robolectric.buildActivity(ItemListActivity.class).setup();
        // Reads the count from the file named by CountdownBackupHelper.PREFS. The test fails if
        // the app writes its countdowns to a file other than the one backup holds.
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences(CountdownBackupHelper.PREFS, Context.MODE_PRIVATE).getInt("NUMBER", 0));
    }
}
