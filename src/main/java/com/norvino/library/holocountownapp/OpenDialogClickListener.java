/*
 * Opens a new ColorPickerDialog on click, through the held activity's framework fragment manager,
 * under the tag "fragmentTag".
 */
package com.norvino.library.holocountownapp;

import android.app.FragmentManager;
import android.view.View;

final class OpenDialogClickListener implements View.OnClickListener
{
  final ManagerActivity activity;
  
  OpenDialogClickListener(ManagerActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    ColorPickerDialog dialog = new ColorPickerDialog();
    FragmentManager fragmentManager = activity.getFragmentManager();
    dialog.show(fragmentManager, "fragmentTag");
  }
}
