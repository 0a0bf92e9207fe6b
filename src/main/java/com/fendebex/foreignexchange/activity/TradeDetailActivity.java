/*
 * Shows a product's price as either a time-sharing trend chart or a candlestick chart for a chosen
 * period, and keeps the latest point updated from live quotes. onCreate reads the product and
 * start position from the Intent, configures both charts, loads trend data, applies the start
 * position and binds MessageService. Once connected, quoteListener is registered, and each quote
 * goes through updateChart to the selected chart. Index 0 means trend and 1–7 map to periods "1",
 * "5", "15", "30", "60", "240" and null (daily), in onTimeUp, applyChartPosition and the selector
 * listener alike.
 */
package com.fendebex.foreignexchange.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendebex.chart.KlineView;
import com.fendebex.chart.TrendView;
import com.fendebex.chart.data.KlineData;
import com.fendebex.chart.data.TrendViewData;
import com.fendebex.chart.kline.KlineSettings;
import com.fendebex.chart.kline.TouchLinesListener;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.domain.Product;
import com.fendebex.foreignexchange.domain.trade.ServerClock;
import com.fendebex.foreignexchange.domain.market.Quote;
import com.fendebex.foreignexchange.netty.MessageService;
import com.fendebex.foreignexchange.netty.QuoteSubscriber;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.DateUtils2;
import com.fendebex.foreignexchange.view.ChartSelector;

import java.util.Collections;
import java.util.List;

public class TradeDetailActivity extends BaseActivity {
    @BindView(R.id.klineView)
    KlineView mKlineView;
    @BindView(R.id.trendView)
    TrendView mTrendView;
    @BindView(R.id.chartTypeSelector)
    ChartSelector mChartTypeSelector;

    /**
     * Read from the "product" extra. Every data load and both chart settings use it, so it must be
     * set first in onCreate.
     */
    private Product product;
    /**
     * Start chart index from the Intent, used once by applyChartPosition.
     */
    private int currentPosition;

    /**
     * Null until the first live quote arrives, so no data load applies a price before then.
     */
    private Quote latestQuote;


    /**
     * Non-null only while MessageService is connected; onDestroy needs it to unsubscribe
     * quoteListener.
     */
    private MessageService.LocalBinder messageBinder;

