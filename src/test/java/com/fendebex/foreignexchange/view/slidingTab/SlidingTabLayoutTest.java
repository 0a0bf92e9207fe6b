/*
 * Checks, under Robolectric, that a SlidingTabLayout bound to a three-page ViewPager builds one
 * tab per page from the adapter's titles. It then checks that the tab of the pager's current page
 * is the selected one, that selection follows setCurrentItem, and that clicking a tab moves the
 * pager. The tab strip is read as the layout's first child, so the test relies on that child
 * structure.
 */
package com.fendebex.foreignexchange.view.slidingTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlidingTabLayoutTest {

    @Test
    public void tabsFollowThePagerAndATapShowsItsPage() {
        // setup() takes the activity through its start-up lifecycle, so the views attached by
        // setContentView further down belong to a live activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] titles = {"Holding", "Entrust", "History"};
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            // Each page is a bare TextView that is both added to the container and returned as the
            // page key, which is why isViewFromObject can compare by identity.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        SlidingTabLayout tabs = new SlidingTabLayout(activity);
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(pager);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabs);
        root.addView(pager, new LinearLayout.LayoutParams(300, 300));
        activity.setContentView(root);

        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("Entrust", ((TextView) strip.getChildAt(1)).getText().toString());
        // The pager has not been moved yet and starts at item 0, so the first tab has to be
        // selected.
        assertTrue(strip.getChildAt(0).isSelected());

        pager.setCurrentItem(2);
        assertSelected(strip, 2);

        // The click on tab 1 has to do two things: move the pager to page 1, and take the
        // selection away from tab 2, which the previous step selected.
        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertSelected(strip, 1);
    }

    /**
     * Fails unless the tab at position is selected and every other tab is not; the message names
     * the index of the tab that failed.
     */
    private static void assertSelected(ViewGroup strip, int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            assertEquals("tab " + i, i == position, strip.getChildAt(i).isSelected());
        }
    }
}
