package com.norvino.library.holocountownapp;

import android.app.AlertDialog;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.RingtonePreference;
import android.text.TextUtils;

import com.norvino.holocountownappfree.R;

/**
 * A preference value change listener that updates the preference's summary
 * to reflect its new value.
 */
final class PreferenceSummaryListener implements Preference.OnPreferenceChangeListener {

    final SettingsActivity activity;

    PreferenceSummaryListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public final boolean onPreferenceChange(Preference preference, Object value) {

        // A null value becomes an empty string, which a ringtone preference shows as ERROR.
        String stringValue = value != null ? value.toString() : "";

        SettingsStore.updateWidgets(); // Updates the widgets

        // Changing this preference asks the user to restart the app
        if (preference == SettingsActivity.immersivePreference && !activity.ready) {

            // The dialog opens only while activity.ready is false; both buttons get listeners that
            // hold this object.
            AlertDialog.Builder b = new AlertDialog.Builder(activity.context);
            b.setPositiveButton(activity.getString(R.string.restart_app), new RestartOkListener(this));
            b.setNegativeButton(activity.getString(R.string.later), new RestartLaterListener(this));
            b.setMessage(activity.getString(R.string.restart_desc));
            b.create().show();

        }

        if (preference instanceof ListPreference) {

            // Any list preference change marks the store as initialized.
            SettingsStore.initialized = true;

            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);

            // An index of -1, a value not among the entries, clears the summary; any exception
            // leaves the previous summary in place.
            try {
                // Set the summary to reflect the new value.
                preference.setSummary(
                        index >= 0
                                ? listPreference.getEntries()[index]
                                : null);

            } catch (Exception e) {
            } // List item default summary


        } else if (preference instanceof RingtonePreference) {

            // For ringtone preferences, look up the correct display value
            // using RingtoneManager.
            if (TextUtils.isEmpty(stringValue)) {
                preference.setSummary("ERROR");

            } else {
                // getRingtone returns null when the URI cannot be resolved, which clears the
                // summary below.
                Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(stringValue));

                if (ringtone == null) {
                    // Clear the summary if there was a lookup error.
                    preference.setSummary(null);
                } else {
                    // Set the summary to reflect the new ringtone display
                    // name.
                    String name = ringtone.getTitle(preference.getContext());
                    preference.setSummary(name);
                }
            }

        } else {
            // For all other preferences, set the summary to the value's simple string representation.
            preference.setSummary(stringValue);
        }
        // Returning true keeps the new value for every preference type.
        return true;
    }

}
