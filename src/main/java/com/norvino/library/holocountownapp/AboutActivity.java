/*
 * Shows the about screen, filling its one text view with the app name on the first line and, on
 * the second, the about text followed by the build's version code.
 */
package com.norvino.library.holocountownapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.norvino.holocountownappfree.BuildConfig;
import com.norvino.holocountownappfree.R;

/**
 * A plain about screen: the app's name and version.
 */
public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + "\n"
                + getString(R.string.about_text) + " " + BuildConfig.VERSION_CODE);
    }
}
