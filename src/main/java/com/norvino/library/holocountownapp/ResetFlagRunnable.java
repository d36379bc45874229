/*
 * Runnable that clears ItemListFragment's static viewReady flag; run never uses the held fragment.
 */
package com.norvino.library.holocountownapp;

final class ResetFlagRunnable implements Runnable
{
	final ItemListFragment fragment;
  
  ResetFlagRunnable(ItemListFragment fragment)
  {
	  this.fragment = fragment;
  }
  
  @Override
  public final void run() {
    ItemListFragment.viewReady = false;
  }
}
