/*
 * Answers the "later" button of the restart dialog by closing the dialog. The app keeps running
 * without a restart.
 */
package com.norvino.library.holocountownapp;

import android.content.DialogInterface;

final class RestartLaterListener implements DialogInterface.OnClickListener {

    final PreferenceSummaryListener state;

    RestartLaterListener(final PreferenceSummaryListener state) {
        this.state = state;
    }

    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }

}
