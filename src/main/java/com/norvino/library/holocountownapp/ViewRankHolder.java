package com.norvino.library.holocountownapp;

import android.view.View;

/**
 * Class for ranking views before presentation.
 *
 */
final class ViewRankHolder implements Comparable {
    /**
     * Rank.
     */
    public int rank;

    /**
     * The view being held.
     */
    public View view;

    final SwipeDismissTouchListener container;

    /**
     * @param swipe owning swipe listener
     * @param givenRank rank of the view
     * @param givenView view to be ranked
     */
    public ViewRankHolder(final SwipeDismissTouchListener swipe, final int givenRank, final View givenView) {
        container = swipe;
        rank = givenRank;
        view = givenView;
    }

    @Override
    public int compareTo(final Object anotherObject) {
        final int anotherRank = ((ViewRankHolder) anotherObject).rank;
        // Reversed operands give descending order, so the highest rank sorts first. Comparing with
        // any other type fails at the cast.
        return anotherRank - rank;
    }
}
