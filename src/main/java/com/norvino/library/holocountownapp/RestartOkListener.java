/*
 * Answers the restart button. It finishes every activity in the task, asks the system to start
 * ItemListActivity, then kills its own process.
 */
package com.norvino.library.holocountownapp;

import android.content.DialogInterface;
import android.content.Intent;

final class RestartOkListener implements DialogInterface.OnClickListener {

    final PreferenceSummaryListener state;

    RestartOkListener(final PreferenceSummaryListener state) {
        this.state = state;
    }

    public final void onClick(DialogInterface dialog, int which) {

        // Restarts the app by starting the list activity and killing the process
        state.activity.finishAffinity();
        state.activity.startActivity(new Intent(state.activity.getApplicationContext(), ItemListActivity.class));
        // The start request is sent before the kill, so the list activity comes up in a fresh
        // process.
        android.os.Process.killProcess(android.os.Process.myPid());

    }

}
