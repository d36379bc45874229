/*
 * Saves the event in the manager form as string preferences keyed by a running event number. It
 * then raises the number, commits everything and resets the form's static state. Last, it restarts
 * on ItemListActivity with extras that describe the new event.
 */
package com.norvino.library.holocountownapp;

import android.content.Intent;
import android.view.View;

final class SaveEventClickListener implements View.OnClickListener
{
final ManagerActivity activity;
  
  SaveEventClickListener(ManagerActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
	  // Example: with NUMBER absent, 0 gives event 1; a stored 4 gives 5, and that event's keys
	  // are then 5TITLE, 5NOTE and so on up to 5AVERAGE.
	  int eventNumber = SettingsStore.getIntPref("NUMBER", 0);
	  if (eventNumber == 0) {
		  eventNumber = 1;
	  }
	  else
	  {
	      eventNumber++;
	  }
	  String prefix = Integer.toString(eventNumber);
	  SettingsStore.putStringPref(prefix + "TITLE", ManagerActivity.titleEdit.getText().toString());
	  SettingsStore.putStringPref(prefix + "NOTE", ManagerActivity.noteEdit.getText().toString());
	  SettingsStore.putStringPref(prefix + "YEAR", Integer.toString(ManagerActivity.year));
	  SettingsStore.putStringPref(prefix + "MONTH", Integer.toString(ManagerActivity.month));
	  SettingsStore.putStringPref(prefix + "DAY", Integer.toString(ManagerActivity.day));
	  SettingsStore.putStringPref(prefix + "HOUR", Integer.toString(ManagerActivity.hour));
	  SettingsStore.putStringPref(prefix + "MINUTE", Integer.toString(ManagerActivity.minute));
	  SettingsStore.putStringPref(prefix + "IMAGE", ManagerActivity.imagePath);
	  SettingsStore.putStringPref(prefix + "COLOR", activity.selectedColor);
	  SettingsStore.putStringPref(prefix + "AVERAGE", ManagerActivity.pendingAverage);
	  // The counter is written after the event's keys, and commitPrefs then saves them together.
	  SettingsStore.putIntPref("NUMBER", eventNumber);
	  SettingsStore.commitPrefs();
	  // These fields are static, so resetting them keeps the next manager screen from starting
	  // with this event's image, time or flags.
	  ManagerActivity.imagePath = "";
	  ManagerActivity.hour = 0;
	  ManagerActivity.minute = 0;
	  ManagerActivity.expanded = false;
	  ManagerActivity.usesCustomTime = false;
	  Intent intent = new Intent(activity, ItemListActivity.class);
	  intent.putExtra("com.norvino.holocountownapp.ADDED_FUTURE", ManagerActivity.future);
	  intent.putExtra("com.norvino.holocountownapp.ADDED", true);
	  // ADDED_ID carries the same number that prefixes the saved keys, so the list can find the
	  // new event.
	  intent.putExtra("com.norvino.holocountownapp.ADDED_ID", eventNumber);
	  // finishAffinity closes this task's activities before the fresh list opens, so Back does not
	  // lead to the old form.
	  activity.finishAffinity();
	  activity.startActivity(intent);
	  
  }
}
