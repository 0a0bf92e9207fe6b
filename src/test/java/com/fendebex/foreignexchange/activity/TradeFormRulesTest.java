package com.fendebex.foreignexchange.activity;

import static com.fendebex.foreignexchange.activity.TradeRig.click;
import static com.fendebex.foreignexchange.activity.TradeRig.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.domain.Product;
import com.fendebex.foreignexchange.domain.market.Quote;
import com.fendebex.foreignexchange.netty.PositionManager;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of the order forms (stop-loss/take-profit ranges, margin, expected P/L) on the trade
 * screen, with one fixed quote: it goes into PositionManager's cache as the quote service puts it
 * there, and the screen's subscription replays it. The symbol is not streamed, so nothing moves.
 * Quote: ask 1.10020, bid 1.10000, margin rate 1.1, exchange rate 1.25; product: 5 digits, step
 * 0.0001, stop-loss 50 and take-profit 100 points, pending orders 20 points off; demo leverage 100.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeFormRulesTest {

    private final List<ActivityController<TradeActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        TradeRig.startQuoteService();
        ApiResponse<Quote> quote = new Gson().fromJson("{'code':100,'data':{'symbol':'EURGBP','askPrice':1.10020,"
                + "'bidPrice':1.10000,'lastPrice':1.10010,'exchangeRate':1.25,'marginRate':1.1}}",
                new TypeToken<ApiResponse<Quote>>() {}.getType());
        PositionManager.getInstance().onUpdate(quote);
    }

    @After
    public void tearDown() {
        for (ActivityController<TradeActivity> screen : screens) screen.pause().stop().destroy();
        TradeRig.stopQuoteService();
    }

    /** The trade screen of a product of that calculation type, with both forms holding the quote. */
    private TradeActivity open(int calculationType) throws Exception {
        Product product = new Gson().fromJson("{'varietyId':9,'varietyType':'EURGBP','varietyName':'EUR/GBP',"
                + "'decimalDigits':5,'contractSize':100000,'calculationType':" + calculationType + ","
                + "'openMarketTime':'00:00;23:59','priceStep':0.0001,'stopLossPoints':50,'stopProfitPoints':100,"
                + "'entrustOffsetLevel':20}", Product.class);
        ActivityController<TradeActivity> screen = TradeRig.open(TradeActivity.class,
                TradeRig.intent(TradeActivity.class, product),
                a -> ((TextView) a.findViewById(R.id.askPrice)).length() > 0
                        && TradeRig.page(a, 1) != null && text(TradeRig.page(a, 1), R.id.stopLossRange).length() > 0);
        screens.add(screen);
        return screen.get();
    }

    private static void type(View form, int picker, String value) {
        ((EditText) form.findViewById(picker).findViewById(R.id.number)).setText(value);
    }

    private static void ranges(View form, String stopLoss, String takeProfit) {
        assertEquals(stopLoss, text(form, R.id.stopLossRange));
        assertEquals(takeProfit, text(form, R.id.stopProfitRange));
    }

    /** Types both stops, then reads the expected loss and profit. */
    private static String expected(View form, String stopLoss, String takeProfit) {
        type(form, R.id.stopLossPrice, stopLoss);
        type(form, R.id.stopProfitPrice, takeProfit);
        return text(form, R.id.stopLossDescription) + " | " + text(form, R.id.stopProfitDescription);
    }

    @Test
    public void stopLossAndTakeProfitRanges() throws Exception {
        TradeActivity activity = open(0);
        View market = TradeRig.page(activity, 0);
        // Market buy: from the bid, the stop-loss 50 points below, the take-profit 100 above.
        ranges(market, "≤1.09500", "≥1.11000");
        assertEquals("Out of range | Out of range", expected(market, "1.09510", "1.10990"));
        click(market.findViewById(R.id.shortDirection));
        // Market sell: from the ask, the other way round.
        ranges(market, "≥1.10520", "≤1.09020");
        assertEquals("Out of range | Out of range", expected(market, "1.10510", "1.09030"));

        // Pending: from the entrust price, which starts 20 points above the ask.
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        View pending = TradeRig.page(activity, 1);
        assertEquals("1.10220", text(pending.findViewById(R.id.entrustPrice), R.id.number));
        ranges(pending, "≤1.09720", "≥1.11220");
        type(pending, R.id.entrustPrice, "1.20000");
        ranges(pending, "≤1.19500", "≥1.21000");
        assertEquals("Out of range | Out of range", expected(pending, "1.19600", "1.20900"));
        click(pending.findViewById(R.id.shortDirection));
        ranges(pending, "≥1.20500", "≤1.19000");
    }

    @Test
    public void marginIsContractTimesLotsTimesMarginRateOverLeverage() throws Exception {
        TradeActivity loggedOut = open(0);
        assertEquals("", text(TradeRig.page(loggedOut, 0), R.id.marginDescription));

        TradeRig.login();
        TradeActivity activity = open(0);
        View market = TradeRig.page(activity, 0);
        View pending = TradeRig.page(activity, 1);
        // 100000 x 0.01 x 1.1 / 100
        assertEquals("Margin: $11.00", text(market, R.id.marginDescription));
        assertEquals("Margin: $11.00", text(pending, R.id.marginDescription));
        type(market, R.id.handsNum, "0.5");
        type(pending, R.id.handsNum, "2");
        assertEquals("Margin: $550.00", text(market, R.id.marginDescription));
        assertEquals("Margin: $2200.00", text(pending, R.id.marginDescription));
    }

    @Test
    public void expectedProfitAndLossPerCalculationType() throws Exception {
        // 0: quoted in USD, (stop - ask) x lots x contract; a buy of 0.01 lots at 1.10020.
        View market = TradeRig.page(open(0), 0);
        assertEquals("Expected loss: $-5.20 | Expected profit: $9.80", expected(market, "1.09500", "1.11000"));
        click(market.findViewById(R.id.shortDirection));
        // a sell at the bid 1.10000: (bid - stop) x lots x contract
        assertEquals("Expected loss: $-5.20 | Expected profit: $9.80", expected(market, "1.10520", "1.09020"));

        // 1: USD first, the difference is divided by the stop price: -0.0052 / 1.095 x 1000
        market = TradeRig.page(open(1), 0);
        assertEquals("Expected loss: $-4.75 | Expected profit: $8.83", expected(market, "1.09500", "1.11000"));

        // other: times the quote's exchange rate 1.25
        TradeActivity activity = open(2);
        market = TradeRig.page(activity, 0);
        assertEquals("Expected loss: $-6.50 | Expected profit: $12.25", expected(market, "1.09500", "1.11000"));
        // Pending: from the entrust price 1.10220 instead of the ask.
        assertEquals("Expected loss: $-6.25 | Expected profit: $12.50",
                expected(TradeRig.page(activity, 1), "1.09720", "1.11220"));
    }
}
