/*
 * Runs TradeActivity, TradeDetailActivity and nearby screens as a user would, with
 * StandIns.start() providing a Broker and TradeRig starting a quote service whose stream updates
 * the price panel, the charts and the order forms. Each screen a test opens through open() is
 * recorded, so tearDown can destroy it before the quote service stops. Helpers read prices from
 * label text, drive the chart selector popup and check candle alignment, look for requests still
 * in Volley's queue, and fill the order forms. Some tests hold the lock on StandIns.market() or on
 * Volley's cache to freeze prices or to stall a request while they act.
 */
package com.fendebex.foreignexchange.activity;

import static com.fendebex.foreignexchange.activity.TradeRig.await;
import static com.fendebex.foreignexchange.activity.TradeRig.click;
import static com.fendebex.foreignexchange.activity.TradeRig.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fendebex.chart.KlineView;
import com.fendebex.chart.TrendGrid;
import com.fendebex.chart.TrendView;
import com.fendebex.chart.data.KlineData;
import com.fendebex.chart.data.TrendViewData;
import com.fendebex.foreignexchange.Host;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.activity.mine.Login2Activity;
import com.fendebex.foreignexchange.activity.mine.SelectActivity;
import com.fendebex.foreignexchange.domain.Product;
import com.fendebex.foreignexchange.domain.order.EntrustOrder;
import com.fendebex.foreignexchange.domain.order.HoldingOrder;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.fragment.MineFragment;
import com.fendebex.foreignexchange.netty.PositionManager;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.view.ChartSelector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stub.api.Broker;
import stub.api.Market;

/** The trade screen's jobs, run as a user runs them against the stand-ins and the real quote service. */
@RunWith(RobolectricTestRunner.class)
public class TradeActivityTest {

    /**
     * Index i of the selector gives PERIODS[i] minutes per candle; item 0 is the trend chart, so
     * its 0 never reaches candlesOf, where it would make the modulus zero.
     */
    private static final int[] PERIODS = {0, 1, 5, 15, 30, 60, 240, 1440};   // minutes per selector item

