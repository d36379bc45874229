/*
 * Keeps ManagerActivity's colorAndDateLayout redrawing by invalidating it on every tick, once
 * every 380 ms.
 */
package com.norvino.library.holocountownapp;

import android.os.CountDownTimer;
import android.view.View;

final class RedrawTimer extends CountDownTimer {
	
	  final ManagerActivity activity;

	  RedrawTimer(ManagerActivity activity)
	  {
	    // 900,000,000 ms is 250 hours, so once started the timer goes on ticking in practice for
	    // as long as the screen is in use.
	    super(900000000L, 380L);
	    this.activity = activity;
	  }

	  @Override
	  public final void onFinish()
	  {
	    // No action necessary
	  }

	  @Override
	  public final void onTick(long millisUntilFinished)
	  {
	    View layout = activity.colorAndDateLayout;
	    layout.invalidate();
	  }
	}
