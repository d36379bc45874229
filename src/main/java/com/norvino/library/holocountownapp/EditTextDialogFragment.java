/*
 * Lets the user edit a countdown's title and note. It fills both fields from the fragment
 * arguments, disables Done whenever the title is edited down to empty, and hands both fields to
 * TitleEditClickListener when Done is pressed. The hosting activity must implement
 * TextInputCallback, which is checked when the fragment attaches.
 */
package com.norvino.library.holocountownapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.norvino.holocountownappfree.R;

public final class EditTextDialogFragment extends DialogFragment {

    TextInputCallback listener;
    
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // An activity of the wrong type fails here at attach time with a ClassCastException
            // carrying its name, instead of failing at the first callback.
            listener = (TextInputCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnTextSubmitListener");
        }
    }
    
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        
        View view = inflater.inflate(R.layout.edit_text_dialog_layout, null);
        
        EditText titleEdit = (EditText) view.findViewById(R.id.edit_dialog_title);
        EditText noteEdit = (EditText) view.findViewById(R.id.edit_dialog_note);
        
        Typeface condensed = Typeface.createFromAsset(getActivity().getAssets(),
        		"fonts/proximanovacondensed.otf");
        Typeface semiBold = Typeface.createFromAsset(getActivity().getAssets(),
        		"fonts/proximanovasemibold.otf");

        titleEdit.setTypeface(condensed);
        noteEdit.setTypeface(semiBold);
        
        // The watcher gets this fragment so it can find the dialog's positive button once the
        // dialog exists.
        titleEdit.addTextChangedListener(new ButtonEnableWatcher(this));
        
        // Both "title" and "note" must be present in the arguments. Bundle.get returns null for a
        // missing key, and toString on that throws.
        String title = getArguments().get("title").toString();
        String note = getArguments().get("note").toString();
        
        // Initialise the edit texts with title and note
        titleEdit.setText(title);
        noteEdit.setText(note);
        
        // Ensure the cursor is at the end of the editText
        titleEdit.setSelection(titleEdit.getText().length());
        
        builder.setView(view);
        
        // Add action buttons
        builder.setNegativeButton(getString(android.R.string.cancel),
        		new CancelClickListener3(this));
        // The Done listener receives the two EditText views themselves, so it sees their text as
        // it is at click time.
        builder.setPositiveButton(getString(R.string.done),
        		new TitleEditClickListener(this, titleEdit, noteEdit));
        return builder.create();
    }
}
