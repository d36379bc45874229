package com.norvino.library.holocountownapp;

import android.os.Handler;

/**
 * Event listener of the welcome showcase; b does nothing.
 */
final class ShowcaseEventListener implements com.a.a.a.e {

	final TabletWelcomeRunnable outer;
	
	ShowcaseEventListener(TabletWelcomeRunnable paramTabletWelcomeRunnable) {
	    this.outer = paramTabletWelcomeRunnable;
	}
	
	@Override
	public final void a() {
		// Shows the follow-up tutorial shortly after the welcome showcase
		Handler handler = new Handler();
        Runnable runnable = new TutorialShowcaseRunnable(this);
        // Posting, even with only 10 ms, runs the tutorial after this callback has returned.
        handler.postDelayed(runnable, 10L);
	}

	@Override
	public final void b() {
		// Empty method from interface
	}

}
