/*
 * Drives a pending-order form for one product. It shows ask and bid prices on the buy and sell
 * buttons, seeds an entrust price from the first quote, and keeps the stop-loss and stop-profit
 * bounds, the expected loss and profit text and the required margin in step with the form. The
 * product arrives through newInstance arguments and must be read in onCreate before
 * onActivityCreated configures the pickers; quotes arrive through updateQuote. Picker listeners,
 * direction clicks and each quote all lead into updateStopLoss and updateStopProfit, which
 * recompute the bounds from currentPrice and then refresh the descriptions tested against them.
 * The host activity must implement Callback and is told of every direction change.
 */
package com.fendebex.foreignexchange.fragment.trade;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.dialog.ConfirmDialog;
import com.fendebex.foreignexchange.domain.Product;
import com.fendebex.foreignexchange.domain.market.Quote;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.fragment.BaseFragment;
import com.fendebex.foreignexchange.util.DateUtils2;
import com.fendebex.foreignexchange.util.DecimalUtils;
import com.fendebex.foreignexchange.util.SpanUtils;
import com.fendebex.foreignexchange.view.DateTimePickerDialog;
import com.fendebex.foreignexchange.view.IconTextRow;
import com.fendebex.foreignexchange.view.PlusMinusPicker;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

public class HangOrderFragment extends BaseFragment {

    @BindView(R.id.longDirection)
    TextView mLongDirection;
    @BindView(R.id.shortDirection)
    TextView mShortDirection;
    @BindView(R.id.entrustPrice)
    PlusMinusPicker mEntrustPrice;
    @BindView(R.id.handsNum)
    PlusMinusPicker mHandsNum;
    @BindView(R.id.marginDescription)
    TextView mMarginDescription;
    @BindView(R.id.stopLossRange)
    TextView mStopLossRange;
    @BindView(R.id.stopLossPrice)
    PlusMinusPicker mStopLossPrice;
    @BindView(R.id.stopLossDescription)
    TextView mStopLossDescription;
    @BindView(R.id.stopProfitRange)
    TextView mStopProfitRange;
    @BindView(R.id.stopProfitPrice)
    PlusMinusPicker mStopProfitPrice;
    @BindView(R.id.stopProfitDescription)
    TextView mStopProfitDescription;
    @BindView(R.id.expirationTime)
    IconTextRow mExpirationTime;
    /**
     * Host activity, set in onAttach; onDirectionChanged checks it for null before use.
     */
    private Callback callback;
    private Product product;
    private Quote quote;
    /**
     * Latest limit from updateStopLoss; updateStopLossDescription compares the chosen stop price
     * against it to decide out-of-range.
     */
    private double stopLossBound;
    /**
     * Latest limit from updateStopProfit, used the same way by updateStopProfitDescription.
     */
    private double stopProfitBound;
    /**
     * Entrust price that bounds and loss or profit figures are measured from. It is assigned only
     * in the entrust-picker listener, from that picker's value, and holds its default 0 until that
     * listener runs.
     */
    private double currentPrice;
    /**
     * Makes updateQuote seed the entrust price only once, so later quotes do not overwrite a price
     * the user has changed.
     */
    private boolean firstQuote = true;

