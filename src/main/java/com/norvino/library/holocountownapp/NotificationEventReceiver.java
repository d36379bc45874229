/*
 * Deletes one event when a broadcast with action "1" arrives. Events are stored as preference keys
 * with the slot number as prefix, so the event in slot id is overwritten by shifting each later
 * slot down by one, and NUMBER is then lowered by one. After the commit, the list and menu are
 * refreshed, a single-pane detail screen is closed, and the notification with the same id is
 * canceled.
 */
package com.norvino.library.holocountownapp;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationEventReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("1")) {
        	SettingsStore.init(context);
        	// id is both the slot to delete and the notification id; a missing extra gives 0.
        	int id = intent.getIntExtra("id_key_notif", 0);
        	int currentNumber = SettingsStore.getIntPref("NUMBER", 0);
        	
        	// Example: with NUMBER 3 and id 1, slot 1 takes slot 2's values, slot 2 takes slot
        	// 3's, and NUMBER becomes 2. If id is NUMBER or more, nothing is shifted, but NUMBER
        	// is still lowered.
        	for (int i = id; i < currentNumber; i++) {
				// Missing fields are written as the "887" fallback; COLOR and AVERAGE fall back to
				// an empty string.
				String tt = SettingsStore.getStringPref(Integer.toString(i + 1) + "TITLE", "887");
				String yr = SettingsStore.getStringPref(Integer.toString(i + 1) + "YEAR", "887");
				String mn = SettingsStore.getStringPref(Integer.toString(i + 1) + "MONTH", "887");
				String dy = SettingsStore.getStringPref(Integer.toString(i + 1) + "DAY", "887");
				String hr = SettingsStore.getStringPref(Integer.toString(i + 1) + "HOUR", "887");
				String mi = SettingsStore.getStringPref(Integer.toString(i + 1) + "MINUTE", "887");
				String nt = SettingsStore.getStringPref(Integer.toString(i + 1) + "NOTE", "887");
				String img = SettingsStore.getStringPref(Integer.toString(i + 1) + "IMAGE", "887");
				String col = SettingsStore.getStringPref(Integer.toString(i + 1) + "COLOR", "");
				String avg = SettingsStore.getStringPref(Integer.toString(i + 1) + "AVERAGE", "");
				
				SettingsStore.putStringPref(Integer.toString(i) + "TITLE", tt);
				SettingsStore.putStringPref(Integer.toString(i) + "YEAR", yr);
				SettingsStore.putStringPref(Integer.toString(i) + "MONTH", mn);
				SettingsStore.putStringPref(Integer.toString(i) + "DAY", dy);
				SettingsStore.putStringPref(Integer.toString(i) + "HOUR", hr);
				SettingsStore.putStringPref(Integer.toString(i) + "MINUTE", mi);
				SettingsStore.putStringPref(Integer.toString(i) + "NOTE", nt);
				SettingsStore.putStringPref(Integer.toString(i) + "IMAGE", img);
				SettingsStore.putStringPref(Integer.toString(i) + "COLOR", col);
				SettingsStore.putStringPref(Integer.toString(i) + "AVERAGE", avg);
			}
        	
        	// The keys of the old last slot stay stored; only the lower NUMBER hides them.
        	SettingsStore.putIntPref("NUMBER", currentNumber - 1);
    		SettingsStore.commitPrefs();
    		// The list count is reloaded so the list drops the deleted event.
    		ItemListFragment.itemCount = SettingsStore.getIntPref("NUMBER", 0);
    		
    		// Failures while refreshing the list are ignored so that the notification is still
    		// canceled.
    		try {
    			ItemListFragment.refreshList(true, context);
    		} catch (Exception ex) { }
    		
    		try {
    			if (ItemListActivity.isAlive) {
		        	ItemListActivity.updateMenuVisibility(context);
		        	ItemListActivity.clearDetailIfShowing(id, context);
					ItemListFragment.refreshList(true, context);
					// In single-pane mode the detail screen may be showing the deleted event, so
					// it is closed.
					if (!SettingsStore.isTwoPane() && ItemDetailActivity.isRunning) {
						Activity detail = (Activity) ItemDetailActivity.activeInstance;
						detail.finish();
					}
    			}
			} catch (Exception ex) { }
    		
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(id);
        }
	}
}
