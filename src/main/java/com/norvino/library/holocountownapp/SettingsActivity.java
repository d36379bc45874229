/*
 * Shows the app's settings screen from an XML resource. Each list preference, and the immersive
 * check box where it applies, goes through bindPreference, which attaches one shared change
 * listener and calls it once with the stored value. The immersive option exists only on KitKat,
 * the backup check box gets a listener of its own, and onStart sets the action bar title.
 */
package com.norvino.library.holocountownapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import com.norvino.holocountownappfree.R;

public class SettingsActivity extends PreferenceActivity {
	/**
	 * Stays true while onCreate binds the preferences and the listener is called with their stored
	 * values, and turns false at the end of onCreate.
	 */
	public boolean ready = true;
	static ListPreference sortPreference;
	static CheckBoxPreference immersivePreference;
	public Context context;
	
	/**
	 * A single listener instance is shared by every bound preference and receives this activity.
	 */
	private Preference.OnPreferenceChangeListener changeListener = new PreferenceSummaryListener(this);
	
	@SuppressWarnings("deprecation")
	private void bindPreference(Preference listPref) {
		listPref.setOnPreferenceChangeListener(changeListener);
		
		try {
			changeListener.onPreferenceChange(listPref, PreferenceManager
		            .getDefaultSharedPreferences(listPref.getContext()).getString(listPref.getKey(), ""));
		} catch (Exception ex) { // stored value is not a string, e.g. a check box
			changeListener.onPreferenceChange(listPref, null);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		context = this;
		
		SettingsStore.setupTint(this);
		
		// SettingsStore is set up before the preferences are bound and their listener is called.
		SettingsStore.init(this);
		addPreferencesFromResource(R.xml.preference);
		
		ListPreference tran = (ListPreference) findPreference("trans");
		bindPreference(tran);
		ListPreference darken = (ListPreference) findPreference("darken");
		bindPreference(darken);
		ListPreference blur = (ListPreference) findPreference("blur");
		bindPreference(blur);
		ListPreference crop = (ListPreference) findPreference("crop");
		bindPreference(crop);
		
		ListPreference notifMinutes = (ListPreference) findPreference("notifoffset");
		bindPreference(notifMinutes);
		
		// On KitKat the immersive check box is bound; on earlier versions it is removed from the
		// display category, but the static field still holds it.
		if (SettingsStore.isKitKat()) {
			immersivePreference = (CheckBoxPreference) findPreference("immersive");
			bindPreference(immersivePreference);
		} else {
			PreferenceCategory display = (PreferenceCategory) findPreference("display");
			immersivePreference = (CheckBoxPreference) findPreference("immersive");
			display.removePreference(immersivePreference);
		}
		
		// The sort preference is kept in a static field as well as bound.
		sortPreference = (ListPreference) findPreference("sort");
		bindPreference(sortPreference);
		
		CheckBoxPreference backupPref = (CheckBoxPreference) findPreference("icon");
		// The backup check box does not use the shared listener.
		backupPref.setOnPreferenceChangeListener(new BackupPreferenceListener(this));
		
		// From here on, calls to the listener come from real changes, not from binding.
		ready = false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(
				R.menu.settings_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean retVal = true;
        switch (item.getItemId()) {
            case R.id.action_about:
				Intent aboutIntent = new Intent(this, AboutActivity.class);
				startActivity(aboutIntent);
                break;
			default:
				retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// The action bar is set up first, and the title set below replaces the one it was given.
		SettingsStore.setupActionBar(this, getActionBar(), getTitle().toString(), getWindow());
		
		if (getActionBar() != null) {
			// The title is upper-cased with a leading space unless isKitKatWatch is true.
			if (SettingsStore.isKitKatWatch()) {
				getActionBar().setTitle(getString(R.string.settings));
			} else {
				getActionBar().setTitle(" " + getString(R.string.settings).toUpperCase());
			}
		}
	}
}
