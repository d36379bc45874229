/*
 * Flips ManagerActivity's static expanded flag and then calls setExpanded(true) on the activity,
 * whatever the flag's new value is.
 */
package com.norvino.library.holocountownapp;

import android.view.View;

final class ToggleFlagClickListener implements View.OnClickListener {

		  final ManagerActivity activity;

		  ToggleFlagClickListener(ManagerActivity activity)
		  {
		    this.activity = activity;
		  }

		  @Override
		  public final void onClick(View view)
		  {
		    ManagerActivity.expanded = !ManagerActivity.expanded;
		    activity.setExpanded(true);
		  }
		}
