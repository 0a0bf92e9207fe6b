/*
 * Shows the read-only details of a closed order. onCreate inflates the layout, binds the views,
 * and hides the stop-profit/stop-loss button and the bottom action layout. It then reads an
 * OrderDetails from the intent and fills each text view. Stop prices, sell time, fees and
 * overnight interest that are 0 (or null for sell time) are shown as "-" instead of a formatted
 * value.
 */
package com.fendebex.foreignexchange;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.domain.order.OrderDetails;
import com.fendebex.foreignexchange.util.DateUtils2;
import com.fendebex.foreignexchange.util.DecimalUtils;

public class HisToryOrderDetailActivity extends BaseActivity {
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
    @BindView(R.id.closePositionPrice)
    TextView mClosePositionPrice;
    @BindView(R.id.stopLossPrice)
    TextView mStopLossPrice;
    @BindView(R.id.stopProfitPrice)
    TextView mStopProfitPrice;
    @BindView(R.id.opentime)
    TextView mOpentime;
    @BindView(R.id.endtime)
    TextView mEndtime;
    @BindView(R.id.margin)
    TextView mMargin;
    @BindView(R.id.overnightInterest)
    TextView mOvernightInterest;
    @BindView(R.id.handingCharge)
    TextView mHandingCharge;
    @BindView(R.id.orderNumber)
    TextView mOrderNumber;
    @BindView(R.id.setStopProfitStopLossButton)
    TextView mSetStopProfitStopLossButton;
    @BindView(R.id.closePositionButton)
    TextView mClosePositionButton;
    @BindView(R.id.buttom_layout)
    LinearLayout mButtomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order_detail);
        ButterKnife.bind(this);
        mSetStopProfitStopLossButton.setVisibility(View.GONE);
        mButtomLayout.setVisibility(View.GONE);
        // Callers must put an OrderDetails under "payload1". Without it this returns null and the
        // next line throws.
        OrderDetails orderInfo = getIntent().getParcelableExtra("payload1");
        mVarietyName.setText(orderInfo.getVarietyName());
        // Direction 1 is labelled 买涨 on the bg_order_sell background, and every other value is
        // labelled 买跌 on bg_order_buy.
        if (orderInfo.getDirection() == 1) {
            mTradeType.setText("买涨");
            mTradeType.setBackgroundResource(R.drawable.bg_order_sell);
        } else {
            mTradeType.setText("买跌");
            mTradeType.setBackgroundResource(R.drawable.bg_order_buy);
        }
        mHandsNum.setText(getString(R.string.hand, String.valueOf(orderInfo.getHandsNum())));
        // A null profit/loss is treated as 0, so it shows in red as a zero amount.
        double winOrLoss = orderInfo.getWinOrLoss() == null ? 0 : orderInfo.getWinOrLoss();
        // Zero and positive amounts use redPrimary, negative ones use greenPrimary.
        if (winOrLoss >= 0) {
            mProfitLoss.setTextColor(ContextCompat.getColor(HisToryOrderDetailActivity.this, R.color.redPrimary));
        } else {
            mProfitLoss.setTextColor(ContextCompat.getColor(HisToryOrderDetailActivity.this, R.color.greenPrimary));
        }
        mProfitLoss.setText(getString(R.string.money, DecimalUtils.formatPlain(winOrLoss)));
        // Both prices are formatted using the order's market point.
        mOpenPositionPrice.setText(DecimalUtils.formatWithoutGrouping(orderInfo.getRealAvgPrice(), orderInfo.getMarketPoint()));
        mClosePositionPrice.setText(DecimalUtils.formatWithoutGrouping(orderInfo.getUnwindAvgPrice(), orderInfo.getMarketPoint()));
        // A stop price of exactly 0 is taken as not set and shown as "-". The same rule applies to
        // the stop-profit price below.
        if (orderInfo.getStopLossPrice() == 0) {
            mStopLossPrice.setText("-");
        } else {
            mStopLossPrice.setText(DecimalUtils.formatWithoutGrouping(orderInfo.getStopLossPrice(), orderInfo.getMarketPoint()));
        }
        if (orderInfo.getStopWinPrice() == 0) {
            mStopProfitPrice.setText("-");
        } else {
            mStopProfitPrice.setText(DecimalUtils.formatWithoutGrouping(orderInfo.getStopWinPrice(), orderInfo.getMarketPoint()));

        }
        mOpentime.setText(DateUtils2.formatDateTime(orderInfo.getBuyTime()));
        // A missing sell time becomes 0, which then shows as "-", so an unclosed order's end time
        // never reaches the formatter.
        long sellTime = orderInfo.getSellTime() == null ? 0 : orderInfo.getSellTime();
        if (sellTime == 0) {
            mEndtime.setText("-");
        } else {
            mEndtime.setText(DateUtils2.formatDateTime(sellTime));

        }

        // Zero fees and zero overnight interest show "-" instead of a money amount.
        if (orderInfo.getUserFees() == 0) {
            mHandingCharge.setText("-");
        } else {
            mHandingCharge.setText(getString(R.string.money, DecimalUtils.formatPlain(orderInfo.getUserFees())));

        }

        if (orderInfo.getOverNightInterest() == 0) {
            mOvernightInterest.setText("-");
        } else {
            mOvernightInterest.setText(getString(R.string.money, DecimalUtils.formatPlain(orderInfo.getOverNightInterest())));

        }

        mOrderNumber.setText(orderInfo.getShowId());
    }

}
