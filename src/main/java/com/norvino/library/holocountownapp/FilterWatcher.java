/*
 * After each edit, passes the field's full text unchanged to the color picker's applyHexColor; the
 * other two hooks are empty.
 */
package com.norvino.library.holocountownapp;

import android.text.Editable;
import android.text.TextWatcher;

final class FilterWatcher implements TextWatcher {
	final ColorPickerDialog host;
	
    FilterWatcher(ColorPickerDialog host) {
		this.host = host;
	}

	@Override
    public final void afterTextChanged(Editable s) {
        String hex = s.toString();
        host.applyHexColor(hex);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
