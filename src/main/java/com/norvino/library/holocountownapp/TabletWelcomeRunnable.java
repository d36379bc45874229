package com.norvino.library.holocountownapp;

import android.widget.RelativeLayout;

import com.norvino.holocountownappfree.R;

/**
 * Shows the tablet welcome showcase with version-specific text. Its listener then schedules the
 * follow-up tutorial.
 */
final class TabletWelcomeRunnable implements Runnable
{
final ItemListFragment fragment;
  
  final String text;
  
  final RelativeLayout.LayoutParams params;
  
  TabletWelcomeRunnable(ItemListFragment paramItemListFragment, String paramString, RelativeLayout.LayoutParams paramLayoutParams)
  {
	  fragment = paramItemListFragment;
	  text = paramString;
	  params = paramLayoutParams;
  }
  
  @Override
  public final void run()
  {
    try
    {
      // Free builds join two string parts. Full builds join three and place text between the
      // second and third. All parts are separated by single spaces.
      String message;
      if (SettingsStore.isFreeVersion())
      {
        message = fragment.getString(R.string.tablet_welcome_first_free) + " "
            + fragment.getString(R.string.tablet_welcome_cont_free);
      }
      else
      {
        message = fragment.getString(R.string.tablet_welcome_first_full) + " "
            + fragment.getString(R.string.tablet_welcome_cont_full) + " " + text + " "
            + fragment.getString(R.string.tablet_welcome_cont2_full);
      }
      
      com.a.a.a.l builder = new com.a.a.a.l(fragment.getActivity())
          .a(new com.a.a.a.a.c(fragment.getActivity(), com.a.a.a.a.e.b))
          .a(fragment.getString(R.string.welcome_full)).b(message).c().b();
      ShowcaseEventListener listener = new ShowcaseEventListener(this);
      builder.a.setOnShowcaseEventListener(listener);
      // The given layout params set where the showcase button sits.
      builder.a().setButtonPosition(params);
      
    } catch (Exception e) {
    	// Any failure is printed and swallowed, so the welcome showcase simply does not appear.
    	e.printStackTrace();
    }
  }
}
