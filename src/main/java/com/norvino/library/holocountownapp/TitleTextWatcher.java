package com.norvino.library.holocountownapp;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * After every title edit, it has the activity update its Done button.
 */
final class TitleTextWatcher implements TextWatcher
{
final ManagerActivity activity;
  
  TitleTextWatcher(ManagerActivity paramManagerActivity)
  {
	  this.activity = paramManagerActivity;
  }
  
  @Override
  public final void afterTextChanged(Editable editable)
  {
    // Uses the static appContext rather than the activity, so that context must already be set.
    Context localContext = SettingsStore.appContext;
    ManagerActivity.updateDoneButton(localContext);
  }
  
  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    //Empty method from interface
  }
  
  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    //Empty method from interface
  }
}
