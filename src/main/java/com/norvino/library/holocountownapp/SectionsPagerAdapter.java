package com.norvino.library.holocountownapp;

import android.support.v4.app.Fragment;

/**
 * A pager adapter that returns a fragment corresponding to
 * one of the pages of the start tutorial.
 */
public final class SectionsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final StartActivity activity;

    public SectionsPagerAdapter(StartActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    // Instantiates the fragment for the given page.
    @Override
    public final Fragment getItem(int position) {
        // A new fragment is built on each call, and the position becomes the page number that
        // PlaceholderFragment switches on.
        return PlaceholderFragment.newInstance(position);
    }

    // Number of pages
    @Override
    public final int getCount() {
        // Show 2 total pages.
        return 2;
    }
}
