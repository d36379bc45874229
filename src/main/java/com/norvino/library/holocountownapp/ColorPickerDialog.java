/*
 * Shows a color picker dialog with a grid of preset swatches and a field for a custom hex color,
 * and returns the choice to the host activity through TextSubmitCallback. All swatch clicks go to
 * one shared ColorSwatchClickListener, and the use button submits the typed text through
 * CustomColorClickListener; both then remove this fragment. applyHexColor previews typed text on
 * the use button and enables the button only when the text parses as a color, so useButton must be
 * assigned before it is called.
 */
package com.norvino.library.holocountownapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvino.holocountownappfree.R;

/**
 * The class to show color swatches.
 *
 */
public final class ColorPickerDialog extends DialogFragment {
    TextSubmitCallback listener;

    /**
     * Used button.
     */
    public Button useButton;

    /**
     * The custom TextView field.
     */
    public EditText customEdit;

    /**
     * Applies a hex color in preparation for selection.
     *
     * @param value         hex color string
     */
    public void applyHexColor(final String value) {
        try {
            String outputString = value;
            // Three-digit shorthand is widened by doubling each digit, so 'f0a' becomes 'ff00aa'
            // and is parsed as '#ff00aa'. Other lengths pass through unchanged, and a length that
            // Color.parseColor rejects, such as four digits, ends in the catch.
            if (outputString.length() == 3) {
                String char1 = outputString.substring(0, 1);
                String char2 = outputString.substring(1, 2);
                String char3 = outputString.substring(2, 3);

                outputString = char1 + char1 + char2 + char2 + char3 + char3;
            }
            useButton.setBackgroundColor(Color.parseColor("#" + outputString));
            useButton.setEnabled(true);
        } catch (Exception e) {
            // On any parse failure the button gets color 0, which is fully transparent, and is
            // disabled, so it cannot be clicked.
            useButton.setBackgroundColor(0);
            useButton.setEnabled(false);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement TextSubmitCallback; any other activity fails at
            // attach time with a ClassCastException.
            listener = (TextSubmitCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnColorSelectedListener");
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // An empty view with the dialog layout
        View view = inflater.inflate(R.layout.color_picker_layout, null);

        CircleButton button1 = (CircleButton) view.findViewById(R.id.btn1);
        CircleButton button2 = (CircleButton) view.findViewById(R.id.btn2);
        CircleButton button3 = (CircleButton) view.findViewById(R.id.btn3);
        CircleButton button4 = (CircleButton) view.findViewById(R.id.btn4);
        CircleButton button5 = (CircleButton) view.findViewById(R.id.btn5);
        CircleButton button6 = (CircleButton) view.findViewById(R.id.btn6);
        CircleButton button7 = (CircleButton) view.findViewById(R.id.btn7);
        CircleButton button8 = (CircleButton) view.findViewById(R.id.btn8);
        CircleButton button9 = (CircleButton) view.findViewById(R.id.btn9);
        CircleButton button10 = (CircleButton) view.findViewById(R.id.btn10);
        CircleButton button11 = (CircleButton) view.findViewById(R.id.btn11);
        CircleButton button12 = (CircleButton) view.findViewById(R.id.btn12);
        CircleButton button13 = (CircleButton) view.findViewById(R.id.btn13);
        CircleButton button14 = (CircleButton) view.findViewById(R.id.btn14);
        CircleButton button15 = (CircleButton) view.findViewById(R.id.btn15);
        CircleButton button16 = (CircleButton) view.findViewById(R.id.btn16);
        CircleButton button17 = (CircleButton) view.findViewById(R.id.btn17);
        CircleButton button18 = (CircleButton) view.findViewById(R.id.btn18);
        CircleButton button19 = (CircleButton) view.findViewById(R.id.btn19);

        // One listener serves all nineteen swatches and tells them apart by each button's tag, not
        // by its id.
        ColorSwatchClickListener colorClickListener = new ColorSwatchClickListener(this, this);

        button1.setOnClickListener(colorClickListener);
        button2.setOnClickListener(colorClickListener);
        button3.setOnClickListener(colorClickListener);
        button4.setOnClickListener(colorClickListener);
        button5.setOnClickListener(colorClickListener);
        button6.setOnClickListener(colorClickListener);
        button7.setOnClickListener(colorClickListener);
        button8.setOnClickListener(colorClickListener);
        button9.setOnClickListener(colorClickListener);
        button10.setOnClickListener(colorClickListener);
        button11.setOnClickListener(colorClickListener);
        button12.setOnClickListener(colorClickListener);
        button13.setOnClickListener(colorClickListener);
        button14.setOnClickListener(colorClickListener);
        button15.setOnClickListener(colorClickListener);
        button16.setOnClickListener(colorClickListener);
        button17.setOnClickListener(colorClickListener);
        button18.setOnClickListener(colorClickListener);
        button19.setOnClickListener(colorClickListener);

        // useButton and customEdit are kept in fields because the click listener and applyHexColor
        // read them after this method returns.
        useButton = ((Button) view.findViewById(R.id.color_custom_use));
        customEdit = ((EditText) view.findViewById(R.id.color_custom_edit));

        useButton.setOnClickListener(new CustomColorClickListener(this, this));

        customEdit.addTextChangedListener(new FilterWatcher(this));

        // Applying an empty string makes the parse of '#' fail, so the dialog opens with the use
        // button disabled and uncoloured.
        applyHexColor("");

        builder.setView(view);
        builder.setNegativeButton(getString(android.R.string.cancel), new DismissClickListener2
                (this));
        // The positive button carries the clear_color label and is handled by
        // ConfirmClickListener2.
        builder.setPositiveButton(getString(R.string.clear_color), new ConfirmClickListener2(this));

        return builder.create();
    }
}
