/*
 * Tests the first start of the list screen. With empty preferences the list seeds a sample
 * countdown and an image, finishes, and hands on to a two-page welcome pager. That pager leads
 * back to the list, which then starts normally. On a large landscape screen the list instead stays
 * open, shows the detail pane and, after a delay, a ShowcaseView. find is a depth-first search of
 * a view tree for the first view of a given type.
 */
package com.norvino.library.holocountownapp;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.norvino.holocountownappfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void firstStartSeedsTheSampleAndOpensTheWelcomePager() {
        // Nothing is stored beforehand, so the preferences are empty and the first-start path
        // runs.
        ItemListActivity list = Robolectric.buildActivity(ItemListActivity.class).setup().get();

        assertEquals(1, Slots.prefs().getInt("NUMBER", 0));
        assertEquals("Christmas", Slots.prefs().getString("1TITLE", null));
        assertEquals("12", Slots.prefs().getString("1MONTH", null));
        // The sample's image file is expected under the external storage's Pictures folder.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/HoloCountdownImages/christmas.jpg").exists());
        assertTrue(list.isFinishing());
        Intent welcome = shadowOf(list).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), welcome.getComponent().getClassName());

        StartActivity start = Robolectric.buildActivity(StartActivity.class, welcome).setup().get();
        ViewPager pager = (ViewPager) start.findViewById(R.id.pager);
        assertEquals("NEXT", start.nextButton.getText().toString());
        // The first click moves the pager to page 1, and the second click on the last page
        // finishes and returns to the list.
        start.nextButton.performClick();
        assertEquals(1, pager.getCurrentItem());
        start.nextButton.performClick();
        assertTrue(start.isFinishing());
        assertEquals(ItemListActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // The list now starts as usual: no second seeding, no second welcome.
        ItemListActivity again = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        // The seeding left the first-start state recorded, so a second start neither finishes nor
        // adds a slot.
        assertFalse(again.isFinishing());
        assertEquals(1, Slots.prefs().getInt("NUMBER", 0));
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void firstStartOnATabletShowsTheDetailPaneAndTheShowcase() {
        ItemListActivity list = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        // On this configuration the first start does not hand on to the welcome pager.
        assertFalse(list.isFinishing());
        assertTrue(list.getFragmentManager().findFragmentById(R.id.item_detail_container) instanceof ItemDetailFragment);
        // Advances the main looper's clock by two seconds so that delayed work, such as the
        // showcase, runs.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull(find(list.getWindow().getDecorView(), ShowcaseView.class));
    }

    /**
     * Checks the given view itself first, then its children in order, and returns the first match
     * or null.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
