/*
 * Builds a BottomTabs from an attribute set that gives text size, colour and drawable padding in
 * pixels. It then checks tab selection, click reporting, and that a tab shows its title with those
 * styles.
 */
package com.fendebex.foreignexchange.view;

import android.app.Application;
import android.graphics.Color;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class BottomTabsTest {

    private BottomTabs create() {
        // The values are in px so the expected sizes are the same whatever the screen density.
        return new BottomTabs(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tabsTextSize, "20px")
                .addAttribute(R.attr.tabsTextColor, "#ff0000")
                .addAttribute(R.attr.tabsDrawablePadding, "7px")
                .build());
    }

    @Test
    public void tapReportsPositionAndSetSelectedTabMovesSelection() {
        BottomTabs tabs = create();
        final List<Integer> taps = new ArrayList<>();
        tabs.setOnTabClickListener(taps::add);

        // Four tabs, with the first selected before any call.
        assertEquals(4, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(2).performClick();
        // The listener receives the index of the clicked child.
        assertEquals(2, (int) taps.get(0));

        // Selecting index 2 also clears the earlier selection of index 0.
        tabs.setSelectedTab(2);
        assertFalse(tabs.getChildAt(0).isSelected());
        assertTrue(tabs.getChildAt(2).isSelected());

        // out of range: ignored, selection unchanged
        tabs.setSelectedTab(4);
        // 4 equals the child count and -1 is below zero; both calls are ignored.
        tabs.setSelectedTab(-1);
        assertTrue(tabs.getChildAt(2).isSelected());
    }

    @Test
    public void tabsShowTitlesAndReadStyleablesByIndex() {
        TextView news = (TextView) create().getChildAt(2);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.news), news.getText().toString());
        // The 20px size, red colour and 7px padding from the attribute set reach the TextView
        // unchanged.
        assertEquals(20f, news.getTextSize(), 0f);
        assertEquals(Color.RED, news.getTextColors().getDefaultColor());
        assertEquals(7, news.getCompoundDrawablePadding());
    }
}
