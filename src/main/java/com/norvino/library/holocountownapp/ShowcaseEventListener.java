package com.norvino.library.holocountownapp;

import android.os.Handler;

/**
 * Event listener of the welcome showcase; only onShowcaseViewHide does something.
 */
final class ShowcaseEventListener implements com.github.amlcurran.showcaseview.OnShowcaseEventListener {

	final TabletWelcomeRunnable outer;
	
	ShowcaseEventListener(TabletWelcomeRunnable outer) {
	    this.outer = outer;
	}
	
	@Override
	public final void onShowcaseViewHide(com.github.amlcurran.showcaseview.ShowcaseView showcaseView) {
		// Shows the follow-up tutorial shortly after the welcome showcase
		Handler handler = new Handler();
        Runnable runnable = new TutorialShowcaseRunnable(this);
        // Posting, even with only 10 ms, runs the tutorial after this callback has returned.
        handler.postDelayed(runnable, 10L);
	}

	@Override
	public final void onShowcaseViewDidHide(com.github.amlcurran.showcaseview.ShowcaseView showcaseView) {
		// Empty method from interface
	}

	@Override
	public final void onShowcaseViewShow(com.github.amlcurran.showcaseview.ShowcaseView showcaseView) {
	}

}
