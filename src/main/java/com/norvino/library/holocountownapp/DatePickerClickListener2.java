package com.norvino.library.holocountownapp;

import android.content.Context;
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
    Calendar localCalendar = Calendar.getInstance();
    // 86400000 ms is 24 hours, so the calendar picker starts one day ahead.
    long tomorrow = localCalendar.getTimeInMillis() + 86400000L;
    localCalendar.setTimeInMillis(tomorrow);
    DisplayMetrics dm = activity.getResources().getDisplayMetrics();
    // Orientation 1 is portrait. Height is in dp: 800 px at density 2.0 is 400 dp, below the 450
    // cutoff.
    float heightDp = dm.heightPixels / dm.density;
    // Small portrait phone screens get the simple date dialog instead of the calendar picker
    if (activity.getResources().getConfiguration().orientation == 1 && !ManagerActivity.isTablet && heightDp < 450.0F)
    {
      DatePickerFragment dialog = new DatePickerFragment();
      dialog.show(activity.getFragmentManager(), "dialogFragment");
    }
    else
    {
      String str = "fragment_date_picker_name";
      // Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH.
      com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog.newInstance((ManagerActivity) this.context, localCalendar.get(1),
          localCalendar.get(2), localCalendar.get(5)).show(supportFragmentManager, str);
    }
  }
}
