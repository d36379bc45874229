/*
 * Cancels the manager screen by clearing ManagerActivity's static expanded flag and then finishing
 * the activity.
 */
package com.norvino.library.holocountownapp;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	
	  final ManagerActivity activity;

	  CancelClickListener(ManagerActivity activity)
	  {
	    this.activity = activity;
	  }

	  @Override
	  public final void onClick(View view) {
	    // The flag is static, so without this reset it would carry over to the next
	    // ManagerActivity.
	    ManagerActivity.expanded = false;
	    activity.finish();
	  }
	}