    private Broker broker;
    private Product product;
    /**
     * Holds every controller opened through open(), plus the web screen the article test adds, so
     * tearDown destroys them; screens built directly with Robolectric are not listed.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        broker = StandIns.start();
        product = TradeRig.product("EURUSD");
        TradeRig.startQuoteService();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        TradeRig.stopQuoteService();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent, Predicate<T> ready) throws Exception {
        // A null intent means the default intent TradeRig builds for the type and this test's
        // EURUSD product; ready is the condition that TradeRig.open is given to wait on.
        ActivityController<T> screen = TradeRig.open(type, intent != null ? intent : TradeRig.intent(type, product), ready);
        screens.add(screen);
        return screen.get();
    }

    private TradeActivity open() throws Exception {
        // The trade screen counts as open once its ask label has any text.
        return open(TradeActivity.class, null, a -> ((TextView) a.findViewById(R.id.askPrice)).length() > 0);
    }

    private static double price(View label) {
        String text = ((TextView) label).getText().toString();
        // A price label holds a caption line and then the price, and the text after the first
        // newline is parsed; with no newline, indexOf gives -1 and the whole text is parsed.
        return Double.parseDouble(text.substring(text.indexOf('\n') + 1));
    }

    /** Picks an item of the chart selector's popup and waits for its candles (trend: none). */
    private static void select(Activity activity, int item) throws Exception {
        ChartSelector selector = (ChartSelector) activity.findViewById(R.id.chartTypeSelector);
        click(selector);
        // Clicking the selector opens a popup window, and its content holds the list whose item
        // click picks the chart.
        ViewGroup popup = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) popup.findViewById(android.R.id.list)).performItemClick(null, item, item);
        KlineView kline = (KlineView) activity.findViewById(R.id.klineView);
        // The trend item has no candles to wait for; any other item waits until the candles fit
        // its period in PERIODS.
        await(() -> item == 0 || candlesOf(kline, PERIODS[item]));
    }

    /** The candles are oldest first, each starting on a whole period; a few hours of history give two or more. */
    private static boolean candlesOf(KlineView kline, int minutes) {
        List<KlineData> candles = kline.getDataList();
        long period = minutes * 60_000L;
        long last = 0;
        for (KlineData candle : candles) {
            long start = millis(candle.getTime());
            // Example for 15 minutes: the period is 900000 ms, so a 10:15 start passes and a 10:20
            // start fails; a start equal to or before the previous one also fails, so duplicates
            // fail. Since epoch millis are used, a daily candle must start at UTC midnight.
            if (start % period != 0 || start <= last) return false;
            last = start;
        }
        // A daily period needs only one candle, because a few hours of history may fall within one
        // day; shorter periods need two or more.
        return candles.size() >= (minutes < 1440 ? 2 : 1);
    }

    private static long millis(String time) {
        try {
            // The time is parsed with TrendViewData.DATE_FORMAT in the default time zone, and a
            // time that does not parse fails the test with that text as the message.
            return new SimpleDateFormat(TrendViewData.DATE_FORMAT).parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new AssertionError(time);
        }
    }

    /** Whether a request to this path is in Volley's queue: on its way, or its reply not yet handed over. */
    private static boolean queued(String path) {
        boolean[] found = {false};
        // The filter always returns false, so cancelAll cancels nothing; it only visits each
        // queued request and notes whether its URL contains the path.
        StandIns.volley().cancelAll(r -> {
            found[0] |= r.getUrl().contains(path);
            return false;
        });
        return found[0];
    }

    private static View visibleButton(ViewGroup chart) {
        // The scan runs from the last child, so it returns the topmost child that is visible and
        // clickable, such as the full-screen or restore button drawn over the chart.
        for (int i = chart.getChildCount() - 1; i >= 0; i--) {
            View child = chart.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.hasOnClickListeners()) return child;
        }
        throw new AssertionError("no chart button");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void screensWithATitleBarShowTheirContent() throws Exception {
        assertNotNull(Host.onScreen(open().getWindow().getDecorView(), R.id.askPrice));
        assertNotNull(Host.onScreen(open(Login2Activity.class, null, a -> true).getWindow().getDecorView(), R.id.btn_login));
        BaseActivity host = open(BaseActivity.class, null, a -> true);
        // commitNow adds MineFragment to the bare BaseActivity at once, and the idle lets the work
        // it posts finish before the check.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Host.onScreen(host.getWindow().getDecorView(), R.id.moveIn));
    }

    @Test
    public void livePricePanelShowsAskBidAndSpread() throws Exception {
        TradeActivity activity = open();
        double ask = price(activity.findViewById(R.id.askPrice));
        double bid = price(activity.findViewById(R.id.bidPrice));
        // The stand-in's EUR/USD spread is 0.00020: 20 points of 0.00001 times the contract size.
        assertEquals(0.0002, ask - bid, 1e-9);
        // The label shows the spread in points with one decimal.
        assertEquals("20.0", text(activity, R.id.priceDiff));
        // The panel follows the stream.
        await(() -> price(activity.findViewById(R.id.askPrice)) != ask);
    }

    @Test
    public void trendChartShowsTheCurrentSession() throws Exception {
        TradeActivity activity = open();
        TrendView trend = (TrendView) activity.findViewById(R.id.trendView);
        // The trend data arrives by request after the screen opens, so the test waits until the
        // list is non-empty.
        await(() -> trend.getDataList() != null && !trend.getDataList().isEmpty());
        assertEquals(View.VISIBLE, trend.getVisibility());
        // The session is "00:00;23:59" of today: every point is from today.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(System.currentTimeMillis());
        for (TrendViewData point : trend.getDataList()) assertEquals(today, point.getDate());
    }

    @Test
    public void aClosedScreenTakesNoTrendNorQuotesAnyMore() throws Exception {
        TradeActivity open = open();   // the quote service runs on for this screen
        TradeActivity closed;
        synchronized (StandIns.volley().getCache()) {   // the closed screen's trend request waits at Volley's cache step
            ActivityController<TradeActivity> screen = Robolectric.buildActivity(TradeActivity.class,
                    TradeRig.intent(TradeActivity.class, product)).setup();
            shadowOf(Looper.getMainLooper()).idle();   // its quote service connection
            // The second screen is destroyed while the lock still holds back its trend request, so
            // that request's reply can only come after the close.
            closed = screen.pause().stop().destroy().get();
        }
        // Once no getTimeSharing request is left in the queue, the reply has been handed over or
        // dropped, so a null list on the closed screen shows it did not take the reply.
        await(() -> !queued("getTimeSharing"));
        assertTrue("the closed screen took its trend", ((TrendView) closed.findViewById(R.id.trendView)).getDataList() == null);
        String ask = text(open, R.id.askPrice);
        await(() -> !text(open, R.id.askPrice).equals(ask));   // a quote after the close
        // The closed screen's ask text is kept; after the open screen shows one more quote, the
        // closed text must be unchanged, which shows it takes no quotes any more.
        String shown = text(closed, R.id.askPrice), now = text(open, R.id.askPrice);
        await(() -> !text(open, R.id.askPrice).equals(now));
        assertEquals(shown, text(closed, R.id.askPrice));
    }

    @Test
    public void theFullScreenTrendWaitsForALivePrice() throws Exception {
        Field quotes = PositionManager.class.getDeclaredField("quotes");
        quotes.setAccessible(true);
        synchronized (StandIns.market()) {   // no quote comes meanwhile, nor is one kept from before
            ((Map<?, ?>) quotes.get(PositionManager.getInstance())).clear();
            // Position 0 opens the detail screen on the trend chart, which counts as ready once
            // its trend has data.
            TradeDetailActivity detail = open(TradeDetailActivity.class,
                    TradeRig.intent(TradeDetailActivity.class, product).putExtra("CURRTENT_POSTION", 0),
                    d -> ((TrendView) d.findViewById(R.id.trendView)).getDataList() != null);
            // The trend view's first child is a TrendGrid, and its private unstableData stays null
            // while no quote has come in.
            Field live = TrendGrid.class.getDeclaredField("unstableData");
            live.setAccessible(true);
            assertNull(live.get(((ViewGroup) detail.findViewById(R.id.trendView)).getChildAt(0)));
        }
    }

    @Test
    public void candleChartForEveryPeriodAndTheLiveQuoteMovesTheLastCandle() throws Exception {
        TradeActivity activity = open();
        KlineView kline = (KlineView) activity.findViewById(R.id.klineView);
        // Shortest first: the previous period's candles never pass for the next one.
        for (int item = 1; item <= 7; item++) {
            // Each item is selected in turn, and the kline chart must then replace the trend
            // chart.
            select(activity, item);
            assertEquals(View.VISIBLE, kline.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.trendView).getVisibility());
        }
        // The last candle's close as loaded; the test waits until the live mid moves more than
        // 1e-6 away from it, and the last candle must then close at that mid. Example: ask 1.08530
        // and bid 1.08510 give a mid of 1.08520.
        float loaded = kline.getDataList().get(kline.getDataList().size() - 1).getClosePrice();
        View ask = activity.findViewById(R.id.askPrice);
        View bid = activity.findViewById(R.id.bidPrice);
        await(() -> Math.abs((price(ask) + price(bid)) / 2 - loaded) > 1e-6);
        List<KlineData> candles = kline.getDataList();
        assertEquals((price(ask) + price(bid)) / 2, candles.get(candles.size() - 1).getClosePrice(), 1e-5);

        // Item 0 brings the trend chart back and hides the kline chart.
        select(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trendView).getVisibility());
        assertEquals(View.GONE, kline.getVisibility());
    }

    @Test
    public void fullScreenChartAndItsRestoreButtonKeepTheSelectedChart() throws Exception {
        TradeActivity activity = open();
        // Item 2 is the 5-minute chart, the one the full-screen view must keep.
        select(activity, 2);
        click(visibleButton((ViewGroup) activity.findViewById(R.id.klineView)));
        // The full-screen button starts TradeDetailActivity for a result, with the selector index
        // 2 passed in CURRTENT_POSTION.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TradeDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.intent.getIntExtra("CURRTENT_POSTION", -1));

        // The detail screen is built from the very intent the trade screen started, and is ready
        // once its candles fit 5 minutes.
        TradeDetailActivity detail = open(TradeDetailActivity.class, started.intent,
                d -> candlesOf((KlineView) d.findViewById(R.id.klineView), 5));
        // The landscape orientation comes from the activity's declared info.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                detail.getPackageManager().getActivityInfo(detail.getComponentName(), 0).screenOrientation);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.klineView).getVisibility());
        // Item 5 is the 60-minute chart, which the trade screen must show after the restore.
        select(detail, 5);
        View restore = visibleButton((ViewGroup) detail.findViewById(R.id.klineView));
        Rect button = new Rect(), selector = new Rect();
        restore.getGlobalVisibleRect(button);
        detail.findViewById(R.id.chartTypeSelector).getGlobalVisibleRect(selector);
        // The restore button must be reachable, so its on-screen rectangle may not overlap the
        // selector's.
        assertFalse("the selector covers the restore button", Rect.intersects(button, selector));
        click(restore);
        assertTrue(detail.isFinishing());

        // The detail screen's result code and intent are handed back to the trade screen as its
        // activity result; the screen then shows 60-minute candles with index 5 selected.
        shadowOf(activity).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        KlineView kline = (KlineView) activity.findViewById(R.id.klineView);
        await(() -> candlesOf(kline, 60));
        assertEquals(5, ((ChartSelector) activity.findViewById(R.id.chartTypeSelector)).getSelectedIndex());
        assertEquals(View.VISIBLE, kline.getVisibility());
    }

    @Test
    public void productArticleOpensAsInlineHtmlOrAsAPage() throws Exception {
        TradeActivity activity = open();
        // The notice button is the title bar's second child.
        View notice = ((ViewGroup) activity.findViewById(R.id.titleBar)).getChildAt(1);
        click(notice);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent inline = shadowOf(activity).getNextStartedActivity();
        // With no article page set, the product article opens as inline HTML, marked by
        // LOAD_DATA_EXTRA.
        assertTrue(inline.getBooleanExtra(WebViewActivity.LOAD_DATA_EXTRA, false));
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, inline).setup();
        screens.add(web);
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf((android.webkit.WebView) web.get().findViewById(R.id.webView))
                .getLastLoadDataWithBaseURL();
        // The inline HTML must name the product, "EUR/USD (EURUSD)".
        assertTrue(shown.data, shown.data.contains("EUR/USD (EURUSD)"));

        // With an article page set for the product, the next click opens that page instead; the
        // finally block sets it back to null even if an assertion fails.
        broker.setArticlePage(product.getVarietyId(), "eurusd-guide");
        try {
            shadowOf(Looper.getMainLooper()).idle();
            click(notice);
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent page = shadowOf(activity).getNextStartedActivity();
            // The default is true, so a missing extra fails the check just as a true value would.
            assertFalse(page.getBooleanExtra(WebViewActivity.LOAD_DATA_EXTRA, true));
            // The page's address is built by ForexApi.getNewsImageUrl from the page name.
            assertEquals(ForexApi.getNewsImageUrl("eurusd-guide"), page.getStringExtra("url"));
        } finally {
            broker.setArticlePage(product.getVarietyId(), null);
        }
    }

    @Test
    public void loggedOutTheOrderButtonsLeadToSignIn() throws Exception {
        TradeActivity activity = open();
        click(activity.findViewById(R.id.askPrice));
        // With no sign-in at all, an order button leads to SelectActivity; after a login and
        // logout, the order buttons lead to Login2Activity instead.
        assertEquals(SelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TradeRig.login();
        UserManager.getInstance().logout();
        click(activity.findViewById(R.id.bidPrice));
        assertEquals(Login2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(activity.findViewById(R.id.entrustBuyButton));
        assertEquals(Login2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void marketOrderWithStopsIsFilledThenReturnsPayload0() throws Exception {
        TradeRig.login();
        TradeActivity activity = open();
        View form = TradeRig.page(activity, 0);
        // Opening the stop settings hides the buy and sell buttons.
        click(form.findViewById(R.id.settingsToggle));
        assertEquals(View.GONE, activity.findViewById(R.id.buyAndSell).getVisibility());
        ((EditText) form.findViewById(R.id.handsNum).findViewById(R.id.number)).setText("0.02");
        // contract 100000 x 0.02 lots x margin rate (EUR in USD: the mid price) / leverage 100
        double mid = (price(form.findViewById(R.id.longDirection)) + price(form.findViewById(R.id.shortDirection))) / 2;
        // Worked example: with a mid of 1.0852, 100000 x 0.02 x 1.0852 / 100 = 21.704, which is 20
        // x mid; the tolerance of 0.006 covers rounding to cents.
        assertEquals(20 * mid, Double.parseDouble(text(form, R.id.marginDescription).substring("Margin: $".length())), 0.006);
        double stopLoss, stopProfit;
        synchronized (StandIns.market()) {   // the prices hold still from the form's reading to the fill
            Market.Instrument eurUsd = StandIns.market().get("EURUSD");
            // Waits until the form's short price equals the market's bid, so that the form shows
            // the price that stays frozen while the lock is held.
            await(() -> Math.abs(price(form.findViewById(R.id.shortDirection)) - eurUsd.bid()) < 1e-9);
            // A buy's ranges are measured from the bid it closes at: the stop-loss 10 points inside its range, the
            // take-profit 1 point, which is less than 100 points above the ask it fills at.
            stopLoss = Double.parseDouble(text(form, R.id.stopLossRange).substring(1)) - 0.001;
            stopProfit = Double.parseDouble(text(form, R.id.stopProfitRange).substring(1)) + 0.0001;
            type(form, R.id.stopLossPrice, stopLoss);
            type(form, R.id.stopProfitPrice, stopProfit);
            // Stops inside their ranges give estimates instead of an out-of-range note, and the
            // loss carries a minus sign.
            assertTrue(text(form, R.id.stopLossDescription).startsWith("Expected loss: $-"));
            assertTrue(text(form, R.id.stopProfitDescription).startsWith("Expected profit: $"));

            click(activity.findViewById(R.id.marketBuyButton));
            // The success dialog is awaited inside the lock, so the prices stay put until the
            // fill.
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(activity.getString(R.string.trade_success), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));
        String message = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.description);
        assertTrue(message, message.matches("(?s).*Buy 0\\.02 lots.*Order price \\d.*"));   // words apart from their values
        assertFalse(activity.isFinishing());
        // After 3 s of looper time the screen has finished with RESULT_OK, and payload 0 marks a
        // market order; the pending-order test expects 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("payload", -1));

        List<HoldingOrder> positions = TradeRig.positions();
        // The newest position is taken as the filled order, and direction 1 is the buy.
        HoldingOrder filled = positions.get(positions.size() - 1);
        assertEquals(1, filled.getDirection());
        assertEquals(0.02, filled.getHandsNum(), 1e-9);
        assertEquals(stopLoss, filled.getStopLossPrice(), 1e-9);
        assertEquals(stopProfit, filled.getStopWinPrice(), 1e-9);
    }

    @Test
    public void aRefusedMarketOrderShowsTheServersMessage() throws Exception {
        TradeRig.login();
        TradeActivity activity = open();
        View form = TradeRig.page(activity, 0);
        click(form.findViewById(R.id.settingsToggle));
        // A buy's stop-loss 20 points below the price, nearer than its 50: the form says so, and the server refuses it.
        type(form, R.id.stopLossPrice, price(form.findViewById(R.id.longDirection)) - 0.002);
        // The form flags the stop-loss as out of range, yet the order is still sent, so the
        // server's refusal can be checked.
        assertEquals(activity.getString(R.string.out_of_range), text(form, R.id.stopLossDescription));
        click(activity.findViewById(R.id.marketBuyButton));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Stop-loss must be at least 50 points from the price",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
        // A refused order leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pendingOrderNeedsAFutureExpiryThenReturnsPayload1() throws Exception {
        TradeRig.login();
        TradeActivity activity = open();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View form = TradeRig.page(activity, 1);
        // The default order price the form fills in, which the placed order must carry unchanged.
        double entrust = Double.parseDouble(((EditText) form.findViewById(R.id.entrustPrice).findViewById(R.id.number)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.entrustBuyButton).getVisibility());
        // One press of plus on each stop sets both stops; the end check needs the stop-loss below
        // the order price and the take-profit above it.
        click(form.findViewById(R.id.stopLossPrice).findViewById(R.id.plus));
        click(form.findViewById(R.id.stopProfitPrice).findViewById(R.id.plus));

        Calendar past = Calendar.getInstance();
        past.set(Calendar.HOUR_OF_DAY, 0);
        past.set(Calendar.MINUTE, 0);
        // Today at 00:00 has passed, so the form refuses it with a message dialog and leaves the
        // expiry empty.
        pickExpiry(activity, form, past);
        assertEquals(activity.getString(R.string.deadline_is_must_future_time),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("", expiry(form));

        Calendar future = Calendar.getInstance();
        // Two hours ahead may fall on the next day, which is why pickExpiry sets the month and day
        // as well as the time.
        future.add(Calendar.HOUR_OF_DAY, 2);
        pickExpiry(activity, form, future);
        // The expiry row shows the date and the time with two spaces between them.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd  HH:mm").format(future.getTime()), expiry(form));

        click(activity.findViewById(R.id.entrustBuyButton));
        // The success dialog may already be shown or the screen already finishing, so the wait
        // accepts either.
        await(() -> activity.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("payload", -1));

        List<EntrustOrder> pending = TradeRig.pendingOrders();
        EntrustOrder placed = pending.get(pending.size() - 1);
        assertEquals(entrust, placed.getOrderPrice(), 1e-9);
        // The times are compared to the whole minute, because the wheels set no seconds.
        assertEquals(future.getTimeInMillis() / 60_000, placed.getTradeExpirationTime() / 60_000);
        assertTrue(placed.getStopLossPrice() < entrust && placed.getStopWinPrice() > entrust);
    }

    /**
     * Writes the price with five decimals using Locale.US, so the decimal separator is a dot in
     * any default locale.
     */
    private static void type(View form, int picker, double price) {
        ((EditText) form.findViewById(picker).findViewById(R.id.number)).setText(String.format(java.util.Locale.US, "%.5f", price));
    }

    private static String expiry(View form) {
        // The expiry is read from the IconTextRow's sub text, which is empty until a time is
        // accepted.
        return ((com.fendebex.foreignexchange.view.IconTextRow) form.findViewById(R.id.expirationTime)).getSubText();
    }

    /** Opens the expiry picker, sets its month, day, hour and minute wheels and confirms. */
    private static void pickExpiry(Activity activity, View form, Calendar time) {
        click(form.findViewById(R.id.expirationTime));
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        List<TextView> buttons = new ArrayList<>();
        TradeRig.collect(content, wheels, buttons);
        // Calendar.MONTH counts from 0, so March is 2 and the wheel gets 3; the year is not set.
        int[] values = {time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)};
        // The first four wheels collected are taken as month, day, hour and minute, in that order.
        for (int i = 0; i < 4; i++) wheels.get(i).setValue(values[i]);
        for (TextView button : buttons) {
            // The confirm button is found by the platform's OK text.
            if (button.getText().toString().equals(activity.getString(android.R.string.ok))) button.performClick();
        }
        // The idle lets the confirm's posted work update the form before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
