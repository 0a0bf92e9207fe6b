/*
 * Runs the trading screen for one product passed in the launching intent. Live quotes arrive
 * through a subscriber registered with a bound message service; each quote is cached in lastQuote
 * and fans out to the ask/bid labels, both order-form pages and whichever chart is shown. A chart
 * selector switches between the intraday trend chart and candlestick charts of several periods,
 * each loaded over the API. Two pager pages hold a market-order form and a pending-order form;
 * their callbacks and the stopSettingsOn flag decide which buy/sell buttons are visible, and the
 * click handlers read the forms to build and submit an order, ending with a RESULT_OK result after
 * success.
 */
package com.fendebex.foreignexchange.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendebex.chart.KlineView;
import com.fendebex.chart.TrendView;
import com.fendebex.chart.kline.KlineSettings;
import com.fendebex.chart.kline.TouchLinesListener;
import com.fendebex.chart.data.KlineData;
import com.fendebex.chart.data.TrendViewData;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.mine.Login2Activity;
import com.fendebex.foreignexchange.activity.mine.SelectActivity;
import com.fendebex.foreignexchange.dialog.ConfirmDialog;
import com.fendebex.foreignexchange.dialog.ToastDialog;
import com.fendebex.foreignexchange.domain.Announcement;
import com.fendebex.foreignexchange.domain.Product;
import com.fendebex.foreignexchange.domain.account.AccountFinanceInfo;
import com.fendebex.foreignexchange.domain.order.PriceParcel;
import com.fendebex.foreignexchange.domain.trade.ServerClock;
import com.fendebex.foreignexchange.domain.trade.SubmitOrder;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.domain.market.Quote;
import com.fendebex.foreignexchange.fragment.trade.HangOrderFragment;
import com.fendebex.foreignexchange.fragment.trade.NormalOrderFragment;
import com.fendebex.foreignexchange.netty.MessageService;
import com.fendebex.foreignexchange.netty.QuoteSubscriber;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.DateUtils2;
import com.fendebex.foreignexchange.util.DecimalUtils;
import com.fendebex.foreignexchange.util.IntentBuilder;
import com.fendebex.foreignexchange.util.SpanUtils;
import com.fendebex.foreignexchange.view.ChartSelector;
import com.fendebex.foreignexchange.view.TitleBar;
import com.fendebex.foreignexchange.view.WrapContentHeightViewPager;
import com.fendebex.foreignexchange.view.slidingTab.SlidingTabLayout;

import java.util.Collections;
import java.util.List;

/**
 * 交易主界面
 */

