/*
 * Opens the calendar event picker dialog on click. It shows a new CalendarEventPickerDialog
 * through the framework fragment manager of the held ManagerActivity.
 */
package com.norvino.library.holocountownapp;

import android.app.FragmentManager;
import android.view.View;

final class CalendarSelectorClickListener implements View.OnClickListener
{
  final ManagerActivity activity;
  
  CalendarSelectorClickListener(ManagerActivity activity)
  {
	  this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    CalendarEventPickerDialog dialog = new CalendarEventPickerDialog();
    FragmentManager fragmentManager = activity.getFragmentManager();
    // The tag "calendarEventSelectorTag" names this dialog inside that fragment manager.
    dialog.show(fragmentManager, "calendarEventSelectorTag");
  }
}
