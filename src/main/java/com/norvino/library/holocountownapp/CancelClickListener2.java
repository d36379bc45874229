/*
 * Closes the calendar event picker when its cancel button is pressed, dismissing through the
 * DialogInterface handed to the callback, without telling the host about any selection.
 */
package com.norvino.library.holocountownapp;

import android.content.DialogInterface;

/**
 * Cancel click handling.
 *
 */
final class CancelClickListener2 implements DialogInterface.OnClickListener {
    final CalendarEventPickerDialog dialog;

    /**
     * Constructor.
     *
     * @param currentDialog current dialog
     */
    CancelClickListener2(final CalendarEventPickerDialog currentDialog) {
        dialog = currentDialog;
    }
    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.dismiss();
    }
}
