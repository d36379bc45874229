/*
 * Runs in the background for the alarm id carried in the intent. It cancels that alarm and posts a
 * notification only if a stored countdown with that same id still has the stored title. The
 * notification opens ItemListActivity with the id and title as extras and offers a delete action
 * broadcast to NotificationEventReceiver. If a stored image file exists for the id, it becomes the
 * large icon. SettingsStore is initialised first because every later lookup reads preferences
 * through it.
 */
package com.norvino.library.holocountownapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.norvino.holocountownappfree.R;

import java.io.File;

final class CountdownNotificationTask extends AsyncTask {
	final CountdownAlarmReceiver receiver;
	final Context context;
	final Intent intent;
	
	CountdownNotificationTask(CountdownAlarmReceiver receiver, Context context,
			Intent intent) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		
        SettingsStore.init(context);
        
        // A missing extra yields id 0, which can never match below, since the loop only visits 1
        // up to NUMBER.
        int id = intent.getIntExtra("ALERT_ID", 0);
        
        // The long default string marks a missing title, and it is checked again below so that a
        // missing title never leads to a notification.
        String title = SettingsStore.getStringPref(Integer.toString(id)
						+ "TITLE", "0hcImpNameThhisamdetonotmatchacountdownitemname");
        // The alarm is cancelled whether or not a notification follows.
        SettingsStore.cancelAlarm(context, id);
        
        int totalItems = SettingsStore.getIntPref("NUMBER", 0);
        boolean exists = false;
        
        if(totalItems != 0) {
	        // Only the entry whose index equals id can set exists, and only if its title matches.
	        // For example, id 3 with NUMBER 5 is decided by key 3TITLE alone.
	        for(int i = totalItems; i > 0; i--) {
	        	String currItemTitle = SettingsStore.getStringPref(Integer.toString(i)
	        			+ "TITLE", "");
	        	if(currItemTitle.equals(title) && id == i) {
	        		exists = true;
	        	}
	        }
        }
        
        // Even a stored title equal to the sentinel string produces no notification.
        boolean nameMatch = title.equals("0hcImpNameThhisamdetonotmatchacountdownitemname") ?
				false : exists;
        
    	// If the countdown doesn't exist, don't show a notification
        if(nameMatch) {       
        	// Create an intent to be used when the notification gets clicked
            Intent notifIntent = new Intent(context, ItemListActivity.class);
            notifIntent.putExtra("com.norvino.holocountownapp.NOTIFICATION_PACKAGE", id);
            notifIntent.putExtra("com.norvino.holocountownapp.WIDGET_PACKAGE", id);
            notifIntent.putExtra("com.norvino.holocountownapp.WIDGET_PACKAGE_TITLE", title);
            notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
            		Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Using id as the request code keeps a separate pending intent per countdown, and
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
            PendingIntent goToApplicationIntent = PendingIntent.getActivity(context, id,
            		notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            
            // Add flag to app intent
            notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
            		Intent.FLAG_ACTIVITY_CLEAR_TASK);
            
            // Set up the explicit intent for deleting the countdown
    		Intent callDeleteIntent = new Intent(context, NotificationEventReceiver.class);
            // The delete broadcast carries action "1" and the id under id_key_notif. Reusing id as
            // its request code keeps one delete intent per countdown.
            callDeleteIntent.setAction("1");
            callDeleteIntent.putExtra("id_key_notif", id);
            PendingIntent deleteCountdown = PendingIntent.getBroadcast(context, id,
            		callDeleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            
            String imagePath = SettingsStore.getStringPref(Integer.toString(id)
    				+ "IMAGE", "");
            File f = new File(imagePath);
            
            // Build the notification
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.ic_stat_ic_launcher_white);
            builder.setContentTitle(title);
            builder.setContentText(context.getString(R.string.notif_1));
            builder.setPriority(4);
            builder.setTicker(title + " " + context.getString(R.string.notif_2));
            String deleteText = context.getString(R.string.delete_countdown);
            builder.addAction(R.drawable.ic_action_discard, deleteText, deleteCountdown);
            builder.setContentIntent(goToApplicationIntent);
            // Sound, vibration and light defaults are added only when the sound setting is on.
            if(SettingsStore.isNotifSoundEnabled()) {
            	builder.setDefaults(Notification.DEFAULT_ALL);
            }
            
            if(f.exists()) {
            	builder.setLargeIcon(SettingsStore.decodeSampledBitmap(imagePath, 200, 200));
            }
            
            // Get the notification manager service.
            NotificationManager notificationManager = (NotificationManager) 
            		context.getSystemService(Context.NOTIFICATION_SERVICE);
            
            // Pass the Notification object to the system.
            notificationManager.notify(id, builder.build());
    	 }
    	
    	// The task produces no result value.
    	return null;
	}
}
