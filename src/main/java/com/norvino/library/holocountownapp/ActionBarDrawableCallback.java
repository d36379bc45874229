package com.norvino.library.holocountownapp;

import android.graphics.drawable.Drawable;

final class ActionBarDrawableCallback implements Drawable.Callback {

    final ItemDetailFragment fragment;

    ActionBarDrawableCallback(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void invalidateDrawable(Drawable who) {
        // Setting the background again makes changes such as a new alpha show on the bar; this
        // needs the fragment attached, because getActivity() must return an activity.
        fragment.getActivity().getActionBar()
                .setBackgroundDrawable(who);
    }

    /**
     * Scheduling requests are ignored, so frame timing asked for by the drawable is not carried
     * out.
     */
    @Override
    public final void scheduleDrawable(Drawable who, Runnable what,
            long when) {
        // Nothing to do currently
    }

    @Override
    public final void unscheduleDrawable(Drawable who, Runnable what) {
        // Nothing to do currently
    }
}
