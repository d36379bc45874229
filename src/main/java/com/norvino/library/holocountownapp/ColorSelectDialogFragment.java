/*
 * Builds a colour-picker dialog in which eight swatch buttons, a custom hex field with its apply
 * button, and a "Clear color" button all report through the host activity's
 * OnColorSelectedListener. onAttach has to run before any click, because it stores the activity as
 * mCallback, and it throws if the activity lacks the interface. Swatches pass on their tag when it
 * contains "#". The custom field expands three-digit shorthand and then adds "#". Clearing passes
 * null. Each edit of the field calls updateCustomColor, so the apply button previews the colour
 * and is enabled only while the text parses.
 */
package com.norvino.library.holocountownapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvino.holocountownappfree.R;

public class ColorSelectDialogFragment extends DialogFragment {
    /**
     * Both fields are assigned in onCreateDialog, so updateCustomColor must not run before then,
     * since it touches color_custom_use.
     */
    public EditText color_custom_edit;
    public Button color_custom_use;
    public interface OnColorSelectedListener {
        public void onColorSelected(String hex);
    }
    /**
     * Set in onAttach to the host activity; every result, including null for no colour, goes
     * through it.
     */
    OnColorSelectedListener mCallback;

    // Activity does have to implement.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCallback = (OnColorSelectedListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the activity, so a host without the interface fails
            // on attach rather than on its first click.
            throw new ClassCastException(activity.toString() + " must implement OnColorSelectedListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View dialogRootView = inflater.inflate(R.layout.color_picker_layout, null);
        CircleButton btn1 =  (CircleButton) dialogRootView.findViewById(R.id.btn1);
        CircleButton btn2 =  (CircleButton) dialogRootView.findViewById(R.id.btn2);
        CircleButton btn3 =  (CircleButton) dialogRootView.findViewById(R.id.btn3);
        CircleButton btn4 =  (CircleButton) dialogRootView.findViewById(R.id.btn4);
        CircleButton btn5 =  (CircleButton) dialogRootView.findViewById(R.id.btn5);
        CircleButton btn6 =  (CircleButton) dialogRootView.findViewById(R.id.btn6);
        CircleButton btn7 =  (CircleButton) dialogRootView.findViewById(R.id.btn7);
        CircleButton btn8 =  (CircleButton) dialogRootView.findViewById(R.id.btn8);
        // Kept so the click handlers can remove this dialog fragment through the activity's
        // fragment manager.
        final ColorSelectDialogFragment fragment = this;
        View.OnClickListener swatchListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only tags containing "#" are forwarded, and they are passed on unchanged as the
                // hex string.
                if(view.getTag().toString().contains("#")){
                    mCallback.onColorSelected(view.getTag().toString());
                    getActivity().getFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        };
        btn1.setOnClickListener(swatchListener);
        btn2.setOnClickListener(swatchListener);
        btn3.setOnClickListener(swatchListener);
        btn4.setOnClickListener(swatchListener);
        btn5.setOnClickListener(swatchListener);
        btn6.setOnClickListener(swatchListener);
        btn7.setOnClickListener(swatchListener);
        btn8.setOnClickListener(swatchListener);
        color_custom_use = (Button) dialogRootView.findViewById(R.id.color_custom_use);
        color_custom_edit = (EditText) dialogRootView.findViewById(R.id.color_custom_edit);
        color_custom_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String customHex = color_custom_edit.getText().toString();
                    // Three-digit shorthand is doubled digit by digit, e.g. "f0a" becomes
                    // "ff00aa"; other lengths pass through unchecked.
                    if (customHex.length() == 3) {
                        String sub1 = customHex.substring(0, 1);
                        String sub2 = customHex.substring(1, 2);
                        String sub3 = customHex.substring(2, 3);
                        customHex = sub1 + sub1 + sub2 + sub2 + sub3 + sub3;
                    }
                    mCallback.onColorSelected("#" + customHex);
                } catch(Exception e) {
                    // If reading or expanding the text throws, the listener receives null, the
                    // same as choosing Clear color.
                    mCallback.onColorSelected(null);
                }
                getActivity().getFragmentManager().beginTransaction().remove(fragment).commit();
            }
        });
        color_custom_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                updateCustomColor(text);
            }
        });
        // With empty text the string "#" fails to parse, so the apply button starts transparent
        // and disabled.
        updateCustomColor("");
        builder.setView(dialogRootView);
        // Cancel closes the dialog without calling the listener.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
            }
        });
        builder.setPositiveButton("Clear color", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mCallback.onColorSelected(null);
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Repeats the apply handler's shorthand expansion, so the preview matches what would be sent.
     * With the "#" prefix, Color.parseColor accepts only six or eight hex digits, so any other
     * entry lands in the catch.
     */
    public void updateCustomColor(String hex) {
        try {
            if(hex.length() == 3) {
                String sub1 = hex.substring(0,1);
                String sub2 = hex.substring(1,2);
                String sub3 = hex.substring(2,3);
                hex = sub1+sub1+sub2+sub2+sub3+sub3;
            }
            color_custom_use.setBackgroundColor(Color.parseColor("#"+hex));
            color_custom_use.setEnabled(true);
        } catch(Exception e) {
            // On any parse failure the button is cleared and disabled, so invalid text cannot be
            // applied.
            color_custom_use.setBackgroundColor(Color.TRANSPARENT);
            color_custom_use.setEnabled(false);
        }
    }
}
