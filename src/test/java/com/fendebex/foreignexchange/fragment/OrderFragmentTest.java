/*
 * Checks the Orders page of MainActivity through OrderSupport: which main and sub pages are
 * selected, that a refresh made before the sub pager has its pages still ends with the positions
 * shown, and that signing in from the Orders tab loads the user's positions. Each test assigns
 * user and tearDown stops it, so every test must set it before anything can fail.
 */
package com.fendebex.foreignexchange.fragment;

import static com.fendebex.foreignexchange.fragment.order.OrderSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.activity.MainActivity;
import com.fendebex.foreignexchange.fragment.order.EntrustOrderFragment;
import com.fendebex.foreignexchange.fragment.order.HistoryOrderFragment;
import com.fendebex.foreignexchange.fragment.order.HoldingOrderFragment;
import com.fendebex.foreignexchange.fragment.order.OrderSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Orders tab in the main screen: its three sub-tabs and the two calls the main screen makes on it. */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    /**
     * Set by each test and stopped in tearDown.
     */
    private OrderSupport user;

    @After
    public void tearDown() throws Exception {
        user.stop();
    }

    /**
     * The nested ViewPager inside the Orders fragment's view, which is separate from
     * MainActivity's own pager.
     */
    private static ViewPager pager(MainActivity main) {
        return (ViewPager) orders(main).getView().findViewById(R.id.viewPager);
    }

    @Test
    public void subTabsShowPositionsPendingAndSettledOrders() throws Exception {
        user = OrderSupport.newUser(10000).signIn();
        MainActivity main = user.openOrders(2);   // as the mine tab opens the settled orders
        ViewPager pager = pager(main);
        // The tab strip's first child holds one view per sub-tab, indexed like the pages of the
        // sub pager.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders(main).getView().findViewById(R.id.slidingTabLayout)).getChildAt(0);
        // Position 1 of the main pager is the Orders page; position 2 of the sub pager is the
        // settled orders.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertEquals("Holding", ((TextView) tabs.getChildAt(0)).getText().toString());

        Class<?>[] pages = {HoldingOrderFragment.class, EntrustOrderFragment.class, HistoryOrderFragment.class};
        for (int tab : new int[]{0, 1}) {
            tabs.getChildAt(tab).performClick();
            // Idling the main looper lets the pager finish the page change before its position and
            // selected tab are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(tabs.getChildAt(tab).isSelected());
            assertEquals(pages[tab], page(main, tab).getClass());
        }
    }

    @Test
    public void aRefreshBeforeThePagerHasMadeItsPagesLeavesThemToLoadThemselves() throws Exception {
        user = OrderSupport.newUser(10000).signIn();
        // Opens one position so that the wait below has exactly one row to find.
        user.buy(2, 1, 0.5);
        BaseActivity host = user.open(BaseActivity.class, null);
        // The fragment goes into a plain BaseActivity, outside MainActivity, and commitNow gives
        // it a view before refreshHoldingOrders is called.
        OrderFragment orders = new OrderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commitNow();
        orders.refreshHoldingOrders();   // the pager makes its pages at its first layout, still to come
        until("the positions", () -> {
            // The page is looked up by the pager's switcher tag and stays null until the pager
            // creates position 0.
            Fragment positions = orders.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
            return positions != null && rows(positions) == 1;
        });
    }

    @Test
    public void signingInFromTheOrdersTabShowsTheUsersPositions() throws Exception {
        user = OrderSupport.newUser(10000);
        // The position is opened before signing in, so only the load after login can show it.
        user.buy(2, 1, 0.5);
        MainActivity main = user.open(MainActivity.class, null);
        HoldingOrderFragment positions = page(main, 0);
        ((ViewGroup) main.findViewById(R.id.bottomTabs)).getChildAt(1).performClick();
        // The Orders tab asks for sign-in through startActivityForResult, and that intent is kept
        // so the result can be returned for it.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        // Before sign-in the positions page hides its profit and loss area.
        assertEquals(View.GONE, positions.getView().findViewById(R.id.profitLossArea).getVisibility());

        user.signIn();
        // The user signs in first, then RESULT_OK is delivered to the login request as if that
        // screen had finished.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent());
        // After login the main pager stays on the Orders page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        until("the positions", () -> rows(positions) == 1
                && positions.getView().findViewById(R.id.profitLossArea).getVisibility() == View.VISIBLE);
    }
}
