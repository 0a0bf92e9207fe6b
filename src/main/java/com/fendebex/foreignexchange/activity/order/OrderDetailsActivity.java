/*
 * Shows one open forex order. The screen has the order's fixed details from the launching intent,
 * a live profit/loss figure, a trend or candlestick chart for the order's product, and buttons to
 * set stop prices or close the position. onCreate reads the intent, fills the labels, configures
 * both charts from the cached product, loads trend data and binds MessageService. Once connected,
 * quoteListener receives quotes, stores each in latestQuote, and pushes it to the visible chart,
 * the profit/loss labels and any visible stop-price dialog. latestQuote is shared by the chart
 * loaders, the close request and that dialog, and onTimeUp reloads the chart chosen in the
 * selector.
 */
package com.fendebex.foreignexchange.activity.order;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.fendebex.chart.KlineView;
import com.fendebex.chart.TrendView;
import com.fendebex.chart.kline.KlineSettings;
import com.fendebex.chart.kline.TouchLinesListener;
import com.fendebex.chart.data.KlineData;
import com.fendebex.chart.data.TrendViewData;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.activity.TradeDetailActivity;
import com.fendebex.foreignexchange.dialog.ConfirmDialog;
import com.fendebex.foreignexchange.dialog.ToastDialog;
import com.fendebex.foreignexchange.domain.Product;
import com.fendebex.foreignexchange.domain.trade.ServerClock;
import com.fendebex.foreignexchange.domain.order.HoldingOrder;
import com.fendebex.foreignexchange.domain.order.OrderDetails;
import com.fendebex.foreignexchange.domain.order.ProductCache;
import com.fendebex.foreignexchange.domain.market.Quote;
import com.fendebex.foreignexchange.fragment.order.SetStopLossAndWinDialogFragment;
import com.fendebex.foreignexchange.netty.MessageService;
import com.fendebex.foreignexchange.netty.QuoteSubscriber;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.DateUtils2;
import com.fendebex.foreignexchange.util.DecimalUtils;
import com.fendebex.foreignexchange.view.ChartSelector;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OrderDetailsActivity extends BaseActivity {

    @BindView(R.id.varietyName)
    TextView mVarietyName;
    @BindView(R.id.tradeType)
    TextView mTradeType;
    @BindView(R.id.handsNum)
    TextView mHandsNum;
    @BindView(R.id.profitLoss)
    TextView mProfitLoss;
    @BindView(R.id.openPositionPrice)
    TextView mOpenPositionPrice;
    @BindView(R.id.stopProfitPrice)
    TextView mStopProfitPrice;
    @BindView(R.id.overnightInterest)
    TextView mOvernightInterest;
    @BindView(R.id.handingCharge)
    TextView mHandingCharge;
    @BindView(R.id.orderNumber)
    TextView mOrderNumber;
    @BindView(R.id.opentime)
    TextView mOpenTime;
    @BindView(R.id.profitLossPoint)
    TextView mProfitLossPoint;
    @BindView(R.id.waitHolding)
    TextView mWaitHolding;
    @BindView(R.id.stopLossPrice)
    TextView mStopLossPrice;
    @BindView(R.id.buttom_layout)
    LinearLayout mButtomLayout;
    @BindView(R.id.trendView)
    TrendView mTrendView;
    @BindView(R.id.klineView)
    KlineView mKlineView;
    @BindView(R.id.chartTypeSelector)
    ChartSelector mChartTypeSelector;
    @BindView(R.id.setStopProfitStopLossButton)
    TextView mSetStopProfitStopLossButton;
    @BindView(R.id.closePositionButton)
    TextView mClosePositionButton;

    /**
     * Read from the "payload" extra. Every method that reads its fields assumes it is non-null.
     */
    private HoldingOrder order;
    /**
     * Read from the "payload1" extra. It supplies the open price, open time, stop prices,
     * overnight interest and fees shown in showOrderInfo.
     */
    private OrderDetails position;
    /**
     * Looked up in ProductCache by the order's variety id. The chart settings, the chart requests
     * and getTimeRange all dereference it, so the lookup must succeed.
     */
    private Product product;
    /**
     * Starts as the "payload2" intent extra and is replaced by every quote the listener receives.
     * The kline loader reads its last price, and closePosition reads its bid or ask.
     */
    private Quote latestQuote;

    /**
     * Holds the last dialog opened from the stop-price button, so the quote listener can feed it
     * new quotes while it is added and visible.
     */
    private SetStopLossAndWinDialogFragment stopLossDialog;

    /**
     * Registered with the service binder in onServiceConnected. Every quote it gets updates
     * latestQuote first, then the chart and the profit/loss labels.
     */
    private QuoteSubscriber quoteListener = new QuoteSubscriber() {
        @Override
        public void onQuote(Quote quote) {
            latestQuote = quote;

            if (latestQuote.getSymbol().equals("CADJPY")){
                com.orhanobut.logger.Logger.t("mytest").d(latestQuote.toString(), new Object[0]);
            }

            updateChart(quote);
            updateProfitLoss(quote, order);
            // 这里就需要更新对话框的一些数据了

            if (stopLossDialog != null && stopLossDialog.isAdded() && stopLossDialog.isVisible())
                stopLossDialog.updateQuote(quote);
        }
    };
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected.
     */
    private MessageService.LocalBinder serviceBinder;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = (MessageService.LocalBinder) service;
            // 行情更新
            serviceBinder.subscribe(quoteListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBinder = null;
        }
    };

    /**
     * A price of exactly 0 is shown as "-". Any other price is formatted without grouping, with
     * the order's market point value as the formatting argument. Both the initial display and the
     * stop-price dialog callback use this method.
     */
    private void showStopPrices(double stopLossPrice, double stopWinPrice) {
        if (stopLossPrice == 0) {
            mStopLossPrice.setText("-");
        } else {
            mStopLossPrice.setText(DecimalUtils.formatWithoutGrouping(stopLossPrice, order.getMarketPointValue()));
        }

        if (stopWinPrice == 0) {
            mStopProfitPrice.setText("-");
        } else {
            mStopProfitPrice.setText(DecimalUtils.formatWithoutGrouping(stopWinPrice, order.getMarketPointValue()));
        }
    }

    /**
     * Reloads chart data for the selector's current index. Index 0 reloads the trend line. Indexes
     * 1 to 6 load candles with periods "1", "5", "15", "30", "60" and "240". Index 7 passes null,
     * which loadKline shows as a day line.
     */
    @Override
    public void onTimeUp(int count) {

        switch (mChartTypeSelector.getSelectedIndex()) {
            case 0:
                loadTrend();
                break;
            case 1:
                loadKline("1");
                break;
            case 2:
                loadKline("5");
                break;
            case 3:
                loadKline("15");
                break;
            case 4:
                loadKline("30");
                break;
            case 5:
                loadKline("60");
                break;
            case 6:
                loadKline("240");
                break;
            case 7:
                loadKline(null);
            default:
                break;
        }

    }

    /**
     * Index -1 means nothing is selected, so no chart is touched. Index 0 is the trend chart, and
     * every other index is a kline period.
     */
    private void updateChart(Quote quote) {
        if (quote == null || mChartTypeSelector.getSelectedIndex() == -1) {
            return;
        }

        if (mChartTypeSelector.getSelectedIndex() == 0) {
            updateTrendView(quote);
        } else {
            updateKlineView(quote);
        }
    }

    /**
     * Recomputes the live result of the position from one quote. The point difference is scaled
     * into points, and the money figure multiplies those points by the quote's exchange rate, the
     * hands and the money per point.
     */
    private void updateProfitLoss(Quote quote, HoldingOrder order) {

        // Quotes can arrive before an order is available, and then there is nothing to compute.
        if (order == null) {
            return;
        }

        // 判断品种代码是否一致
        if (!quote.getSymbol().equalsIgnoreCase(order.getVarietyType())) {
            // Quotes for other symbols are ignored. The symbol comparison ignores case.
            return;
        }

        BigDecimal pointMoney = BigDecimal.valueOf(order.getEachPointMoney());
        BigDecimal handsNum = BigDecimal.valueOf(order.getHandsNum());

        // Converts a raw price difference into points. With a market point value of 5 the scale is
        // 10^4 = 10000, so a difference of 0.0010 becomes 10.0 points.
        BigDecimal pointScale = BigDecimal.valueOf(Math.pow(10, order.getMarketPointValue() - 1));

        double profitLossPoint;

        double profitLoss;

        // 1 表示买入
        if (order.getDirection() == 1) {
            // A buy position is valued against the bid price. For example, bid 1.1050 minus
            // average 1.1040 at scale 10000 gives +10 points.
            profitLossPoint = DecimalUtils.subtract(quote.getBidPrice(), order.getRealAvgPrice())
                    .multiply(pointScale)
                    .doubleValue();
            // Money is the difference in points × exchange rate × hands × point money, rounded half
            // up to 2 decimals. For example, 0.0010 (10 points) × 1 × 2 × 10 = 200.00.
            profitLoss = DecimalUtils.subtract(quote.getBidPrice(), order.getRealAvgPrice())
                    .multiply(pointScale)
                    .multiply(BigDecimal.valueOf(quote.getExchangeRate()))
                    .multiply(handsNum)
                    .multiply(pointMoney)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        } else {

            // A sell position is valued against the ask price, taken as average minus ask. Average
            // 1.1050 with ask 1.1060 at scale 10000 gives -10 points, a loss.
            profitLossPoint = DecimalUtils.subtract(order.getRealAvgPrice(), quote.getAskPrice())
                    .multiply(pointScale)
                    .doubleValue();

            profitLoss = DecimalUtils.subtract(order.getRealAvgPrice(), quote.getAskPrice())
                    .multiply(pointScale)
                    .multiply(BigDecimal.valueOf(quote.getExchangeRate()))
                    .multiply(handsNum)
                    .multiply(pointMoney)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        // Zero or positive results use the red colour and negative results the green one.
        if (profitLoss >= 0) {
            mProfitLoss.setTextColor(ContextCompat.getColor(this, R.color.redPrimary));
        } else {
            mProfitLoss.setTextColor(ContextCompat.getColor(this, R.color.greenPrimary));
        }

        mProfitLoss.setText(getString(R.string.money, DecimalUtils.formatPlain(profitLoss)));
        // The point figure is formatted with 1 as the formatting argument, independent of the
        // product's digits.
        mProfitLossPoint.setText(getString(R.string.point, DecimalUtils.formatWithoutGrouping(profitLossPoint, 1)));
    }

    /**
     * Sends a request to close the whole order at the latest bid (buy) or ask (sell). On success
     * it finishes the activity with RESULT_OK, and on failure it shows the server's message.
     */
    private void closePosition(final HoldingOrder order) {

        // Stays 0 when no quote has arrived yet, and 0 is then sent as the price.
        double price = 0;
        if (latestQuote != null) {
            if (order.getDirection() == 1) {
                price = latestQuote.getBidPrice();
            } else {
                price = latestQuote.getAskPrice();
            }
        }
        // requestOnce is used here, while the chart loaders use request.
        ForexApi.unwindOrder(order.getDirection(), order.getHandsNum(), order.getShowId(), price, order.getVarietyId())
                .setListener(new ApiCallback<ApiResponse<JsonElement>>() {
                    @Override
                    public void onResponse(ApiResponse<JsonElement> response) {
                        if (response.isSuccess()) {
                            // Status 3 is set on the local order object only. The result carries
                            // no data, so the launching screen just sees RESULT_OK.
                            order.setOrderStatus(3);
                            ToastDialog.createWithTitleRes(OrderDetailsActivity.this,
                                    R.string.close_position_successfully, null)
                                    .setOnDismissListener(new ToastDialog.DismissCallback() {
                                        @Override
                                        public void onDismiss(Dialog dialog) {
                                            // The result is set and the activity finished only
                                            // after the success toast is dismissed, so the user
                                            // sees the confirmation first.
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }).showAutoDismiss(false);
                        } else {

                            // Failure leaves the activity open and only shows the response message
                            // with an OK button.
                            ConfirmDialog.createWithMessage(OrderDetailsActivity.this, response.getMsg())
                                    .setPositiveTextRes(R.string.ok)
                                    .show();
                        }
                    }
                }).requestOnce();
    }

    /**
     * Adds a provisional point to the trend chart. It reuses the timestamp of the chart's last
     * loaded point, not the quote's time, and only when that timestamp lies inside the product's
     * trading ranges.
     */
    private void updateTrendView(Quote quote) {
        List<TrendViewData> list = mTrendView.getDataList();
        // An empty or missing list, which happens before loadTrend returns, leaves the trend chart
        // unchanged.
        if (list != null && list.size() > 0) {
            String timestamp = DateUtils2.formatMillis(list.get(list.size() - 1).getTime(), "yyyy-MM-dd HH:mm:ss");
            if (TrendView.TimeUtils.isDateInRanges(timestamp, mTrendView.getSettings().getRanges())) {
                float closePrice = (float) quote.getLastPrice();

                TrendViewData data = new TrendViewData(closePrice, timestamp);
                // The kline view's close price is updated here too, so switching to the kline view
                // later starts from the current price.
                mKlineView.setClosePrice((float) quote.getLastPrice());
                // setUnstableData is used instead of appending, so each quote replaces the
                // previous provisional point until the next full reload.
                mTrendView.setUnstableData(data);
            }
        }
    }

    /**
     * Called from onCreate before bindService. The listener therefore gets the order's variety
     * type through subscribe before the service connection registers it with the binder.
     */
    private void readIntent(Intent intent) {
        order = intent.getParcelableExtra("payload");
        position = intent.getParcelableExtra("payload1");
        latestQuote = intent.getParcelableExtra("payload2");
        quoteListener.subscribe(order.getVarietyType());
        product = ProductCache.findProduct(order.getVarietyId());
    }

    /**
     * Changes the last candle in place: its close becomes the quote's last price, then the view is
     * redrawn. Open, high and low are left as they are.
     */
    private void updateKlineView(Quote quote) {
        List<KlineData> list = mKlineView.getDataList();
        // Quotes arriving before any kline data has loaded are ignored.
        if (list == null || list.size() < 1) {
            return;
        }

        KlineData data = list.get(list.size() - 1);
        data.setClosePrice((float) quote.getLastPrice());
        mKlineView.setClosePrice((float) quote.getLastPrice());
        mKlineView.redraw();
    }

    /**
     * A null or empty period requests day candles and switches the view into day-line mode. Any
     * other value sets the minute period, for example "240" for four hours.
     */
    private void loadKline(final String period) {
        ForexApi.getCandlestickData(product.getVarietyType(), period, null)
                .setTag(TAG)
                .setErrorListener(this)
                .setListener(new DataCallback<List<KlineData>>() {
                    @Override
                    public void onDataSuccess(List<KlineData> data) {
                        // Returns when the server sent no list or the view field has been cleared.
                        if (data == null || mKlineView == null) return;

                        if (TextUtils.isEmpty(period)) {
                            mKlineView.setDayLine(true);
                        } else {
                            mKlineView.setDayLine(false);
                        }

                        // The received list is reversed in place before it goes to the view, so
                        // the view gets the server's order backwards.
                        Collections.reverse(data);

                        mKlineView.clearData();
                        // The close price marker comes from latestQuote, not from the loaded
                        // candles.
                        mKlineView.setClosePrice((float) latestQuote.getLastPrice());
                        mKlineView.setDataList(data);
                    }
                }).request();
    }

    /**
     * Requests the time-sharing data for the current or most recent trading session, using
     * getTimeRange's start and end strings.
     */
    private void loadTrend() {

        String[] timeRange = getTimeRange();

        ForexApi.getTimeSharing(product.getVarietyType(), timeRange[0], timeRange[1])
                .setListener(new DataCallback<List<TrendViewData>>() {
                    @Override
                    public void onDataSuccess(List<TrendViewData> data) {
                        mTrendView.setDataList(data);
                        // Applies the newest quote right away, so the chart does not wait for the
                        // next quote to show a current point.
                        updateChart(latestQuote);
                    }
                })
                .request();
    }

    /**
     * Returns the start and end of the trading session to chart, as "yyyy-MM-dd HH:mm:ss" strings.
     * The product's open time must hold at least two ";"-separated "HH:mm" entries. Only the first
     * two are used, and only their hours are compared.
     */
    private String[] getTimeRange() {

        long currentMillis = ServerClock.getInstance().getServerTime();

        // ranges[0] is the session start time and ranges[1] its end time, each without seconds.
        String[] ranges = product.getOpenMarketTime().split(";");

        String currentDateTime = DateUtils2.formatDateTime(currentMillis);
        String currentDate = currentDateTime.split(" ")[0];
        // Today's session start as a full timestamp. Before this moment, today's session has not
        // opened.
        String firstRangeTimeOfCurrentDate = currentDate + " " + ranges[0] + ":00";

        long currentTimeStartMillis = DateUtils2.parseMillis(currentDate + " " + "00:00:00", "yyyy-MM-dd HH:mm:ss");
        long firstRangeTimeOfCurrentDateMillis = DateUtils2.parseMillis(firstRangeTimeOfCurrentDate, "yyyy-MM-dd HH:mm:ss");

        String yesterday = DateUtils2.getYesterday(currentMillis);
        String tomorrow = DateUtils2.getTomorrow(currentMillis);

        String rangeStart;
        String rangeEnd;
        int rangeStartHour = Integer.parseInt(ranges[0].split(":")[0]);
        int rangeEndHour = Integer.parseInt(ranges[1].split(":")[0]);

        // When the start hour is below the end hour, the session lies within one day. Example
        // "09:00;17:00": at 08:00 the range is yesterday 09:00:00 to 17:00:00; at any later time
        // it is today's 09:00:00 to 17:00:00.
        if (rangeStartHour < rangeEndHour) { // 正常时间段
            if (currentMillis >= currentTimeStartMillis
                    && currentMillis < firstRangeTimeOfCurrentDateMillis) {
                rangeStart = yesterday + " " + ranges[0] + ":00";
                rangeEnd = yesterday + " " + ranges[1] + ":00";

            } else {
                rangeStart = currentDate + " " + ranges[0] + ":00";
                rangeEnd = currentDate + " " + ranges[1] + ":00";
            }
        } else {
            // Otherwise the session crosses midnight, and equal start and end hours also land
            // here. Example "06:00;05:00" at 03:00 on day D gives D-1 06:00:00 to D 05:00:00; at
            // 07:00 it gives D 06:00:00 to D+1 05:00:00.
            if (currentMillis >= currentTimeStartMillis
                    && currentMillis <= firstRangeTimeOfCurrentDateMillis) { // 起点是昨天
                rangeStart = yesterday + " " + ranges[0] + ":00";
                // The date part of firstRangeTimeOfCurrentDate is currentDate, so the session ends
                // today.
                rangeEnd = firstRangeTimeOfCurrentDate.split(" ")[0] + " " + ranges[1] + ":00";
            } else {
                rangeStart = currentDate + " " + ranges[0] + ":00";
                rangeEnd = tomorrow + " " + ranges[1] + ":00";

            }
        }

        return new String[]{rangeStart, rangeEnd};
    }

    /**
     * Fills the fixed labels once. The name, direction, hands and order number come from the
     * order, and the prices, time, interest and fees from the position.
     */
    private void showOrderInfo() {

        mVarietyName.setText(order.getVarietyName());

        if (order.getDirection() == 1) {
            mTradeType.setText(R.string.buy);
            mTradeType.setBackgroundResource(R.drawable.bg_order_sell);
        } else {
            mTradeType.setText(R.string.sell);
            mTradeType.setBackgroundResource(R.drawable.bg_order_buy);
        }

        mHandsNum.setText(getString(R.string.hand, String.valueOf(order.getHandsNum())));
        mOpenPositionPrice.setText(DecimalUtils.formatWithoutGrouping(position.getRealAvgPrice(),
                order.getMarketPointValue()));
        mOpenTime.setText(DateUtils2.formatDateTime(position.getBuyTime()));

        showStopPrices(position.getStopLossPrice(), position.getStopWinPrice());

        // Zero overnight interest and zero fees are shown as "-" instead of a money amount.
        if (position.getOverNightInterest() == 0) {
            mOvernightInterest.setText("-");
        } else {
            mOvernightInterest.setText(getString(R.string.money,
                    DecimalUtils.formatPlain(position.getOverNightInterest())));
        }

        if (position.getUserFees() == 0) {
            mHandingCharge.setText("-");
        } else {
            mHandingCharge.setText(getString(R.string.money,
                    DecimalUtils.formatPlain(position.getUserFees())));
        }
        mOrderNumber.setText(order.getShowId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Views must be bound before readIntent and showOrderInfo, because showOrderInfo writes to
        // the bound TextViews.
        ButterKnife.bind(this);

        readIntent(getIntent());
        showOrderInfo();

        // The trend chart is shown first, matching the trend data loaded at the end of onCreate.
        mTrendView.setVisibility(View.VISIBLE);
        mKlineView.setVisibility(View.GONE);

        // Both charts take their decimal scale from the product. The trend chart also takes the
        // product's trading times, which updateTrendView checks quotes against.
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

        // Opens the full trade screen with the selected chart index and the product. Its result
        // comes back under request code 10088 in onActivityResult.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailsActivity.this, TradeDetailActivity.class);
                intent.putExtra("CURRTENT_POSTION", mChartTypeSelector.getSelectedIndex());
                intent.putExtra("product", product);
                startActivityForResult(intent, 10088);
            }
        };

        mTrendView.setButtonListener(false, listener);
        mKlineView.setButtonListener(false, listener);

        mChartTypeSelector.setOnItemClickListener(new ChartSelector.OnItemSelectListener() {
            @Override
            public void onItemSelected(int resId, int index) {
                // Items are matched by their label's string resource, not their position. Choosing
                // the trend only switches views, while each kline item also reloads data for its
                // period.
                switch (resId) {
                    case R.string.trend:
                        showTrendView();
                        break;
                    case R.string.fifteen_min:
                        showKlineView();
                        loadKline("15");
                        break;
                    case R.string.five_min:
                        showKlineView();
                        loadKline("5");
                        break;
                    case R.string.thirty_min:
                        showKlineView();
                        loadKline("30");
                        break;
                    case R.string.one_hour:
                        showKlineView();
                        loadKline("60");
                        break;
                    case R.string.one_min:
                        showKlineView();
                        loadKline("1");
                        break;
                    case R.string.one_day:
                        showKlineView();
                        loadKline(null);
                        break;
                    case R.string.four_hour:
                        showKlineView();
                        loadKline("240");
                        break;
                    default:
                        break;
                }
            }
        });


        // The selector is hidden while the touch lines are shown and comes back when they
        // disappear or stand in the chart's right half.
        mKlineView.setOnTouchLinesAppearListener(new TouchLinesListener() {
            @Override
            public void onTouchLinesDisappear() {
                mChartTypeSelector.setVisibility(View.VISIBLE);
                mKlineView.setFinishVisibility(View.VISIBLE);
            }

            @Override
            public void onTouchLinesAppear(KlineData current, KlineData previous, boolean rightSide) {
                if(rightSide){
                    mChartTypeSelector.setVisibility(View.VISIBLE);
                    mKlineView.setFinishVisibility(View.GONE);
                }else {
                    mChartTypeSelector.setVisibility(View.GONE);
                    mKlineView.setFinishVisibility(View.VISIBLE);
                }
            }
        });

        // Only trend data is loaded at start. Candles load when a kline period is chosen or the
        // timer runs with one selected.
        loadTrend();

        // BIND_AUTO_CREATE starts the service if needed. Quotes begin flowing only after
        // onServiceConnected subscribes the listener.
        bindService(new Intent(this, MessageService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the bindService call in onCreate.
        unbindService(serviceConnection);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The scheduled job runs only while the activity is resumed.
        stopScheduleJob();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both arguments are 60000 ms.
        startScheduleJob(60 * 1000, TimeUnit.SECONDS.toMillis(60));
    }

    public void showTrendView() {
        mTrendView.setVisibility(View.VISIBLE);
        mKlineView.setVisibility(View.GONE);
    }

    public void showKlineView() {
        mTrendView.setVisibility(View.GONE);
        mKlineView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing index reads as -1 and falls back to the trend view, like index 0. The other
        // indexes use the same period mapping as onTimeUp.
        if (resultCode == RESULT_OK && requestCode == 10088) {
            int selectedIndex = data.getIntExtra("CURRTENT_POSITION", -1);
            mChartTypeSelector.setCurrentPosition(selectedIndex);
            switch (selectedIndex) {
                case -1:
                case 0:
                    showTrendView();
                    break;
                case 1:
                    showKlineView();
                    loadKline("1");
                    break;
                case 2:
                    showKlineView();
                    loadKline("5");
                    break;
                case 3:
                    showKlineView();
                    loadKline("15");
                    break;
                case 4:
                    showKlineView();
                    loadKline("30");
                    break;
                case 5:
                    showKlineView();
                    loadKline("60");
                    break;
                case 6:
                    showKlineView();
                    loadKline("240");
                    break;
                case 7:
                    showKlineView();
                    loadKline(null);
                default:
                    break;
            }
        }

    }

    /**
     * Handles the two buttons wired by the view binder.
     */
    @OnClick({R.id.setStopProfitStopLossButton, R.id.closePositionButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setStopProfitStopLossButton:
                // A new dialog is created on every press and kept in stopLossDialog, so quote
                // updates go to the dialog now showing.
                stopLossDialog = SetStopLossAndWinDialogFragment.newInstance(0);
                stopLossDialog.setOrder(order);
                stopLossDialog.setProduct(ProductCache.findProduct(order.getVarietyId()));
                // Seeds the dialog with the last known quote, so it has prices before the next
                // quote arrives.
                stopLossDialog.updateQuote(latestQuote);
                stopLossDialog.show(getSupportFragmentManager());
                stopLossDialog.setStopLossWinListener(new SetStopLossAndWinDialogFragment.StopLossWinListener() {
                    @Override
                    public void onStopLossAndWinSet(double stopLossPrice, double stopWinPrice) {
                        showStopPrices(stopLossPrice, stopWinPrice);
                        // The labels are always updated. The order's stop prices change only when
                        // an order exists, so later dialogs and updates see the new values.
                        if (order != null) {
                            order.setStopLossPrice(stopLossPrice);
                            order.setStopWinPrice(stopWinPrice);
                        }
                    }
                });
                break;
            case R.id.closePositionButton:
                // Closes the order immediately; no confirmation dialog is shown first.
                closePosition(order);
                break;
            default:
                break;
        }
    }
}
