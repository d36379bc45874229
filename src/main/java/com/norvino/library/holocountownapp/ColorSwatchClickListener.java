/*
 * Handles a tap on a preset swatch by passing the swatch's tag text to the host's
 * TextSubmitCallback and removing the picker fragment; a view whose tag does not contain '#' is
 * ignored, and the dialog stays open.
 */
package com.norvino.library.holocountownapp;

import android.view.View;

/**
 * Swatch click handling.
 *
 */
final class ColorSwatchClickListener implements View.OnClickListener {
    final ColorPickerDialog picker;
    final ColorPickerDialog dialog;

    /**
     * @param colorPicker current class
     * @param colorPickerDialog picker class
     */
    ColorSwatchClickListener(final ColorPickerDialog colorPicker,
            final ColorPickerDialog colorPickerDialog) {
        picker = colorPicker;
        dialog = colorPickerDialog;
    }

    @Override
    public void onClick(final View v) {
        if (v.getTag().toString().contains("#")) {
            picker.listener.onTextSubmit(v.getTag().toString());
            picker.getActivity().getFragmentManager().beginTransaction().remove(dialog).commit();
        }
    }
}
