package com.norvino.library.holocountownapp;

import com.norvino.holocountownappfree.R;

/**
 * Shows a second showcase targeting the plus button, with version-specific description text.
 */
final class TutorialShowcaseRunnable implements Runnable
{
	final ShowcaseEventListener outer;
  
  TutorialShowcaseRunnable(ShowcaseEventListener paramShowcaseEventListener)
  {
    outer = paramShowcaseEventListener;
  }
  
  @Override
  public final void run()
  {
    // Every exception is dropped silently, so a failure only means the tutorial is not shown.
    try
    {
      com.a.a.a.a.n target = new com.a.a.a.a.n(ItemListFragment.plusButton);
      
      String description;
      if (SettingsStore.isFreeVersion()) {
        description = outer.outer.fragment.getString(R.string.tablet_welcome_desc_free);
      }
      else {
        description = outer.outer.fragment.getString(R.string.tablet_welcome_desc_full);
      }
      String title = outer.outer.fragment.getString(R.string.adding_events);
      String str1 = outer.outer.fragment.getString(R.string.tablet_welcome_add_tutorial);
      // Tutorial text and description are joined with one space.
      String str3 = str1 + " " + description;
      // Reuses the welcome runnable's layout params for button placement.
      new com.a.a.a.l(outer.outer.fragment.getActivity()).a(target).a(title).b(str3).c().b().a()
          .setButtonPosition(outer.outer.params);
    }
    catch (Exception localException)
    {
    }
  }
}
