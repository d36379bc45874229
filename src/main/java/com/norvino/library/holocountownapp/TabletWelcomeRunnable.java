/*
 * Builds and shows the welcome showcase, aimed at the action bar's home button. Its message is
 * built from string resources that differ between the free and the full version.
 * ShowcaseEventListener is attached, so hiding this showcase schedules TutorialShowcaseRunnable.
 * That runnable reads this object's fragment and params back through the listener.
 */
package com.norvino.library.holocountownapp;

import android.widget.RelativeLayout;

import com.norvino.holocountownappfree.R;

final class TabletWelcomeRunnable implements Runnable
{
final ItemListFragment fragment;
  
  /**
   * Used only in the full version's message, where it sits between the cont_full and cont2_full
   * strings, each separated by a space.
   */
  final String text;
  
  /**
   * Sets the showcase button's position here, and TutorialShowcaseRunnable reuses it for the
   * second showcase.
   */
  final RelativeLayout.LayoutParams params;
  
  TabletWelcomeRunnable(ItemListFragment fragment, String text, RelativeLayout.LayoutParams params)
  {
	  this.fragment = fragment;
	  this.text = text;
	  this.params = params;
  }
  
  @Override
  public final void run()
  {
    // Any exception while building or showing stops the showcase; the trace is only printed.
    try
    {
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
      
      com.github.amlcurran.showcaseview.ShowcaseView.Builder builder = new com.github.amlcurran.showcaseview.ShowcaseView.Builder(fragment.getActivity())
          .setTarget(new com.github.amlcurran.showcaseview.targets.ActionViewTarget(fragment.getActivity(), com.github.amlcurran.showcaseview.targets.ActionViewTarget.Type.HOME))
          .setContentTitle(fragment.getString(R.string.welcome_full)).setContentText(message).hideOnTouchOutside().doNotBlockTouches();
      ShowcaseEventListener listener = new ShowcaseEventListener(this);
      // The listener has to be set before build, so that hiding this showcase starts the follow-up
      // tutorial.
      builder.setShowcaseEventListener(listener);
      builder.build().setButtonPosition(params);
      
    } catch (Exception e) {
    	e.printStackTrace();
    }
  }
}
