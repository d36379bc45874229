/*
 * Dialog button handler that sends the title and note fields' current text to the owner's
 * listener, then dismisses the dialog.
 */
package com.norvino.library.holocountownapp;

import android.content.DialogInterface;
import android.widget.EditText;

final class TitleEditClickListener implements DialogInterface.OnClickListener {

    final EditTextDialogFragment owner;
    final EditText titleField;
    final EditText noteField;

    TitleEditClickListener(EditTextDialogFragment owner, EditText titleField,
            EditText noteField) {
        this.owner = owner;
        this.titleField = titleField;
        this.noteField = noteField;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Text is read when the button is pressed, so the latest edits are passed; owner.listener
        // must already be set.
        owner.listener.onTextEntered(titleField.getText()
                .toString(), noteField.getText().toString());
        dialog.dismiss();
    }
}
