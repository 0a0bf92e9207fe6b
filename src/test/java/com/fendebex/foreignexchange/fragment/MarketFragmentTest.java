/*
 * Tests MainActivity's Market tab on a 360×260 dp screen where the product list does not fit.
 * products() waits for the list rows; the tests cover prices taken from quotes PositionManager
 * already holds and live quotes from MessageService that reach only the visible rows. They also
 * cover the notice carousel's turning and clicks, its rebuild after the tab fragment is detached
 * and attached, and how a trade result moves the pager to the orders tab and its second sub-tab.
 * Ui.messageService(false) or (true) chooses whether live quotes flow, and StandIns.start() runs
 * before each test.
 */
package com.fendebex.foreignexchange.fragment;

import static com.fendebex.foreignexchange.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.Ui;
import com.fendebex.foreignexchange.activity.MainActivity;
import com.fendebex.foreignexchange.activity.TradeActivity;
import com.fendebex.foreignexchange.activity.WebViewActivity;
import com.fendebex.foreignexchange.domain.Product;
import com.fendebex.foreignexchange.domain.market.Quote;
import com.fendebex.foreignexchange.netty.MessageService;
import com.fendebex.foreignexchange.netty.PositionManager;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.view.NoticeView;
import com.fendebex.foreignexchange.view.StereoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The Market tab: products with cached and live quotes, the notice carousel, a row's trade and its result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h260dp")   // a short screen: the last products are below the fold
public class MarketFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    /**
     * until returns the lambda's first non-null value, so null means keep waiting and the list
     * comes back once it has a child.
     */
    private static ListView products(final MainActivity main) throws Exception {
        final ListView list = (ListView) main.findViewById(android.R.id.list);
        return until("the product rows", () -> list.getChildCount() > 0 ? list : null);
    }

    /**
     * row is a child index among the rows now laid out, not an adapter position.
     */
    private static String ask(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.askPrice)).getText().toString();
    }

    @Test
    public void productsArePricedFromTheCachedQuotes() throws Exception {
        Ui.messageService(false);
        // a quote the quote handler kept from before the list loads
        ApiResponse<Quote> frame = new Gson().fromJson("{\"code\":100,\"data\":{\"symbol\":\"EURUSD\","
                + "\"askPrice\":1.23456,\"bidPrice\":1.23436}}", new TypeToken<ApiResponse<Quote>>() {}.getType());
        // The quote reaches PositionManager before the activity exists, so the list can only get
        // 1.23456 from that cache.
        PositionManager.getInstance().onUpdate(frame);
        ListView list = products(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Row 0 is EURUSD, the cached symbol; row 1 must not carry its ask, so a quote goes only
        // to its own symbol.
        assertEquals("EURUSD", ((Product) list.getItemAtPosition(0)).getVarietyType());
        assertEquals("1.23456", ask(list, 0));
        assertNotEquals("1.23456", ((Product) list.getItemAtPosition(1)).getAskPrice());
    }

    @Test
    public void liveQuotesReachOnlyTheVisibleRows() throws Exception {
        ServiceController<MessageService> quotes = Ui.messageService(true);
        try {
            final ListView list = products(Robolectric.buildActivity(MainActivity.class).setup().get());
            // On this short screen the last adapter position is below the last visible row, as the
            // next line checks.
            int hidden = list.getCount() - 1;
            assertTrue(list.getLastVisiblePosition() < hidden);
            String hiddenAsk = ((Product) list.getItemAtPosition(hidden)).getAskPrice();
            final String first = ask(list, 0);
            // A change in the first row's ask shows that live quotes arrive; the hidden product's
            // ask must stay as it was.
            until("a live quote in the first row", () -> !ask(list, 0).equals(first));
            assertEquals(hiddenAsk, ((Product) list.getItemAtPosition(hidden)).getAskPrice());
        } finally {
            // The service is destroyed in finally so its quotes stop once the test ends.
            quotes.destroy();
        }
    }

    @Test
    public void theNoticeCarouselTurnsAndANoticeOpensItsPage() throws Exception {
        Ui.messageService(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View bar = main.findViewById(R.id.ll_affiche);
        StereoView carousel = until("the notices", () -> bar.getVisibility() == View.VISIBLE
                ? (StereoView) ((android.view.ViewGroup) bar).getChildAt(0) : null);
        assertEquals(4, carousel.getChildCount());   // two notices, each twice
        NoticeView shown = (NoticeView) carousel.getChildAt(1);
        // After 2000 ms the carousel turns one step: the view that was child 1 becomes child 0.
        Ui.advance(2000);
        assertEquals(shown, carousel.getChildAt(0));

        for (int i = 0; i < 2; i++) {
            NoticeView notice = (NoticeView) carousel.getChildAt(i);
            notice.performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // An "h5" notice opens its page by URL, with nohead=1, under the base URL; other
            // notices pass their content as the "desc data" extra.
            if ("h5".equals(notice.getNoticeInfo().getType())) {
                assertEquals(System.getProperty("forex.baseUrl") + "/article/ioGuide.html?nohead=1", page.getStringExtra("url"));
            } else {
                assertEquals(notice.getNoticeInfo().getContent(), page.getStringExtra("desc data"));
            }
        }
    }

    @Test
    public void theCarouselIsShownAgainWhenTheTabsViewIsMadeAgain() throws Exception {
        Ui.messageService(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("the notices", () -> ((ViewGroup) main.findViewById(R.id.ll_affiche)).getChildCount() > 0);
        // as the pager does with a page it leaves and comes back to
        FragmentManager fragments = main.getSupportFragmentManager();
        // ViewPager's fragment adapters tag pages "android:switcher:<pager id>:<position>", so
        // position 0 is the Market tab.
        Fragment market = fragments.findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        // Detaching and then attaching recreates the fragment's view; the fresh view's carousel
        // must again hold 4 children.
        fragments.beginTransaction().detach(market).commitNow();
        fragments.beginTransaction().attach(market).commitNow();
        ViewGroup bar = (ViewGroup) market.getView().findViewById(R.id.ll_affiche);
        assertEquals(4, until("the notices again", () -> bar.getChildCount() > 0
                ? (StereoView) bar.getChildAt(0) : null).getChildCount());
    }

    @Test
    public void aRowOpensTheTradeScreenAndItsResultTheOrdersSubTab() throws Exception {
        Ui.messageService(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = products(main);
        // Row 1 is GBPUSD; the click starts TradeActivity for a result with the product as a
        // parcelable extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent trade = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TradeActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals("GBPUSD", ((Product) trade.getParcelableExtra("product")).getVarietyType());

        // RESULT_OK with payload 1 switches the main pager to tab 1 and that tab's own pager to
        // sub-tab 1.
        shadowOf(main).receiveResult(trade, Activity.RESULT_OK, new Intent().putExtra("payload", 1));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        OrderFragment orders = (OrderFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        assertEquals(1, ((ViewPager) orders.getView().findViewById(R.id.viewPager)).getCurrentItem());
    }
}
