/*
 * Opens the radial time picker with ManagerActivity's static hour and minute as preset values. It
 * uses 24-hour mode when the device's time format setting is 24-hour.
 */
package com.norvino.library.holocountownapp;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

final class TimePickerClickListener2  implements View.OnClickListener
{
	final ManagerActivity activity;
  
  final Context context;
  
  TimePickerClickListener2(ManagerActivity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }
  
  @Override
  public final void onClick(View view) {
	  // The context is cast to ManagerActivity and passed as the dialog's first argument, so this
	  // listener works only when that context is a ManagerActivity.
	  com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog.newInstance((ManagerActivity) this.context, ManagerActivity.hour,
			  ManagerActivity.minute, DateFormat.is24HourFormat(this.context)).show(this.activity.getSupportFragmentManager(), "timePickerDialogFragment");
  }
}
