package com.norvino.library.holocountownapp;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

    DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
