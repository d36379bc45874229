package com.norvino.library.holocountownapp;

import android.app.backup.BackupManager;
import android.preference.Preference;

final class BackupPreferenceListener implements Preference.OnPreferenceChangeListener {

    // Called whenever a preference is changed.
    // It notifies the BackupManager that data has changed

    final SettingsActivity activity;

    BackupPreferenceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true lets every change be saved; each change also asks the backup service to
     * schedule a backup.
     */
    public final boolean onPreferenceChange(Preference preference, Object value) {

        new BackupManager(SettingsStore.appContext).dataChanged();

        SettingsStore.updateWidgets(); // Updates the widgets
        return true;
    }

}