public class TradeActivity extends BaseActivity implements HangOrderFragment.Callback,
        NormalOrderFragment.Callback{

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.trendView)
    TrendView mTrendView;
    @BindView(R.id.klineView)
    KlineView mKlineView;
    @BindView(R.id.chartTypeSelector)
    ChartSelector mChartTypeSelector;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewPager)
    WrapContentHeightViewPager mViewPager;
    @BindView(R.id.priceDiff)
    TextView mPriceDiff;
    @BindView(R.id.buyAndSell)
    FrameLayout mBuyAndSell;
    @BindView(R.id.askPrice)
    TextView mAskPrice;
    @BindView(R.id.bidPrice)
    TextView mBidPrice;
    @BindView(R.id.marketBuyButton)
    Button mMarketBuyButton;
    @BindView(R.id.marketSaleButton)
    Button mMarketSaleButton;
    @BindView(R.id.entrustBuyButton)
    Button mEntrustBuyButton;
    @BindView(R.id.entrustSaleButton)
    Button mEntrustSaleButton;

    /**
     * Read from the intent in loadProduct at the start of onCreate; nearly every other method
     * dereferences it, so it must be set before the title bar, charts and pager are set up.
     */
    private Product product;
    /**
     * Mirrors the market form's stop-loss/stop-profit switch; onMarketTrade reads it to decide
     * whether the order carries stop prices.
     */
    private boolean stopSettingsOn;
    private OrderPagerAdapter pagerAdapter;
    /**
     * Latest quote received, or null before the first one; the trade handlers refuse to submit
     * while it is null, and the chart loaders use it to seed the close price.
     */
    private Quote lastQuote;
    /**
     * Non-null only while the service is connected; onDestroy checks it before unsubscribing.
     */
    private MessageService.LocalBinder messageBinder;
    /**
     * Each quote is stored first, so later chart loads and trades see it, then pushed to the
     * labels, both order pages and the active chart.
     */
    private QuoteSubscriber quoteListener = new QuoteSubscriber() {
        @Override
        public void onQuote(Quote quote) {
            lastQuote = quote;
            // update the ask and bid price labels
            updatePriceLabels(quote);
            updateNormalOrderWithQuote(quote);
            updateHangOrderWithQuote(quote);
            updateChartWithQuote(quote);
        }
    };
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Connection callbacks run on the main thread after onCreate returns, by which point
            // initSlidingTabs has created the pagerAdapter that the quote handlers use.
            messageBinder = (MessageService.LocalBinder) service;
            messageBinder.subscribe(quoteListener);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            messageBinder = null;
        }
    };

    /**
     * Builds the success text: variety name, buy when direction is 1 and sell otherwise, the hand
     * count, a line break, then the price formatted to the product's decimal digits without
     * grouping.
     */
    private String buildTradeMessage(int direction, double hands, double tradePrice){
        String feedback = product.getVarietyName() + "，";
        if (direction == 1) {
            feedback += getString(R.string.buy);
        } else {
            feedback += getString(R.string.sell);
        }
        feedback += getString(R.string.hand, String.valueOf(hands)) + "，\n";
        feedback += getString(R.string.entrust_price)
                + DecimalUtils.formatWithoutGrouping(tradePrice, product.getDecimalDigits());
        return feedback;
    }

    /**
     * orderType is 0 from the market path and 1 from the entrust path and is handed back to the
     * caller as the "payload" extra of the result; hands and price are used only for the feedback
     * message.
     */
    private void submitOrder(final int orderType, final int direction, SubmitOrder order, final double hands, final double price){
        ForexApi.submitOrder(order).setTag(TAG)
                .setCallback(this)
                .setListener(new ApiCallback<ApiResponse<PriceParcel>>() {
                    @Override
                    public void onResponse(ApiResponse<PriceParcel> response) {
                        if (response.isSuccess()) {
                            refreshAccountInfo();
                            // show success prompt
                            double actualPrice;
                            // The server's average fill price is preferred; when it is missing,
                            // the price the client submitted is shown instead.
                            if (response.getData().getRealAvgPrice() == null) {
                                actualPrice = price;
                            } else {
                                actualPrice = response.getData().getRealAvgPrice();
                            }
                            String feedback = buildTradeMessage(direction, hands, actualPrice);
                            // The screen closes only after the success dialog is dismissed, so the
                            // caller receives RESULT_OK with the order type at that point.
                            ToastDialog.createWithTitleRes(getActivity(), R.string.trade_success, feedback)
                                .setOnDismissListener(new ToastDialog.DismissCallback() {
                                    @Override
                                    public void onDismiss(Dialog dialog) {
                                        Intent intent = new Intent();
                                        intent.putExtra("payload", orderType);
                                        TradeActivity.this.setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                })
                                .showAutoDismiss(false);
                        } else {
                            // On failure the screen stays open and the server's message is shown.
                            ConfirmDialog.createWithMessage(getActivity(), response.getMsg())
                                .setPositiveTextRes(R.string.ok)
                                .show();
                        }
                    }
                })
                .requestOnce();
    }

    private void updateChartWithQuote(Quote quote){
        // no need to process when the selector is in origin state
        if (mChartTypeSelector.getSelectedIndex() == -1)
            return;

        // Index 0 is the trend chart; every other non-negative index is a candlestick period.
        if (mChartTypeSelector.getSelectedIndex() == 0) {
            updateTrendWithQuote(quote);
        } else {
            updateKlineWithQuote(quote);
        }
    }

    /**
     * Replaces the trend chart's live point with the quote's last price, stamped with the time of
     * the last loaded point rather than the quote's time. Nothing happens when no data is loaded
     * or that time falls outside the trading ranges set in onCreate. The candlestick close price
     * is updated too, so both charts agree.
     */
    private void updateTrendWithQuote(Quote quote) {
        // update the unstable data in trend view
        List<TrendViewData> dataList = mTrendView.getDataList();
        if (dataList != null && dataList.size() > 0) {
            String lastTimeOfList =
                    DateUtils2.formatMillis(dataList.get(dataList.size() - 1).getTime(),
                            "yyyy-MM-dd HH:mm:ss");
            if (TrendView.TimeUtils.isDateInRanges(lastTimeOfList, mTrendView.getSettings().getRanges())) {
                float lastPrice = (float) quote.getLastPrice();
                TrendViewData trendViewData = new TrendViewData(lastPrice, lastTimeOfList);
                mKlineView.setClosePrice((float) quote.getLastPrice());
                mTrendView.setUnstableData(trendViewData);
            }
        }
    }

    /**
     * Besides reading the product, registers its variety type on the quote listener; onCreate runs
     * this before bindService, so the listener already carries the type when the service
     * subscribes it.
     */
    private void loadProduct(Intent intent){
        product = intent.getParcelableExtra("product");
        quoteListener.subscribe(product.getVarietyType());
    }

    /**
     * Only the last candle's close moves to the quote's last price; its other values stay as
     * loaded, and no new candle is started here.
     */
    private void updateKlineWithQuote(Quote quote){
        // update the unstable data in kline view
        List<KlineData> dataList = mKlineView.getDataList();
        if (dataList == null || dataList.size() < 1)
            return;

        // only update the last data of list
        KlineData lastKline = dataList.get(dataList.size() - 1);
        lastKline.setClosePrice((float) quote.getLastPrice());
        mKlineView.setClosePrice((float) quote.getLastPrice());
        mKlineView.redraw();
    }

    /**
     * A null or empty period marks the daily chart; other values are the period strings mapped
     * from the selector labels, for example "15" for the fifteen-minute label. The list is
     * reversed before display, so the view gets it in the opposite order from the response, and
     * the cached quote, if any, sets the close line at once.
     */
    private void loadKlineData(final String period){
        ForexApi.getCandlestickData(product.getVarietyType(), period, null)
                .setTag(TAG)
                .setCallback(this)
                .setListener(new DataCallback<List<KlineData>>() {
                    @Override
                    public void onDataSuccess(List<KlineData> data) {
                        // mKlineView can be null when the response arrives after the view fields
                        // were cleared by unbinding.
                        if (data != null && mKlineView != null) {
                            if (TextUtils.isEmpty(period)) {
                                mKlineView.setDayLine(true);
                            } else {
                                mKlineView.setDayLine(false);
                            }
                            Collections.reverse(data);
                            mKlineView.clearData();
                            mKlineView.setDataList(data);
                            if (lastQuote != null) {
                                mKlineView.setClosePrice((float) lastQuote.getLastPrice());
                            }
                        }
                    }
                })
                .request();
    }

    /**
     * Skipped until the pending-order page has been created; the instanceof test also covers a
     * null lookup.
     */
    private void updateHangOrderWithQuote(Quote quote) {
        Fragment fragment = pagerAdapter.findFragment(1);
        if (fragment == null || !(fragment instanceof HangOrderFragment))
            return;
        HangOrderFragment hangOrderFragment = (HangOrderFragment) fragment;
        hangOrderFragment.updateQuote(quote);
    }

    private void updateNormalOrderWithQuote(Quote quote) {
        // The cast relies on page 0 always being a NormalOrderFragment, as the adapter creates it.
        NormalOrderFragment normalOrderFragment = (NormalOrderFragment) pagerAdapter.findFragment(0);
        if (normalOrderFragment != null) {
            normalOrderFragment.setQuote(quote);
        }
    }

    /**
     * Runs on page change. The market page hides the entrust buttons and replays the stop-settings
     * state with the form's direction, so either the buy/sell panel or one market button
     * reappears. The pending page hides all market controls and shows only the entrust button
     * matching the form's direction; if that fragment does not exist yet, the entrust buttons keep
     * their previous visibility.
     */
    private void updateButtonsForTab(int position) {
        if (position == 0) {
            mEntrustBuyButton.setVisibility(View.GONE);
            mEntrustSaleButton.setVisibility(View.GONE);
            NormalOrderFragment fragment = (NormalOrderFragment) pagerAdapter.findFragment(0);
            if (fragment != null) {
                onSettingsToggled(stopSettingsOn, fragment.isLongDirection() ? 1 : 0);
            }
        } else if (position == 1) {
            mBuyAndSell.setVisibility(View.GONE);
            mMarketBuyButton.setVisibility(View.GONE);
            mMarketSaleButton.setVisibility(View.GONE);
            HangOrderFragment fragment = (HangOrderFragment) pagerAdapter.findFragment(1);
            if (fragment != null) {
                if (fragment.isLongDirection()) {
                    mEntrustBuyButton.setVisibility(View.VISIBLE);
                    mEntrustSaleButton.setVisibility(View.GONE);
                } else {
                    mEntrustBuyButton.setVisibility(View.GONE);
                    mEntrustSaleButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Ask and bid are formatted to the product's decimal digits. The spread multiplies ask minus
     * bid by the contract size and shows one decimal: ask 1.10025, bid 1.10010 and contract size
     * 100000 give 15, printed with one decimal.
     */
    private void updatePriceLabels(Quote quote) {
        String ask = DecimalUtils.formatWithoutGrouping(quote.getAskPrice(), product.getDecimalDigits());
        CharSequence askLabel = SpanUtils.buildSuffixSpan("买涨\n", ask, 1.7f);
        mAskPrice.setText(askLabel);
        String bid = DecimalUtils.formatWithoutGrouping(quote.getBidPrice(), product.getDecimalDigits());
        CharSequence bidLabel = SpanUtils.buildSuffixSpan("买跌\n", bid, 1.7f);
        mBidPrice.setText(bidLabel);
        String diff = DecimalUtils.formatWithoutGrouping((quote.getAskPrice() - quote.getBidPrice())
                * product.getContractSize(), 1);
        mPriceDiff.setText(diff);
    }

    /**
     * Direction 1 buys at the cached ask price and 0 sells at the bid. A logged-out user is sent
     * to Login2Activity when a user record still exists and to SelectActivity otherwise, and no
     * order is sent.
     */
    private void onMarketTrade(int direction) {
        // check user login
        if (!UserManager.getInstance().isLoggedIn()) {
            if (UserManager.getInstance().getUser() != null) {
                startActivity(new Intent(getActivity(), Login2Activity.class));
            } else {
                startActivity(new Intent(getActivity(), SelectActivity.class));
            }
            return;
        }
        // create request
        NormalOrderFragment fragment = (NormalOrderFragment) pagerAdapter.findFragment(0);
        // No order is built before the market page exists and a first quote has arrived.
        if (fragment == null || lastQuote == null) {
            return;
        }
        // collect information
        final double hands = fragment.getHandsNum();
        final double tradePrice;
        if (direction == 1) {
            tradePrice = lastQuote.getAskPrice();
        } else {
            tradePrice = lastQuote.getBidPrice();
        }
        SubmitOrder orderRequest;
        // With stop settings on, the form's stop-loss and stop-profit prices are sent; otherwise
        // the shorter constructor leaves them out.
        if (stopSettingsOn) {
            // stop loss case
            double lossPrice = fragment.getStopLossPrice();
            double profitPrice = fragment.getStopProfitPrice();
            orderRequest = new SubmitOrder(0, direction, hands, tradePrice, lossPrice, profitPrice,
                    product.getVarietyId());
        } else {
            // normal case
            orderRequest = new SubmitOrder(0, direction, hands, tradePrice, product.getVarietyId());
        }
        // submit the request and show feedback
        submitOrder(0, direction, orderRequest, hands, tradePrice);
    }

    /**
     * Pending orders take hands, entrust price, stop prices and expiration from the pending page;
     * the entrust price, not a quote, is the order price, though a quote must still have arrived.
     * Logged-out users always go to Login2Activity on this path.
     */
    private void onEntrustTrade(int direction) {
        if (!UserManager.getInstance().isLoggedIn()) {
            // jump to login activity
            IntentBuilder.create(getActivity(), Login2Activity.class).start();
            return;
        }

        // create request
        HangOrderFragment fragment = (HangOrderFragment) pagerAdapter.findFragment(1);
        if (fragment == null || lastQuote == null) {
            return;
        }

        final double hands = fragment.getHandsNum();
        final double entrustPrice = fragment.getEntrustPrice();
        final double lossPrice = fragment.getStopLossPrice();
        final double profitPrice = fragment.getStopProfitPrice();
        String expire = fragment.getExpirationTime();
        final SubmitOrder orderRequest = new SubmitOrder(1, direction, expire, hands, entrustPrice,
                lossPrice, profitPrice, product.getVarietyId());

        submitOrder(1, direction, orderRequest, hands, entrustPrice);
    }

    /**
     * pagerAdapter is created here, at the end of onCreate, and every findFragment caller depends
     * on it.
     */
    private void initSlidingTabs() {
        // setup tabs
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setDividerColors(ContextCompat.getColor(
                getActivity(), android.R.color.transparent));
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), getActivity(), product);
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 3 exceeds the two pages, so both fragments stay alive once created and
        // findFragment keeps returning them while the other tab is shown.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setScrollView(mScrollView);
        mSlidingTabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateButtonsForTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The custom title view shows the variety name and type. Tapping the right view fetches the
     * product's article: type 1 opens WebViewActivity with the article content loaded as data,
     * type 2 opens it on a URL built from the article's url, and any other type or a null article
     * does nothing.
     */
    private void initTitleBar() {
        View customView = mTitleBar.getCustomView();
        TextView chineseName = (TextView) customView.findViewById(R.id.chineseName);
        TextView englishName = (TextView) customView.findViewById(R.id.englishName);
        chineseName.setText(product.getVarietyName());
        englishName.setText(product.getVarietyType());
        mTitleBar.setOnRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForexApi.getArticleDetail(product.getVarietyId())
                        .setCallback(TradeActivity.this)
                        .setTag(TAG)
                        .setListener(new ApiCallback<ApiResponse<Announcement>>() {
                            @Override
                            public void onResponse(ApiResponse<Announcement> response) {
                                Announcement announcement = response.getData();
                                if (announcement != null) {
                                    if (announcement.getType() == 1) {
                                        IntentBuilder.create(getActivity(), WebViewActivity.class)
                                                .putStringExtra("desc title", announcement.getTitle())
                                                .putBooleanExtra(WebViewActivity.LOAD_DATA_EXTRA, true)
                                                .putStringExtra("desc data", announcement.getContent())
                                                .putStringExtra("title", "详情")
                                                .start();
                                    } else if (announcement.getType() == 2) {
                                        IntentBuilder.create(getActivity(), WebViewActivity.class)
                                                .putStringExtra("desc title", announcement.getTitle())
                                                .putBooleanExtra(WebViewActivity.CHANGE_TITLE_EXTRA, true)
                                                .putBooleanExtra(WebViewActivity.LOAD_DATA_EXTRA, false)
                                                .putStringExtra("url", ForexApi.getNewsImageUrl(announcement.getUrl()))
                                                .putStringExtra("title", "详情")
                                                .start();
                                    }
                                }
                            }
                        })
                        .requestOnce();
            }
        });

    }

    /**
     * Loads the trend chart for the session window from computeTimeRange, then replays the cached
     * quote so the live point appears without waiting for the next tick.
     */
    private void loadTrendData() {
        String[] timeRange = computeTimeRange();
        ForexApi.getTimeSharing(product.getVarietyType(), timeRange[0], timeRange[1])
                .setTag(TAG)
                .setListener(new DataCallback<List<TrendViewData>>() {
                    @Override
                    public void onDataSuccess(List<TrendViewData> data) {
                        mTrendView.setDataList(data);
                        if (lastQuote != null) {
                            updateChartWithQuote(lastQuote);
                        }
                    }
                })
                .request();
    }

    /**
     * Returns start and end strings in "yyyy-MM-dd HH:mm:ss" for the session that applies at
     * server time. getOpenMarketTime must hold at least two "HH:mm" entries separated by ";", open
     * first and close second; only the hour fields are compared, so equal hours take the overnight
     * branch.
     */
    private String[] computeTimeRange(){
        // compute the time range
        long serverTime = ServerClock.getInstance().getServerTime();
        final String[] hours = product.getOpenMarketTime().split(";");
        String hourStr = DateUtils2.formatDateTime(serverTime);
        // hourStr and openMillis point to today's session start. midnightMillis is today's midnight.
        hourStr = hourStr.split(" ")[0] + " " + hours[0] + ":00";
        long midnightMillis = DateUtils2.parseMillis(DateUtils2.formatDateTime(serverTime).split(" ")[0] + " " + "00:00:00", "yyyy-MM-dd HH:mm:ss");
        long openMillis = DateUtils2.parseMillis(hourStr, "yyyy-MM-dd HH:mm:ss");
        String yesterday = DateUtils2.getYesterday(serverTime);
        String tomorrow = DateUtils2.getTomorrow(serverTime);
        String startTime;
        String endTime;
        // a start hour after the end hour means the session runs over midnight
        if (Integer.parseInt(hours[0].split(":")[0]) <
                Integer.parseInt(hours[1].split(":")[0])) {
            // Same-day session, e.g. "09:00;17:00": at 03:00 it has not opened, so yesterday 09:00
            // to yesterday 17:00 is used; from 09:00 on, today's 09:00 to 17:00.
            if (serverTime >= midnightMillis && serverTime < openMillis) {
                startTime = yesterday + " " + hours[0] + ":00";
                endTime = yesterday + " " + hours[1] + ":00";
            } else {
                startTime = DateUtils2.formatDateTime(serverTime).split(" ")[0] + " " + hours[0] + ":00";
                endTime = DateUtils2.formatDateTime(serverTime).split(" ")[0] + " " + hours[1] + ":00";
            }
        } else {
            // Overnight session, e.g. "22:00;06:00": at 03:00 or 10:00, both no later than today's
            // open, the window is yesterday 22:00 to today 06:00; at 23:00 it is today 22:00 to
            // tomorrow 06:00.
            if (serverTime >= midnightMillis && serverTime <= openMillis) {
                startTime = yesterday + " " + hours[0] + ":00";
                endTime = hourStr.split(" ")[0] + " " + hours[1] + ":00";
            } else {
                startTime = DateUtils2.formatDateTime(serverTime).split(" ")[0] + " " + hours[0] + ":00";
                endTime = tomorrow + " " + hours[1] + ":00";
            }
        }
        return new String[] {startTime, endTime};
    }

    /**
     * Runs after a successful order: loads the account into the current user, then refreshes both
     * forms' margin text.
     */
    private void refreshAccountInfo(){
        ForexApi.getCurrentUserAccount().setTag(TAG)
                .setListener(new DataCallback<AccountFinanceInfo>(false) {
                    @Override
                    public void onDataSuccess(AccountFinanceInfo data) {
                        UserManager.getInstance().getUser().fromAccount(data);
                        // update the margin rate label of order form
                        refreshOrderFragments();
                    }
                }).request();
    }

    /**
     * Each page is updated only if it has been created.
     */
    private void refreshOrderFragments() {
        NormalOrderFragment fragment = (NormalOrderFragment) pagerAdapter.findFragment(0);
        if (fragment != null) {
            fragment.updateMarginDescription();
        }

        HangOrderFragment hangOrderFragment = (HangOrderFragment) pagerAdapter.findFragment(1);
        if (hangOrderFragment != null) {
            hangOrderFragment.updateMarginDescription();
        }
    }

    @Override
    public void onSettingsToggled(boolean checked, int direction) {
        stopSettingsOn = checked;
        if (stopSettingsOn) {
            mBuyAndSell.setVisibility(View.GONE);
            // show the button of the selected direction
            onDirectionChanged(direction);
        } else {
            mBuyAndSell.setVisibility(View.VISIBLE);
            mMarketBuyButton.setVisibility(View.GONE);
            mMarketSaleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(int count) {
        switch (mChartTypeSelector.getSelectedIndex()) {
            case 0:
                loadTrendData();
                break;
            case 1:
                loadKlineData("1");
                break;
            case 2:
                loadKlineData("5");
                break;
            case 3:
                loadKlineData("15");
                break;
            case 4:
                loadKlineData("30");
                break;
            case 5:
                loadKlineData("60");
                break;
            case 6:
                loadKlineData("240");
                break;
            case 7:
                loadKlineData(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDirectionChanged(int direction) {
        // show the market button of the given direction
        if (direction == 1) {
            mMarketBuyButton.setVisibility(View.VISIBLE);
            mMarketSaleButton.setVisibility(View.GONE);
        } else {
            mMarketBuyButton.setVisibility(View.GONE);
            mMarketSaleButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDirectionSelected(int direction) {
        if (direction == 1) {
            mEntrustBuyButton.setVisibility(View.VISIBLE);
            mEntrustSaleButton.setVisibility(View.GONE);
        } else {
            mEntrustBuyButton.setVisibility(View.GONE);
            mEntrustSaleButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The two charts are never visible together; each show method hides the other chart.
     */
    public void showTrendView(){
        mTrendView.setVisibility(View.VISIBLE);
        mKlineView.setVisibility(View.GONE);
    }

    public void showKlineView(){
        mTrendView.setVisibility(View.GONE);
        mKlineView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 10087) {
            int selectedIndex = data.getIntExtra("CURRTENT_POSITION",-1);
            mChartTypeSelector.setCurrentPosition(selectedIndex);
            switch (selectedIndex){
                case -1:
                case 0:
                    showTrendView();
                    break;
                case 1:
                    showKlineView();
                    loadKlineData("1");
                    break;
                case 2:
                    showKlineView();
                    loadKlineData("5");
                    break;
                case 3:
                    showKlineView();
                    loadKlineData("15");
                    break;
                case 4:
                    showKlineView();
                    loadKlineData("30");
                    break;
                case 5:
                    showKlineView();
                    loadKlineData("60");
                    break;
                case 6:
                    showKlineView();
                    loadKlineData("240");
                    break;
                case 7:
                    showKlineView();
                    loadKlineData(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The ask and bid labels act as shortcuts for market buy (1) and market sell (0), the same as
     * the market buttons.
     */
    @OnClick({R.id.askPrice, R.id.bidPrice,
            R.id.marketBuyButton, R.id.marketSaleButton,
            R.id.entrustBuyButton, R.id.entrustSaleButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.askPrice:
                onMarketTrade(1);
                break;
            case R.id.bidPrice:
                onMarketTrade(0);
                break;
            case R.id.marketBuyButton:
                onMarketTrade(1);
                break;
            case R.id.marketSaleButton:
                onMarketTrade(0);
                break;
            case R.id.entrustBuyButton:
                onEntrustTrade(1);
                break;
            case R.id.entrustSaleButton:
                onEntrustTrade(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade);
        ButterKnife.bind(this);
        loadProduct(getIntent());
        initTitleBar();
        mTrendView.setVisibility(View.VISIBLE);
        mKlineView.setVisibility(View.GONE);
        KlineSettings klineSettings = new KlineSettings();
        klineSettings.setBaseLines(7);
        klineSettings.setNumberScale(product.getDecimalDigits());
        klineSettings.setXAxis(41);
        klineSettings.setIndexesType(1);
        mKlineView.setSettings(klineSettings);
        TrendView.Settings settings = new TrendView.Settings();
        settings.setBaseLines(7);
        settings.setNumberScale(product.getDecimalDigits());
        settings.setTimeRanges(product.getOpenMarketTime());
        settings.setRangeEnabled(true);
        mTrendView.setSettings(settings);
        // Either chart's button opens TradeDetailActivity with the current index and product,
        // expecting an index back in onActivityResult.
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TradeActivity.this, TradeDetailActivity.class);
                intent.putExtra("CURRTENT_POSTION", mChartTypeSelector.getSelectedIndex());
                intent.putExtra("product", product);
                startActivityForResult(intent, 10087);
            }
        };
        mTrendView.setButtonListener(false, buttonListener);
        mKlineView.setButtonListener(false, buttonListener);
        // Selection is keyed by label resource rather than position; the trend label only switches
        // views, while the candle labels also load data.
        mChartTypeSelector.setOnItemClickListener(new ChartSelector.OnItemSelectListener() {
            @Override
            public void onItemSelected(int labelRes, int itemPosition) {
                switch (labelRes) {
                    case R.string.one_min:
                        showKlineView();
                        loadKlineData("1");
                        break;
                    case R.string.five_min:
                        showKlineView();
                        loadKlineData("5");
                        break;
                    case R.string.fifteen_min:
                        showKlineView();
                        loadKlineData("15");
                        break;
                    case R.string.thirty_min:
                        showKlineView();
                        loadKlineData("30");
                        break;
                    case R.string.one_hour:
                        showKlineView();
                        loadKlineData("60");
                        break;
                    case R.string.four_hour:
                        showKlineView();
                        loadKlineData("240");
                        break;
                    case R.string.one_day:
                        showKlineView();
                        loadKlineData(null);
                        break;
                    case R.string.trend:
                        showTrendView();
                        break;
                    default:
                        break;
                }
            }
        });
        // While touch lines show on the left side the selector is hidden and the finish view
        // shown; on the right side the selector stays and the finish view hides; both return when
        // the lines disappear.
        mKlineView.setOnTouchLinesAppearListener(new TouchLinesListener() {
            @Override
            public void onTouchLinesDisappear() {
                mChartTypeSelector.setVisibility(View.VISIBLE);
                mKlineView.setFinishVisibility(View.VISIBLE);
            }

            @Override
            public void onTouchLinesAppear(KlineData current, KlineData previous, boolean rightSide) {
                if (rightSide){
                    mChartTypeSelector.setVisibility(View.VISIBLE);
                    mKlineView.setFinishVisibility(View.GONE);
                }else {
                    mChartTypeSelector.setVisibility(View.GONE);
                    mKlineView.setFinishVisibility(View.VISIBLE);
                }
            }
        });
        // bind to message service to provide real time data
        bindService(new Intent(this, MessageService.class), serviceConnection, BIND_AUTO_CREATE);
        // load trend data and setup sliding tabs
        loadTrendData();
        initSlidingTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind from the message service, which may run on for other screens
        if (messageBinder != null) {
            messageBinder.unsubscribe(quoteListener);
        }
        unbindService(serviceConnection);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRefresh();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Both arguments are 60,000 ms; onPause stops the same refresh.
        startRefresh(60 * 1000, 60 * 1000);
    }

    /**
     * Two fixed pages, the market order at 0 and the pending order at 1. The FragmentManager is
     * kept so findFragment can look up pages the pager has already added.
     */
    private static class OrderPagerAdapter extends FragmentPagerAdapter {

        private Context context;
        private FragmentManager fragmentManager;
        private Product product;

        OrderPagerAdapter(FragmentManager fm, Context context, Product product) {
            super(fm);
            this.context = context;
            this.fragmentManager = fm;
            this.product = product;
        }

        /**
         * Positions other than 0 and 1 yield null; getCount keeps the pager from asking for them.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = NormalOrderFragment.newInstance(product);
                    break;
                case 1:
                    fragment = HangOrderFragment.newInstance(product);
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence result = null;
            switch (position) {
                case 0:
                    result = context.getString(R.string.market_price);
                    break;
                case 1:
                    result = context.getString(R.string.entrust_order);
                    break;
                default:
                    result = super.getPageTitle(position);
                    break;
            }
            return result;
        }

        // FragmentPagerAdapter tags its fragments with the pager id and the position
        Fragment findFragment(int position){
            return fragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        }
    }
}
