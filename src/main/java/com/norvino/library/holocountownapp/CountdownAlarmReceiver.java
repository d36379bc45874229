/*
 * Hands each alarm broadcast, with its context and intent, to a new CountdownNotificationTask that
 * builds and posts the countdown's notification.
 */
package com.norvino.library.holocountownapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the countdown alarm that SettingsStore.scheduleAlarm sets, and posts its notification.
 */
public class CountdownAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new CountdownNotificationTask(this, context, intent).execute();
    }
}
