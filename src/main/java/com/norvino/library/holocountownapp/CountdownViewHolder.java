/*
 * Holds one list row's text views and color bar so a recycled row skips repeated lookups.
 * CountdownAdapter.getView fills it in.
 */
package com.norvino.library.holocountownapp;

import android.view.View;
import android.widget.TextView;

public final class CountdownViewHolder {
	final CountdownAdapter adapter;
	TextView primaryText;
    TextView secondaryText;
    TextView daysNumber;
    TextView daysText;
    View colorBar;
    
    public CountdownViewHolder(CountdownAdapter countdownAdapter) {
		this.adapter = countdownAdapter;
	}
}
