package com.norvino.library.holocountownapp;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

/**
 * Registers the preferences file named by PREFS with the backup service under PREFS_BACKUP_KEY.
 * Only that file is backed up.
 */
public class CountdownBackupHelper extends BackupAgentHelper {
	static final String PREFS = "com.norvino.holocountownappfree_preferences";
	static final String PREFS_BACKUP_KEY = "CountdownBackup";    // A key to uniquely identify the set of backup data
	
	// Apparently does all the work of making a backup.
    @Override
    public void onCreate() {
    	SharedPreferencesBackupHelper backup = new SharedPreferencesBackupHelper(this, PREFS);
    	addHelper(PREFS_BACKUP_KEY, backup);
    }
}
