/*
 * Shows the second showcase, aimed at ItemListFragment.plusButton. Its title is about adding
 * events, and its text ends with a free or full description. It reaches the fragment and the
 * button params through the ShowcaseEventListener and TabletWelcomeRunnable chain.
 */
package com.norvino.library.holocountownapp;

import com.norvino.holocountownappfree.R;

final class TutorialShowcaseRunnable implements Runnable
{
	final ShowcaseEventListener outer;
  
  TutorialShowcaseRunnable(ShowcaseEventListener outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void run()
  {
    // Any failure, such as a missing plus button, is ignored without output, and the tutorial
    // simply does not appear.
    try
    {
      // plusButton is read when run executes, about 10 ms after the welcome showcase hides.
      com.github.amlcurran.showcaseview.targets.ViewTarget target = new com.github.amlcurran.showcaseview.targets.ViewTarget(ItemListFragment.plusButton);
      
      String description;
      if (SettingsStore.isFreeVersion()) {
        description = outer.outer.fragment.getString(R.string.tablet_welcome_desc_free);
      }
      else {
        description = outer.outer.fragment.getString(R.string.tablet_welcome_desc_full);
      }
      String title = outer.outer.fragment.getString(R.string.adding_events);
      String text = outer.outer.fragment.getString(R.string.tablet_welcome_add_tutorial) + " " + description;
      new com.github.amlcurran.showcaseview.ShowcaseView.Builder(outer.outer.fragment.getActivity()).setTarget(target).setContentTitle(title).setContentText(text).hideOnTouchOutside().doNotBlockTouches().build()
          .setButtonPosition(outer.outer.params);
    }
    catch (Exception e)
    {
    }
  }
}
