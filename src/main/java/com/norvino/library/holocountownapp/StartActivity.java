/*
 * A ViewPager shows the welcome pages from SectionsPagerAdapter, and StartPageChangeListener
 * receives page changes with this activity. The next button moves forward one page until the last
 * page, where it opens ItemListActivity and finishes, so back does not return here.
 */
package com.norvino.library.holocountownapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.norvino.holocountownappfree.R;

/**
 * The welcome on a phone's first start: two pages, and a button that turns to the next page and,
 * on the last one, goes back to the list.
 */
public class StartActivity extends FragmentActivity {

    Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new SectionsPagerAdapter(this, getSupportFragmentManager()));
        pager.setOnPageChangeListener(new StartPageChangeListener(this));
        nextButton = (Button) findViewById(R.id.next_button);
        // The label is upper-cased in code rather than in the string resource.
        nextButton.setText(getString(R.string.next).toUpperCase());
        nextButton.setOnClickListener(v -> {
            // With two pages, count minus one is 1, so a press on page 0 turns to page 1 and a
            // press on page 1 leaves.
            if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                startActivity(new Intent(this, ItemListActivity.class));
                finish();
            }
        });
    }
}
