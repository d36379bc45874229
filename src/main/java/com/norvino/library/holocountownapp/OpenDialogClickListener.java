package com.norvino.library.holocountownapp;

import android.app.FragmentManager;
import android.view.View;

/**
 * Opens the color picker dialog through the platform fragment manager.
 */
final class OpenDialogClickListener implements View.OnClickListener
{
  final ManagerActivity activity;
  
  OpenDialogClickListener(ManagerActivity paramManagerActivity)
  {
    activity = paramManagerActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    ColorPickerDialog localColorPickerDialog = new ColorPickerDialog();
    FragmentManager fragmentManager = activity.getFragmentManager();
    localColorPickerDialog.show(fragmentManager, "fragmentTag");
  }
}
