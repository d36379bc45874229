package com.norvino.library.holocountownapp;

/**
 * Clears the static viewReady flag shared by all list fragments.
 */
final class ResetFlagRunnable implements Runnable
{
	final ItemListFragment fragment;
  
  ResetFlagRunnable(ItemListFragment paramItemListFragment)
  {
	  this.fragment = paramItemListFragment;
  }
  
  @Override
  public final void run() {
    ItemListFragment.viewReady = false;
  }
}
