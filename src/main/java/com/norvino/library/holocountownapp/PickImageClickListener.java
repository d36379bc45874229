/*
 * Launches a GET_CONTENT picker limited to image types from ManagerActivity with request code 1,
 * so the result returns to that activity.
 */
package com.norvino.library.holocountownapp;

import android.content.Intent;
import android.view.View;

/**
 * Opens the system image picker; ManagerActivity.onActivityResult takes the picked image.
 */
final class PickImageClickListener implements View.OnClickListener {

    final ManagerActivity activity;

    PickImageClickListener(ManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }
}