    /**
     * The product is stored under the key "product" and read back in onCreate; onActivityCreated
     * and the update methods dereference it, so the fragment must be built here.
     */
    public static Fragment newInstance(Product product) {
        Fragment fragment = new HangOrderFragment();
        Bundle args = new Bundle();
        args.putParcelable("product", product);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Presets the picker from the text already shown, which has the form year/month/day, two
     * spaces, then hour:minute, the form onDateTimePicked writes. Empty text leaves the dialog's
     * own defaults. Only month, day, hour and minute are passed on. If the text stops after the
     * month, the initial 6, 0 and 0 reach the dialog for day, hour and minute.
     */
    private void initExpirationPicker(DateTimePickerDialog dialog) {
        String time = mExpirationTime.getSubText();
        if (TextUtils.isEmpty(time)) {
            return;
        }
        String[] dateParts = time.split("/");

        int minute = 0, hour = 0, day = 6, month = 2;

        for (int i = 0; i < dateParts.length; i++) {
            int year = Integer.parseInt(dateParts[0]);
            month = Integer.parseInt(dateParts[1]);

            if (i == 2) {
                // The date and the time are separated by two spaces, matching the string built in
                // showExpirationPicker.
                String[] dayAndTime = dateParts[2].split("  ");
                for (int j = 0; j < dayAndTime.length; j++) {
                    day = Integer.parseInt(dayAndTime[0]);
                    if (j == 1) {
                        String[] hourAndMinute = dayAndTime[1].split(":");
                        for (int k = 0; k < hourAndMinute.length; k++) {
                            hour = Integer.parseInt(hourAndMinute[0]);
                            minute = Integer.parseInt(hourAndMinute[1]);
                        }
                    }
                }
            }
        }

        dialog.setDefaultValue(month, day, hour, minute);
    }

    private void showExpirationPicker() {
        DateTimePickerDialog dialog = new DateTimePickerDialog(getActivity(), 2, 3);
        dialog.setYearRange(2000, 2030);
        dialog.setThemeResId(R.style.BottomDialogStyle);
        initExpirationPicker(dialog);
        dialog.setOnDateTimePickedListener(new DateTimePickerDialog.OnDateTimePickedListener() {
            @Override
            public void onDateTimePicked(String month, String day, String hour, String minute) {
                // The picker returns no year, so the current year is prefixed, and two spaces are
                // put before the time to give the form initExpirationPicker splits on.
                int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                String thisTime = thisYear + "/" + month + "/" + day + "  " + hour + ":" + minute;
                // Only a time later than now replaces the shown value; otherwise the old value
                // stays and a message dialog explains that the deadline must be in the future.
                if (isFutureTime(thisTime)){
                    mExpirationTime.setSubText(thisTime.trim());
                } else {
                    ConfirmDialog confirmDialog = ConfirmDialog.createWithMessageRes(getActivity(),R.string.deadline_is_must_future_time);
                    confirmDialog.show();
                }
            }
        });
        dialog.show();
    }

    /**
     * A long stop loss must sit at or below currentPrice minus the offset, a short one at or above
     * currentPrice plus it. Example: currentPrice 1.2000, price step 0.0001 and 50 stop-loss
     * points give offset 0.0050; the long bound is 1.1950, shown as ≤1.1950, and the short bound
     * is 1.2050, shown as ≥1.2050. The bound also becomes the picker's default, and the
     * description is refreshed against it. Nothing happens until a quote exists.
     */
    private void updateStopLoss() {
        if (quote == null) return;
        if (mLongDirection.isSelected()) {
            stopLossBound = currentPrice - getStopLossOffset();
            mStopLossRange.setText("≤" + DecimalUtils.formatWithoutGrouping(stopLossBound, product.getDecimalDigits()));
            mStopLossPrice.setDefaultNum(stopLossBound);
            updateStopLossDescription();
        } else {
            stopLossBound = currentPrice + getStopLossOffset();
            mStopLossRange.setText("≥" + DecimalUtils.formatWithoutGrouping(stopLossBound,product.getDecimalDigits()));
            mStopLossPrice.setDefaultNum(stopLossBound);
            updateStopLossDescription();
        }
    }

    /**
     * Stop distance in price units, price step × point count computed in BigDecimal, for example
     * 0.0001 × 50 = 0.0050.
     */
    private double getStopLossOffset() {
        return DecimalUtils.multiply(product.getPriceStep(), product.getStopLossPoints()).doubleValue();
    }

    private double getStopProfitOffset() {
        return DecimalUtils.multiply(product.getPriceStep(), product.getStopProfitPoints()).doubleValue();
    }

    /**
     * Mirrors updateStopLoss with the sides swapped: a long stop-profit must be ≥ currentPrice +
     * offset, a short one ≤ currentPrice − offset. Example: 1.2000 with step 0.0001 and 100 points
     * gives 1.2100 for long and 1.1900 for short.
     */
    private void updateStopProfit() {
        if (quote == null) return;
        if (mLongDirection.isSelected()) {
            stopProfitBound = currentPrice + getStopProfitOffset();
            mStopProfitRange.setText("≥" + DecimalUtils.formatWithoutGrouping(stopProfitBound,product.getDecimalDigits()));
            mStopProfitPrice.setDefaultNum(stopProfitBound);
            updateStopProfitDescription();
        } else {
            stopProfitBound = currentPrice - getStopProfitOffset();
            mStopProfitRange.setText("≤" + DecimalUtils.formatWithoutGrouping(stopProfitBound,product.getDecimalDigits()));
            mStopProfitPrice.setDefaultNum(stopProfitBound);
            updateStopProfitDescription();
        }
    }

    /**
     * Text under the stop-loss picker. A value of 0 means no stop is set and shows a loss of 0. A
     * value past the bound shows out-of-range. Mode 0: (stop − price) × lots × contract size. Mode
     * 1 also divides by the stop price, to scale+4 digits, half-even. Other modes multiply by the
     * quote's conversion rate. In range, the result is negative for both directions. Example, mode
     * 0: (1.1950 − 1.2000) × 0.01 × 100000 = −5. Mode 1: −0.005 / 1.1950 = −0.00418410, so −4.1841.
     */
    private void updateStopLossDescription() {
        if (mLongDirection.isSelected()) {
            if (mStopLossPrice.getNum() == 0) {
                mStopLossDescription.setText(getString(R.string.expected_loss, "0"));
            } else if (mStopLossPrice.getNum() > stopLossBound) {
                mStopLossDescription.setText(R.string.out_of_range);
            } else {
                double stopLossPrice = mStopLossPrice.getNum();
                double handsNum = mHandsNum.getNum();
                if (product.getCalculationType() == 1) {
                    // The rounding happens at the division, before the result is scaled by lots
                    // and contract size, so with 4 decimal digits the ratio is cut to 8 places.
                    double loss = DecimalUtils.subtract(stopLossPrice, currentPrice).divide(BigDecimal.valueOf(stopLossPrice), product.getDecimalDigits() + 4, BigDecimal.ROUND_HALF_EVEN).multiply(BigDecimal.valueOf(handsNum))
                            .multiply(BigDecimal.valueOf(product.getContractSize())).doubleValue();
                    mStopLossDescription.setText(getString(R.string.expected_loss, DecimalUtils.formatPlain(loss)));
                } else if (product.getCalculationType() == 0) {
                    double loss = DecimalUtils.subtract(stopLossPrice, currentPrice).multiply(BigDecimal.valueOf(handsNum)).multiply(BigDecimal.valueOf(product.getContractSize())).doubleValue();
                    mStopLossDescription.setText(getString(R.string.expected_loss, DecimalUtils.formatPlain(loss)));
                } else {
                    // This branch reads the quote's exchange rate, so it relies on the quote
                    // stored by updateQuote; the other two modes use only product fields and
                    // picker values.
                    double loss = DecimalUtils.subtract(stopLossPrice, currentPrice).multiply(BigDecimal.valueOf(quote.getExchangeRate()))
                            .multiply(BigDecimal.valueOf(handsNum)).multiply(BigDecimal.valueOf(product.getContractSize())).doubleValue();
                    mStopLossDescription.setText(getString(R.string.expected_loss, DecimalUtils.formatPlain(loss)));
                }
            }
        } else {
            // Short reverses both tests: a stop below the bound is out of range, and the formulas
            // use currentPrice − stop, so an in-range stop above entry still gives a negative
            // loss. Example: currentPrice 1.2000, bound 1.2050, stop 1.2060, mode 0, 0.01 lots and
            // size 100000 give (1.2000 − 1.2060) × 0.01 × 100000 = −6.
            if (mStopLossPrice.getNum() == 0) {
                mStopLossDescription.setText(getString(R.string.expected_loss, "0"));
            } else if (mStopLossPrice.getNum() < stopLossBound) {
                mStopLossDescription.setText(R.string.out_of_range);
            } else {
                double stopLossPrice = mStopLossPrice.getNum();
                double handsNum = mHandsNum.getNum();
                if (product.getCalculationType() == 1) {
                    double loss = DecimalUtils.subtract(currentPrice, stopLossPrice).divide(BigDecimal.valueOf(stopLossPrice), product.getDecimalDigits() + 4, BigDecimal.ROUND_HALF_EVEN).multiply(BigDecimal.valueOf(handsNum))
                            .multiply(BigDecimal.valueOf(product.getContractSize())).doubleValue();
                    mStopLossDescription.setText(getString(R.string.expected_loss, DecimalUtils.formatPlain(loss)));
                } else if (product.getCalculationType() == 0) {
                    double loss = DecimalUtils.subtract( currentPrice,stopLossPrice).multiply(BigDecimal.valueOf(handsNum)).multiply(BigDecimal.valueOf(product.getContractSize())).doubleValue();
                    mStopLossDescription.setText(getString(R.string.expected_loss, DecimalUtils.formatPlain(loss)));
                } else {
                    double loss = DecimalUtils.subtract( currentPrice,stopLossPrice).multiply(BigDecimal.valueOf(quote.getExchangeRate()))
                            .multiply(BigDecimal.valueOf(handsNum)).multiply(BigDecimal.valueOf(product.getContractSize())).doubleValue();
                    mStopLossDescription.setText(getString(R.string.expected_loss, DecimalUtils.formatPlain(loss)));
                }
            }
        }
    }

    /**
     * Text under the stop-profit picker, built like the stop-loss text: 0 shows a profit of 0, a
     * price on the wrong side of stopProfitBound shows out-of-range, and in range the same three
     * calculation modes apply. Long uses stop − currentPrice and rejects prices below the bound;
     * short uses currentPrice − stop and rejects prices above it, so the result is positive in
     * both directions when the offset is. Example, long mode 0: (1.2100 − 1.2000) × 0.01 × 100000
     * = 10. Mode 1: 0.0100 / 1.2100 = 0.00826446 at 8 places, giving 8.26446.
     */
    private void updateStopProfitDescription() {
        if (mLongDirection.isSelected()) {
            if (mStopProfitPrice.getNum() == 0) {
                mStopProfitDescription.setText(getString(R.string.expected_profit, "0"));
            } else if (mStopProfitPrice.getNum() < stopProfitBound) {
                mStopProfitDescription.setText(R.string.out_of_range);
            } else {
                double stopProfitPrice = mStopProfitPrice.getNum();
                double handsNum = mHandsNum.getNum();
                if (product.getCalculationType() == 1) {
                    double profit = DecimalUtils.subtract(stopProfitPrice, currentPrice).divide(BigDecimal.valueOf(stopProfitPrice), product.getDecimalDigits() + 4, BigDecimal.ROUND_HALF_EVEN).multiply(BigDecimal.valueOf(handsNum))
                            .multiply(BigDecimal.valueOf(product.getContractSize())).doubleValue();
                    mStopProfitDescription.setText(getString(R.string.expected_profit, DecimalUtils.formatPlain(profit)));
                } else if (product.getCalculationType() == 0) {
                    double profit = DecimalUtils.subtract(stopProfitPrice, currentPrice).multiply(BigDecimal.valueOf(handsNum)).multiply(BigDecimal.valueOf(product.getContractSize())).doubleValue();
                    mStopProfitDescription.setText(getString(R.string.expected_profit, DecimalUtils.formatPlain(profit)));
                } else {
                    double profit = DecimalUtils.subtract(stopProfitPrice, currentPrice).multiply(BigDecimal.valueOf(quote.getExchangeRate()))
                            .multiply(BigDecimal.valueOf(handsNum)).multiply(BigDecimal.valueOf(product.getContractSize())).doubleValue();
                    mStopProfitDescription.setText(getString(R.string.expected_profit, DecimalUtils.formatPlain(profit)));
                }
            }
        } else {
            if (mStopProfitPrice.getNum() == 0) {
                mStopProfitDescription.setText(getString(R.string.expected_profit, "0"));
            } else if (mStopProfitPrice.getNum() > stopProfitBound) {
                mStopProfitDescription.setText(R.string.out_of_range);
            } else {
                double stopProfitPrice = mStopProfitPrice.getNum();
                double handsNum = mHandsNum.getNum();
                if (product.getCalculationType() == 1) {
                    double profit = DecimalUtils.subtract(currentPrice, stopProfitPrice).divide(BigDecimal.valueOf(stopProfitPrice), product.getDecimalDigits() + 4, BigDecimal.ROUND_HALF_EVEN).multiply(BigDecimal.valueOf(handsNum))
                            .multiply(BigDecimal.valueOf(product.getContractSize())).doubleValue();
                    mStopProfitDescription.setText(getString(R.string.expected_profit, DecimalUtils.formatPlain(profit)));
                } else if (product.getCalculationType() == 0) {
                    double profit = DecimalUtils.subtract(currentPrice, stopProfitPrice).multiply(BigDecimal.valueOf(handsNum)).multiply(BigDecimal.valueOf(product.getContractSize())).doubleValue();
                    mStopProfitDescription.setText(getString(R.string.expected_profit, DecimalUtils.formatPlain(profit)));
                } else {
                    double profit = DecimalUtils.subtract(currentPrice,stopProfitPrice).multiply(BigDecimal.valueOf(quote.getExchangeRate()))
                            .multiply(BigDecimal.valueOf(handsNum)).multiply(BigDecimal.valueOf(product.getContractSize())).doubleValue();
                    mStopProfitDescription.setText(getString(R.string.expected_profit, DecimalUtils.formatPlain(profit)));
                }
            }
        }
    }

    /**
     * True only when the parsed instant is strictly later than the device clock's current time.
     */
    private boolean isFutureTime(String time) {
        long parseMillis = DateUtils2.parseMillis(time, "yyyy/MM/dd HH:mm");
        return System.currentTimeMillis() < parseMillis;
    }

    /**
     * direction is 1 for long and 0 for short, as passed by onClick. The bounds are recomputed
     * because each direction puts them on the opposite side of currentPrice.
     */
    private void onDirectionChanged(int direction) {
        if (callback != null) {
            callback.onDirectionSelected(direction);
        }

        updateStopLoss();
        updateStopProfit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Unbinder is kept in the inherited unbinder field; the pickers are configured later,
        // in onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_hang_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement Callback; any other host fails at attach time with a
        // RuntimeException naming the interface it needs.
        if (context instanceof Callback) {
            callback = (Callback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement " + getClass().getSimpleName() + ".Callback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments product stays null, and later setup that dereferences it fails.
        if (getArguments() != null) {
            product = getArguments().getParcelable("product");
        }
    }

    /**
     * The quote must not be null, because it is dereferenced before any check, and the views must
     * already be bound. The buy label gets the ask and the sell label the bid, each formatted to
     * the product's decimal digits and placed after the label and a line break.
     */
    public void updateQuote(Quote quote) {
        this.quote = quote;

        String buyPrice = DecimalUtils.formatWithoutGrouping(this.quote.getAskPrice(), product.getDecimalDigits());

        mLongDirection.setText(SpanUtils.buildSuffixSpan(getString(R.string.buy_in) + "\n", buyPrice, 1.4f));

        String sellPrice = DecimalUtils.formatWithoutGrouping(this.quote.getBidPrice(), product.getDecimalDigits());
        mShortDirection.setText(SpanUtils.buildSuffixSpan(getString(R.string.sale_out) + "\n", sellPrice, 1.4f));

        if (firstQuote) {
            // Seeds the entrust price as price step × entrust offset level added to the ask.
            // Example: 0.0001 × 10 + 1.2000 = 1.2010. The value is set both as the picker's
            // default and as its current value.
            double orderEntrustPrice = DecimalUtils.multiply(product.getPriceStep(), product.getEntrustOffsetLevel())
                    .add(BigDecimal.valueOf(quote.getAskPrice()))
                    .doubleValue();

            mEntrustPrice.setDefaultNum(orderEntrustPrice);
            mEntrustPrice.setNum(orderEntrustPrice);
            firstQuote = false;
        }

        // Every quote refreshes the bounds and the margin, since the margin uses the quote's
        // margin rate and mode-2 loss and profit use its exchange rate.
        updateStopLoss();
        updateStopProfit();
        updateMarginDescription();
    }

    /**
     * Long is selected by default in onActivityCreated, and onClick keeps the two direction views
     * mutually exclusive.
     */
    public boolean isLongDirection() {
        return mLongDirection.isSelected();
    }

    public double getHandsNum() {
        return mHandsNum.getNum();
    }

    /**
     * Returns the picker value unchecked; 0 is the value the description methods treat as no stop,
     * and nothing here compares it with the bound.
     */
    public double getStopLossPrice() {
        return mStopLossPrice.getNum();
    }

    public double getStopProfitPrice() {
        return mStopProfitPrice.getNum();
    }

    public String getExpirationTime() {
        return mExpirationTime.getSubText();
    }

    public double getEntrustPrice() {
        return mEntrustPrice.getNum();
    }

    /**
     * 更新保证金信息
     */
    public void updateMarginDescription() {
        // Only shown when logged in and a quote exists. Margin = contract size × lots × margin
        // rate / leverage, to 5 digits, half-even. Example: 100000 × 0.01 × 0.01 / 1000 = 0.01. A
        // leverage of zero or below shows 0 instead of dividing.
        if (UserManager.getInstance().isLoggedIn() && quote != null) {
            double margin = 0;
            if (UserManager.getInstance().getUser().getUserLeverage() > 0)
                margin = DecimalUtils.multiply(product.getContractSize() ,mHandsNum.getNum()).multiply(BigDecimal.valueOf(quote.getMarginRate())).divide(BigDecimal.valueOf(UserManager.getInstance().getUser().getUserLeverage()),5, RoundingMode.HALF_EVEN)
                        .doubleValue();
            String marginDescription = getString(R.string.margin_description,
                    DecimalUtils.formatPlain(margin));
            // When the user is logged out or no quote has arrived yet, the previous text is left
            // in place.
            mMarginDescription.setText(marginDescription);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Lots start at 0.01, move in steps of 0.01 and are shown with 2 decimals.
        mHandsNum.setNum(0.01);
        mHandsNum.setChange(0.01);
        mHandsNum.setDefaultNum(0.01);
        mHandsNum.setScale(2);
        mLongDirection.setSelected(true);

        // The price pickers step by one price step and show the product's decimal digits, which
        // needs the product read in onCreate.
        mEntrustPrice.setChange(product.getPriceStep());
        mStopLossPrice.setChange(product.getPriceStep());
        mStopProfitPrice.setChange(product.getPriceStep());

        mEntrustPrice.setScale(product.getDecimalDigits());
        mStopLossPrice.setScale(product.getDecimalDigits());
        mStopProfitPrice.setScale(product.getDecimalDigits());


        // A stop price change only affects its own description; the bound does not depend on it.
        mStopLossPrice.setOnNumberChangedListener(new PlusMinusPicker.OnNumberChangedListener() {
            @Override
            public void onNumberChanged(double num) {
                updateStopLossDescription();
            }
        });

        mStopProfitPrice.setOnNumberChangedListener(new PlusMinusPicker.OnNumberChangedListener() {
            @Override
            public void onNumberChanged(double num) {
                updateStopProfitDescription();
            }
        });

        // The only place currentPrice is updated, so a new entrust price moves both bounds and
        // refreshes their descriptions.
        mEntrustPrice.setOnNumberChangedListener(new PlusMinusPicker.OnNumberChangedListener() {
            @Override
            public void onNumberChanged(double num) {
                currentPrice = mEntrustPrice.getNum();
                updateStopLoss();
                updateStopProfit();
            }
        });


        // Margin, expected loss and expected profit all scale with lots, so all three are
        // refreshed.
        mHandsNum.setOnNumberChangedListener(new PlusMinusPicker.OnNumberChangedListener() {
            @Override
            public void onNumberChanged(double num) {
                updateMarginDescription();
                updateStopLossDescription();
                updateStopProfitDescription();
            }
        });
    }


    @OnClick({R.id.longDirection, R.id.shortDirection, R.id.entrustPrice, R.id.handsNum,
            R.id.stopLossPrice, R.id.stopProfitPrice, R.id.expirationTime})
    public void onClick(View view) {
        // Only the direction and expiration clicks act here; the picker ids are bound to this
        // method too but fall to default.
        switch (view.getId()) {
            case R.id.longDirection:
                mLongDirection.setSelected(true);
                mShortDirection.setSelected(false);
                onDirectionChanged(1);
                break;
            case R.id.shortDirection:
                mLongDirection.setSelected(false);
                mShortDirection.setSelected(true);
                onDirectionChanged(0);
                break;
            case R.id.expirationTime:
                showExpirationPicker();
                break;
            default:
                break;
        }
    }


    /**
     * Implemented by the host activity and called with 1 for long and 0 for short.
     */
    public interface Callback {
        void onDirectionSelected(int direction);
    }
}
