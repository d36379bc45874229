/*
 * Keeps the tutorial's button label in step with the pager. onPageScrolled gets the index of the
 * leftmost visible page, so the label reads the upper-cased next text until page 1 fully fills the
 * screen. From then on it reads the ok_got_it text.
 */
package com.norvino.library.holocountownapp;

import com.norvino.holocountownappfree.R;

final class StartPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final StartActivity activity;

    StartPageChangeListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int value) {

    }

    // Shows "next" on the first page and "ok, got it" on the last one
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // While the user drags from page 0 toward page 1, position stays 0, so the label changes
        // only once page 1 settles.
        if (position == 0) {
            activity.nextButton.setText(activity.getResources().getString(R.string.next).toUpperCase());
        } else {
            activity.nextButton.setText(activity.getResources().getString(R.string.ok_got_it).toUpperCase());
        }


    }

    @Override
    public final void onPageScrollStateChanged(int value) {

    }

}
