package com.norvino.library.holocountownapp;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A Touch listener for list views that enables swiping to dismiss a list item
 */
public final class SwipeDismissTouchListener implements View.OnTouchListener {

    // Cached ViewConfiguration and system components
    private int touchSlop;
    private int maxFlingVelocity;
    long animationDuration;

    private int minFlingVelocity = 1500; // Minimum velocity of a fling

    // Set while the list is scrolling
    boolean scrolling;

    // Notified with the positions of dismissed views
    ListPositionsListener callbacks;

    // State
    private float downX;
    private boolean swiping;
    private VelocityTracker velocityTracker;
    private int downPosition;
    private View downView;

    // Pending actions
    List pendingDismisses = new ArrayList();
    int pendingAnimations = 0;

    ListView listView;

    public SwipeDismissTouchListener(ListView listView, ListPositionsListener callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        touchSlop = vc.getScaledTouchSlop();

        // This stays fixed at 1500 pixels per second, while the slop and maximum fling come scaled
        // from the device.
        minFlingVelocity = 1500;

        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // 200 ms is used for both the slide-out and the height collapse.
        animationDuration = 200;

        this.listView = listView;
        this.callbacks = callbacks;
    }

    private int viewWidth = 1; // 1 and not 0 to prevent dividing by zero

    public final boolean onTouch(View view, MotionEvent motionEvent) {

        if (viewWidth < 2) {
            // The width is read again until the list reports at least 2 pixels, and then kept.
            viewWidth = listView.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: { // Before swipe starts, check if it's allowed

                if (scrolling) { // Not allowed to swipe when user is scrolling
                    return false;
                }

                // Find the child view that was touched

                Rect rect = new Rect();
                int childCount = listView.getChildCount();
                int[] listViewCoordinates = new int[2];
                listView.getLocationOnScreen(listViewCoordinates);
                // Raw screen coordinates minus the list's screen position give list-local
                // coordinates, which match the children's hit rects.
                int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
                int y = (int) motionEvent.getRawY() - listViewCoordinates[1];

                View child;
                downView = null; // A touch that hits no row tracks none
                for (int i = 0; i < childCount; i++) {
                    child = listView.getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        downView = child;
                        if (ItemListFragment.expiredItems.size() != 0 && listView.getFirstVisiblePosition() + i == 0) { // Prevents swiping expired events
                            return false;
                        }
                        break;
                    }
                }

                if (downView != null) { // A viewgroup was swiped
                    downX = motionEvent.getRawX();
                    // If the row's adapter position can't be resolved, the touch is declined and
                    // no tracker is started.
                    try {
                        downPosition = listView.getPositionForView(downView); // Position within adapter, in this case list item
                    } catch (Exception e) {
                        return false;
                    }

                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(motionEvent);

                }

                // Passes the down event to the row itself; returning true makes later move and up
                // events reach this listener.
                view.onTouchEvent(motionEvent);
                return true;
            }

            case MotionEvent.ACTION_UP: {

                if (velocityTracker == null) { // No swipe was started
                    break;
                }

                float delta = motionEvent.getRawX() - downX; // Distance of swipe

                velocityTracker.addMovement(motionEvent);
                // Velocities are in pixels per second, the same unit as the fling limits.
                velocityTracker.computeCurrentVelocity(1000);

                float velocityX = Math.abs(velocityTracker.getXVelocity());
                float velocityY = Math.abs(velocityTracker.getYVelocity());

                // downView is set whenever velocityTracker is, so it is non-null from here on.
                boolean dismiss = false;
                boolean dismissLeft = false;
                // Example: on a 1080-pixel-wide list, a drag over 540 pixels dismisses at any
                // speed.
                if (Math.abs(delta) > viewWidth / 2) {
                    dismiss = true;
                    // A positive delta, a rightward drag, makes dismissLeft true and slides the
                    // row to +viewWidth.
                    dismissLeft = delta > 0;
                } else if (minFlingVelocity <= velocityX && velocityX <= maxFlingVelocity && velocityY < velocityX) {
                    // A fast, mostly horizontal fling also dismisses, even under half the width.
                    dismiss = true;
                    dismissLeft = velocityTracker.getXVelocity() > 0; // Checks for left or right fling
                }

                if (dismiss) { // Swipe exceed threshold

                    ItemListFragment.swipeRightward = dismissLeft;
                    ItemListFragment.swipingLeft = true;

                    final View downView = this.downView; // downView gets nulled
                    final int downPosition = this.downPosition;

                    // Counted before the slide starts; CollapseAnimationEndListener decrements it
                    // and processes the queue at zero.
                    ++pendingAnimations;

                    this.downView.animate()
                            .translationX(dismissLeft ? viewWidth : -viewWidth)
                            .alpha(0)
                            .setDuration(animationDuration)
                            .setListener(new DismissAnimationEndListener(this, downView, downPosition));

                } else { // Swipe was below threshold, snap back
                    this.downView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(animationDuration)
                            .setListener(null);
                }

                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downView = null;
                downPosition = -1;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null || scrolling) {
                    break;
                }

                velocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - downX; // Distance from where touch started
                // Past the system slop the gesture becomes a swipe and stays one until ACTION_UP.
                if (Math.abs(deltaX) > touchSlop) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);

                    // Cancel possible ListView scrolls
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    // The pointer index bits are kept while the event becomes a cancel, so the
                    // list drops its own scroll and press handling.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    listView.onTouchEvent(cancelEvent);
                }

                if (swiping) {
                    downView.setTranslationX(deltaX);
                    // Fades out fully at half the width; at deltaX = viewWidth / 4 the alpha is
                    // 0.5.
                    downView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }
                // A parent took the gesture: the row snaps back and the next touch starts afresh
                downView.animate().translationX(0).alpha(1).setDuration(animationDuration).setListener(null);
                velocityTracker.recycle();
                velocityTracker = null;
                downView = null;
                swiping = false;
                break;
            }
        }
        // Unhandled actions return false.
        return false;
    }

}
