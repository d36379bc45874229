/*
 * A ScrollView that reports each change of its vertical scroll offset to one optional
 * IntValueListener, and lets callers switch over-scroll effects on or off.
 */
package com.norvino.library.holocountownapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that hands each new vertical scroll position to its listener.
 */
public class NotifyingScrollView extends ScrollView {

    private IntValueListener listener;

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(IntValueListener listener) {
        this.listener = listener;
    }

    public void setOverScrollEnabled(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Only the new top offset t is passed on; the horizontal and old values are dropped.
            // With no listener set, scrolling reports nothing.
            listener.accept(t);
        }
    }
}