    /**
     * Reloads data for whichever chart the selector shows, with the same index-to-period mapping
     * as applyChartPosition. An index outside 0–7, such as -1, loads nothing.
     */
    @Override
    public void onTimeUp(int count) {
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
        }
    }

    /**
     * Stores each quote before drawing, so a data load that finishes later can reapply the latest
     * price.
     */
    private QuoteSubscriber quoteListener = new QuoteSubscriber() {
        @Override
        public void onQuote(Quote quote) {
            latestQuote = quote;
            updateChart(quote);
        }
    };

    /**
     * The binder is cast to MessageService.LocalBinder, so the service must hand out that type. On
     * connect, the listener is registered with it.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            messageBinder = (MessageService.LocalBinder) service;
            messageBinder.subscribe(quoteListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            messageBinder = null;
        }
    };

    private void updateChart(Quote quote) {
        // Ignores a null quote or the no-selection index -1. Index 0 updates the trend chart, and
        // any other index updates the candlestick chart.
        if (quote != null && mChartTypeSelector.getSelectedIndex() != -1) {
            // update trend view
            if (mChartTypeSelector.getSelectedIndex() == 0) {
                updateTrendChart(quote);
            } else {
                updateKlineChart(quote);
            }
        }
    }

    private void updateTrendChart(Quote quote) {
        // Needs already loaded trend points; with a null or empty list the quote is dropped.
        List<TrendViewData> list = mTrendView.getDataList();
        if (list != null && list.size() > 0) {
            // 最后一个数据的时间
            String time = DateUtils2.formatMillis(list.get(list.size() - 1).getTime(), "yyyy-MM-dd HH:mm:ss");
            // 新获取的数据的时间是否在设置的范围内
            if (TrendView.TimeUtils.isDateInRanges(time, mTrendView.getSettings().getRanges())) {
                float price = (float) quote.getLastPrice();
                // The new point takes the last loaded point's timestamp, not a time from the
                // quote, and is passed as unstable data with the live price.
                TrendViewData data = new TrendViewData(price, time);
                mKlineView.setClosePrice((float) quote.getLastPrice());
                mTrendView.setUnstableData(data);
            }
        }
    }

    /**
     * Requires a "product" extra, since getVarietyType is called on it at once. A missing position
     * extra gives -1, which matches no case in applyChartPosition.
     */
    private void readIntentExtras(Intent intent) {
        product = intent.getParcelableExtra("product");
        quoteListener.subscribe(product.getVarietyType());
        currentPosition = intent.getIntExtra("CURRTENT_POSTION", -1);

    }

    private void updateKlineChart(Quote quote) {
        List<KlineData> list = mKlineView.getDataList();
        if (list != null && list.size() >= 1) {
            // Only the last candle's close changes; its open, high and low stay as loaded, and
            // redraw makes the change visible.
            KlineData klineData = list.get(list.size() - 1);
            klineData.setClosePrice((float) quote.getLastPrice());
            mKlineView.setClosePrice((float) quote.getLastPrice());
            mKlineView.redraw();
        }
    }

    /**
     * period is the candle length sent to getCandlestickData. A null or empty period selects the
     * daily chart.
     */
    private void loadKlineData(final String period) {
        ForexApi.getCandlestickData(product.getVarietyType(), period, null)
                .setTag(TAG)
                .setCallback(this)
                .setListener(new DataCallback<List<KlineData>>() {
                    @Override
                    public void onDataSuccess(List<KlineData> data) {
                        if (data != null && mKlineView != null) {
                            if (TextUtils.isEmpty(period)) {
                                mKlineView.setDayLine(true);
                            } else {
                                mKlineView.setDayLine(false);
                            }
                            // Reverses the list in place, so the view receives the opposite of the
                            // response's order.
                            Collections.reverse(data);
                            mKlineView.clearData();
                            // Applies the last live price, if any quote has arrived, before the
                            // new list is set.
                            if (latestQuote != null) {
                                mKlineView.setClosePrice((float) latestQuote.getLastPrice());
                            }
                            mKlineView.setDataList(data);
                        }
                    }
                }).request();
    }


    /**
     * Syncs the selector to the start position, then shows the matching chart. For 1–7 it also
     * requests candles, while trend data for 0 is already requested in onCreate.
     */
    private void applyChartPosition() {
        mChartTypeSelector.setCurrentPosition(currentPosition);
        switch (currentPosition) {
            case 0:
                showTrendChart();
                break;
            case 1:
                showKlineChart();
                loadKlineData("1");
                break;
            case 2:
                showKlineChart();
                loadKlineData("5");
                break;
            case 3:
                showKlineChart();
                loadKlineData("15");
                break;
            case 4:
                showKlineChart();
                loadKlineData("30");
                break;
            case 5:
                showKlineChart();
                loadKlineData("60");
                break;
            case 6:
                showKlineChart();
                loadKlineData("240");
                break;
            case 7:
                showKlineChart();
                loadKlineData(null);
                break;
        }
    }

    /**
     * Requests trend points for the session window from computeTrendRange. On success it replaces
     * the list and, once a quote exists, reapplies it so the tail carries the live price.
     */
    private void loadTrendData() {
        String[] range = computeTrendRange();
        ForexApi.getTimeSharing(this.product.getVarietyType(), range[0], range[1])
                .setTag(TAG)
                .setListener(new DataCallback<List<TrendViewData>>() {
                    @Override
                    public void onDataSuccess(List<TrendViewData> data) {
                        mTrendView.setDataList(data);
                        if (latestQuote != null) {
                            updateChart(latestQuote);
                        }
                    }
                }).request();
    }


    /**
     * Builds the current session window from openMarketTime "open;close", for example "08:00;17:00".
     * Same-day session: before 08:00 it returns yesterday 08:00–17:00, otherwise today
     * 08:00–17:00. Overnight "06:00;05:00": at 03:00 it returns yesterday 06:00 to today 05:00,
     * and at 10:00 today 06:00 to tomorrow 05:00.
     */
    private String[] computeTrendRange() {
        // Uses server time, not device time, so the window follows the server's clock.
        long currentTime = ServerClock.getInstance().getServerTime();
        // Expects "open;close" with each part "HH:mm"; index 1 must exist for the hour comparison
        // below.
        String[] marketTime = product.getOpenMarketTime().split(";");
        String currentTimeStr = DateUtils2.formatDateTime(currentTime);
        String openDateTime = currentTimeStr.split(" ")[0] + " " + marketTime[0] + ":00";
        // Midnight of the current day. Together with openMillis it bounds the early-morning
        // stretch before today's open.
        long midnightMillis = DateUtils2.parseMillis(currentTimeStr.split(" ")[0] + " " + "00:00:00", "yyyy-MM-dd HH:mm:ss");
        long openMillis = DateUtils2.parseMillis(openDateTime, "yyyy-MM-dd HH:mm:ss");
        String yesterday = DateUtils2.getYesterday(currentTime);
        String tomorrow = DateUtils2.getTomorrow(currentTime);
        String dayStart;
        // The session type below is decided from the hour fields only. With "08:30;08:45" both
        // hours are 8, so the overnight branch is taken.
        String dayEnd;

        // opening hour before closing hour: the session lies within one day
        if (Integer.parseInt(marketTime[0].split(":")[0]) <
                Integer.parseInt(marketTime[1].split(":")[0])) {

            // Before today's open, the latest session is yesterday's. At exactly the open time
            // this test fails and today's window is returned.
            if (currentTime >= midnightMillis && currentTime < openMillis) {
                dayStart = yesterday + " " + marketTime[0] + ":00";
                dayEnd = yesterday + " " + marketTime[1] + ":00";
            } else {
                dayStart = currentTimeStr.split(" ")[0] + " " + marketTime[0] + ":00";
                dayEnd = currentTimeStr.split(" ")[0] + " " + marketTime[1] + ":00";
            }
        } else {
            // Uses <=, so at exactly the open time the overnight case still returns the session
            // that began yesterday.
            if (currentTime >= midnightMillis && currentTime <= openMillis) {
                dayStart = yesterday + " " + marketTime[0] + ":00";
                // openDateTime carries today's date, so this window ends today at the closing
                // time.
                dayEnd = openDateTime.split(" ")[0] + " " + marketTime[1] + ":00";
            } else {
                dayStart = currentTimeStr.split(" ")[0] + " " + marketTime[0] + ":00";
                dayEnd = tomorrow + " " + marketTime[1] + ":00";
            }
        }

        // Both strings are "yyyy-MM-dd HH:mm:ss" with seconds fixed at 00; loadTrendData passes
        // them as start and end.
        return new String[]{dayStart, dayEnd};
    }


    /**
     * The two show methods keep exactly one chart visible at a time.
     */
    public void showTrendChart() {
        mTrendView.setVisibility(View.VISIBLE);
        mKlineView.setVisibility(View.GONE);
    }

    public void showKlineChart() {
        mTrendView.setVisibility(View.GONE);
        mKlineView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Returns the selected chart index under "CURRTENT_POSITION" with RESULT_OK. The
        // close-button listener in onCreate does the same.
        setResult(RESULT_OK, new Intent().putExtra("CURRTENT_POSITION", mChartTypeSelector.getSelectedIndex()));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_detail);
        ButterKnife.bind(this);

        // Must run before the settings below, which read product.
        readIntentExtras(this.getIntent());

        // The trend chart is shown first, and applyChartPosition may switch to candles.
        mTrendView.setVisibility(View.VISIBLE);
        mKlineView.setVisibility(View.GONE);

        KlineSettings klineSettings = new KlineSettings();
        klineSettings.setBaseLines(7);
        // Both charts format prices with the product's number of decimal digits.
        klineSettings.setNumberScale(product.getDecimalDigits());
        klineSettings.setXAxis(41);
        klineSettings.setIndexesType(1);
        mKlineView.setSettings(klineSettings);

        TrendView.Settings settings = new TrendView.Settings();
        settings.setBaseLines(7);
        settings.setNumberScale(product.getDecimalDigits());
        // The same openMarketTime string that computeTrendRange parses becomes the trend view's
        // ranges, which updateTrendChart checks times against.
        settings.setTimeRanges(product.getOpenMarketTime());
        settings.setRangeEnabled(true);
        mTrendView.setSettings(settings);

        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("CURRTENT_POSITION", mChartTypeSelector.getSelectedIndex()));
                finish();
            }
        };
        mTrendView.setButtonListener(true, closeListener);
        mKlineView.setButtonListener(true, closeListener);

        mChartTypeSelector.setOnItemClickListener(new ChartSelector.OnItemSelectListener() {
            @Override
            public void onItemSelected(int resId, int index) {
                // Switches on the item's string resource, not its index. The resource-to-period
                // mapping matches the index mapping in onTimeUp, and choosing trend only switches
                // views without reloading.
                switch (resId) {
                    case R.string.trend:
                        showTrendChart();
                        break;
                    case R.string.one_min:
                        showKlineChart();
                        loadKlineData("1");
                        break;
                    case R.string.five_min:
                        showKlineChart();
                        loadKlineData("5");
                        break;
                    case R.string.fifteen_min:
                        showKlineChart();
                        loadKlineData("15");
                        break;
                    case R.string.thirty_min:
                        showKlineChart();
                        loadKlineData("30");
                        break;
                    case R.string.one_hour:
                        showKlineChart();
                        loadKlineData("60");
                        break;
                    case R.string.four_hour:
                        showKlineChart();
                        loadKlineData("240");
                        break;
                    case R.string.one_day:
                        showKlineChart();
                        loadKlineData(null);
                        break;
                }
            }
        });

        mKlineView.setOnTouchLinesAppearListener(new TouchLinesListener() {
            @Override
            public void onTouchLinesDisappear() {
                // When the touch lines go away, the selector and the finish control both show
                // again.
                mChartTypeSelector.setVisibility(View.VISIBLE);
                mKlineView.setFinishVisibility(View.VISIBLE);
            }

            @Override
            public void onTouchLinesAppear(KlineData current, KlineData previous, boolean rightSide) {
                // While touch lines are shown, the selector is hidden unless the candle lies in the
                // chart's right half, and the finish control shows opposite to the selector.
                if (rightSide) {
                    mChartTypeSelector.setVisibility(View.VISIBLE);
                    mKlineView.setFinishVisibility(View.GONE);
                } else {
                    mChartTypeSelector.setVisibility(View.GONE);
                    mKlineView.setFinishVisibility(View.VISIBLE);
                }
            }
        });
        // Trend data is loaded whatever the start position, so it is present if the user switches
        // to the trend chart.
        loadTrendData();
        applyChartPosition();
        // Binding comes last. onServiceConnected runs after this method returns, so live quotes
        // begin only then.
        bindService(new Intent(this, MessageService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // messageBinder is null if the service never connected or has disconnected. unbindService
        // still runs because bindService was called in onCreate.
        if (messageBinder != null) {
            messageBinder.unsubscribe(quoteListener);
        }
        this.unbindService(serviceConnection);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the inherited schedule job, which onPostResume starts again.
        stopScheduleJob();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Starts the inherited schedule job with 60000 and 60000L each time the activity resumes.
        startScheduleJob(60000, 60000L);
    }


}
