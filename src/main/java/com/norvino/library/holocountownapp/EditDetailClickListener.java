/*
 * Click handler that opens the title and note edit dialog, passing in the detail screen's current
 * title and note text as arguments.
 */
package com.norvino.library.holocountownapp;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

final class EditDetailClickListener implements View.OnClickListener {

    final ItemDetailFragment fragment;

    EditDetailClickListener(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        DialogFragment edit = new EditTextDialogFragment();
        Bundle args = new Bundle();
        // Argument keys "title" and "note" must match the keys EditTextDialogFragment reads.
        args.putString("title",
                ItemDetailFragment.titleView.getText().toString());
        args.putString("note",
                ItemDetailFragment.noteView.getText().toString());
        edit.setArguments(args);
        edit.show(fragment.getFragmentManager(),
                "fragmentTagEdit");
    }
}
