/*
 * Tracks the list's scroll state for the swipe-dismiss touch listener. The shared scrolling flag
 * is set during a touch scroll or a fling and cleared at idle. While it is set, the touch listener
 * refuses to start swipes. Each touch scroll also schedules the undo bar to hide after 800 ms.
 */
package com.norvino.library.holocountownapp;

import android.os.Handler;
import android.widget.AbsListView;

// Scroll state listener, fling and scrolling are different states
final class SwipeScrollStateListener implements AbsListView.OnScrollListener {

    final SwipeDismissTouchListener touchListener;

    SwipeScrollStateListener(SwipeDismissTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) { // Hides the undo bar shortly after the user starts scrolling

            // Scroll callbacks arrive on the UI thread, so this Handler posts back to that same
            // thread.
            Handler handler = new Handler();
            handler.postDelayed(new ResumeScrollRunnable(this), 800);
        }

        // Set after the post on every state change, so going idle clears the flag at once.
        touchListener.scrolling = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
    }

}
