package com.norvino.library.holocountownapp;

import android.content.Context;
import android.content.res.Configuration;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Calendar;

/**
 * Opens a date picker. Short portrait phones get the simple dialog; everything else gets the
 * calendar picker preset to tomorrow.
 */
final class DatePickerClickListener2  implements View.OnClickListener
{
	  final ManagerActivity activity;
	  
	  final Context context;
  
  DatePickerClickListener2(ManagerActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }
  
  @Override
  public final void onClick(View view)
  {
    android.support.v4.app.FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
    Calendar calendar = Calendar.getInstance();
    // The calendar picker starts one day ahead.
    long tomorrow = calendar.getTimeInMillis() + DateUtils.DAY_IN_MILLIS;
    calendar.setTimeInMillis(tomorrow);
    DisplayMetrics dm = activity.getResources().getDisplayMetrics();
    // Height is in dp: 800 px at density 2.0 is 400 dp, below the 450 cutoff.
    float heightDp = dm.heightPixels / dm.density;
    // Small portrait phone screens get the simple date dialog instead of the calendar picker
    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !ManagerActivity.isTablet && heightDp < 450.0F)
    {
      DatePickerFragment dialog = new DatePickerFragment();
      dialog.show(activity.getFragmentManager(), "dialogFragment");
    }
    else
    {
      com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog.newInstance((ManagerActivity) this.context, calendar.get(Calendar.YEAR),
          calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show(supportFragmentManager, "fragment_date_picker_name");
    }
  }
}
