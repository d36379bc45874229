/*
 * Submits the custom hex text as the chosen color when the use button is pressed, then removes the
 * picker fragment whether or not the submission succeeded.
 */
package com.norvino.library.holocountownapp;

import android.view.View;

/**
 * Custom color handling.
 *
 */
final class CustomColorClickListener implements View.OnClickListener {
    final ColorPickerDialog picker;
    final ColorPickerDialog dialog;

    /**
     * @param colorPicker current class
     * @param colorPickerDialog picker class
     */
    CustomColorClickListener(final ColorPickerDialog colorPicker,
            final ColorPickerDialog colorPickerDialog) {
        picker = colorPicker;
        dialog = colorPickerDialog;
    }

    @Override
    public void onClick(final View v) {
        try {
            String outputString = picker.customEdit.getText().toString();

            // Three-digit text is doubled digit by digit, so 'abc' is submitted as '#aabbcc'; any
            // other text only gets '#' prepended.
            if (outputString.length() == 3) {
                String char1 = outputString.substring(0, 1);
                String char2 = outputString.substring(1, 2);
                String char3 = outputString.substring(2, 3);

                outputString = char1 + char1 + char2 + char2 + char3 + char3;
            }
            picker.listener.onTextSubmit("#" + outputString);
        } catch (Exception e) {
            // If reading or submitting throws, the callback is called again with null.
            picker.listener.onTextSubmit(null);
        }
        picker.getActivity().getFragmentManager().beginTransaction().remove(dialog).commit();
    }
}
