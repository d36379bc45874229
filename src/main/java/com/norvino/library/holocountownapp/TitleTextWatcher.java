/*
 * After every edit of the watched text, asks ManagerActivity to update its done button. The call
 * passes SettingsStore.appContext, not the held activity. The before and during callbacks do
 * nothing.
 */
package com.norvino.library.holocountownapp;

import android.text.Editable;
import android.text.TextWatcher;

final class TitleTextWatcher implements TextWatcher
{
final ManagerActivity activity;
  
  TitleTextWatcher(ManagerActivity activity)
  {
	  this.activity = activity;
  }
  
  @Override
  public final void afterTextChanged(Editable editable)
  {
    // The check runs after each change, so the button follows every keystroke, including deleting
    // all text.
    ManagerActivity.updateDoneButton(SettingsStore.appContext);
  }
  
  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
    //Empty method from interface
  }
  
  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    //Empty method from interface
  }
}
