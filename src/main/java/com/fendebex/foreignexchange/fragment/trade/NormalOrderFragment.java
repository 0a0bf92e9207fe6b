/*
 * Drives an order form where the user picks a lot count, a buy or sell direction and optional
 * stop-loss and take-profit prices. The form shows the allowed price bounds, the expected loss or
 * profit and the required margin. Setup runs in order: onAttach captures the host as Callback,
 * onCreate reads the Product argument, onCreateView binds views, and onActivityCreated sets picker
 * defaults and listeners; setQuote then supplies prices. Each quote, direction click or picker
 * change recomputes the bounds into mStopLossBound and mStopProfitBound, which the description
 * methods read to flag out-of-range values. The host hears about toggle and direction changes
 * through Callback and reads the chosen values through the public getters.
 */
package com.fendebex.foreignexchange.fragment.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.domain.Product;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.domain.market.Quote;
import com.fendebex.foreignexchange.fragment.BaseFragment;
import com.fendebex.foreignexchange.util.DecimalUtils;
import com.fendebex.foreignexchange.util.SpanUtils;
import com.fendebex.foreignexchange.view.PlusMinusPicker;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Must be hosted by a Context implementing Callback and created through newInstance so the product
 * argument is present; otherwise onAttach throws, or later calls dereference a null product.
 */
public class NormalOrderFragment extends BaseFragment {

    @BindView(R.id.settingsToggle)
    CheckBox mSettingsToggle;
    @BindView(R.id.stopLossProfitArea)
    LinearLayout mStopLossProfitArea;
    @BindView(R.id.handsNum)
    PlusMinusPicker mHandsNum;
    @BindView(R.id.marginDescription)
    TextView mMarginDescription;
    @BindView(R.id.longDirection)
    TextView mLongDirection;
    @BindView(R.id.shortDirection)
    TextView mShortDirection;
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
    /**
     * Set in onAttach from the host; both notify paths still check it for null.
     */
    private Callback mCallback;

    /**
     * Null until setQuote; every update method returns early while it is null, so nothing is
     * computed before the first quote.
     */
    private Quote mQuote;
    /**
     * Last computed stop-loss limit price, written only by updateStopLossRange and read by
     * updateStopLossDescription, so the range must be computed before the description's
     * out-of-range check means anything.
     */
    private double mStopLossBound;
    /**
     * Take-profit counterpart of mStopLossBound, written by updateStopProfitRange and read by
     * updateStopProfitDescription.
     */
    private double mStopProfitBound;
    /**
     * Supplies decimal digits, price step, stop point counts, contract size and calculation type
     * to every computation; read from the arguments in onCreate.
     */
    private Product mProduct;

    /**
     * Passes the product through the arguments bundle, which Android keeps across fragment
     * recreation, so onCreate can always read it back.
     */
    public static NormalOrderFragment newInstance(Product product) {
        NormalOrderFragment fragment = new NormalOrderFragment();
        Bundle args = new Bundle();
        args.putParcelable("product", product);
        fragment.setArguments(args);
        return fragment;
    }

    private void notifyCallback(boolean settingsToggle) {
        if (mCallback != null) {
            // Direction is encoded as 1 for long and 0 for short, the same as in
            // onDirectionSelected.
            mCallback.onSettingsToggled(settingsToggle, mLongDirection.isSelected() ? 1 : 0);
        }
    }

    /**
     * 设置止损范围
     */
    private void updateStopLossRange() {
        if (mQuote == null) {
            return;
        }

        // For long, the bound is the bid minus the stop distance; for example, bid 1.1000, price
        // step 0.0001 and 50 stop-loss points give a step of 0.005 and a bound of 1.0950, shown as
        // ≤1.0950.
        if (mLongDirection.isSelected()) {
            mStopLossBound = (mQuote.getBidPrice() - getStopLossStep());
            String lossBound = DecimalUtils.formatWithoutGrouping(mStopLossBound, mProduct.getDecimalDigits());
            mStopLossRange.setText("≤" + lossBound);
            mStopLossPrice.setDefaultNum(mStopLossBound);
            updateStopLossDescription();
        } else {
            // For short, the bound is the ask plus the stop distance; for example, ask 1.1002 with
            // the same 0.005 step gives ≥1.1052.
            mStopLossBound = mQuote.getAskPrice() + getStopLossStep();
            String lossBound = DecimalUtils.formatWithoutGrouping(mStopLossBound, mProduct.getDecimalDigits());
            mStopLossRange.setText("≥" + lossBound);
            mStopLossPrice.setDefaultNum(mStopLossBound);
            updateStopLossDescription();
        }
    }

    /**
     * 设置止盈范围
     */
    private void updateStopProfitRange() {
        if (mQuote == null) {
            return;
        }

        // Profit mirrors loss: the long bound is above the bid and the short bound below the ask,
        // each by price step times stop-profit points.
        if (mLongDirection.isSelected()) {
            mStopProfitBound = mQuote.getBidPrice() + getStopProfitStep();
            String profitBound = DecimalUtils.formatWithoutGrouping(mStopProfitBound, mProduct.getDecimalDigits());
            mStopProfitRange.setText("≥" + profitBound);
            mStopProfitPrice.setDefaultNum(mStopProfitBound);
            updateStopProfitDescription();
        } else {
            mStopProfitBound = mQuote.getAskPrice() - getStopProfitStep();
            String profitBound = DecimalUtils.formatWithoutGrouping(mStopProfitBound, mProduct.getDecimalDigits());
            mStopProfitRange.setText("≤" + profitBound);
            mStopProfitPrice.setDefaultNum(mStopProfitBound);
            updateStopProfitDescription();
        }
    }

    /**
     * Price distance of the take-profit bound: price step times stop-profit points, multiplied as
     * a BigDecimal and converted back to double.
     */
    private double getStopProfitStep() {
        return DecimalUtils.multiply(mProduct.getPriceStep(), mProduct.getStopProfitPoints()).doubleValue();
    }

    /**
     * Price distance of the stop-loss bound, computed the same way from the stop-loss points.
     */
    private double getStopLossStep() {
        return DecimalUtils.multiply(mProduct.getPriceStep(), mProduct.getStopLossPoints()).doubleValue();
    }

    /**
     * 计算止损预期值
     */
    private void updateStopLossDescription() {
        if (mQuote == null) {
            return;
        }
        if (mLongDirection.isSelected()) {
            // A zero picker value counts as no stop set and reports an expected loss of 0 before
            // the range check, so zero is never flagged as out of range.
            if (mStopLossPrice.getNum() == 0) {
                mStopLossDescription.setText(getString(R.string.expected_loss, "0"));
            } else if (mStopLossPrice.getNum() > mStopLossBound) {
                // For long, a stop above mStopLossBound is rejected; a stop equal to the bound is
                // allowed, matching the ≤ label.
                mStopLossDescription.setText(R.string.out_of_range);
            } else {
                double stopLossPrice = mStopLossPrice.getNum();
                double handsNum = mHandsNum.getNum();

                // The calculation type selects the formula: 1 divides the price difference by the
                // stop price, 0 uses the raw difference, and any other value multiplies the
                // difference by the quote's exchange rate. Each result is then scaled by lots and
                // contract size.
                if (mProduct.getCalculationType() == 1) {
                    // Example for type 1 with 4 decimal digits: stop 1.0950, ask 1.1002, 0.01 lots
                    // and contract 100000 give -0.0052 / 1.0950 = -0.00474886 at scale 8, then
                    // times 1000 = -4.74886.
                    double loss = DecimalUtils.subtract(stopLossPrice, mQuote.getAskPrice())
                            .divide(BigDecimal.valueOf(stopLossPrice), mProduct.getDecimalDigits() + 4, BigDecimal.ROUND_HALF_EVEN)
                            .multiply(BigDecimal.valueOf(handsNum))
                            .multiply(BigDecimal.valueOf(mProduct.getContractSize())).doubleValue();
                    mStopLossDescription.setText(getString(R.string.expected_loss,
                            DecimalUtils.formatPlain(loss)));

                } else if (mProduct.getCalculationType() == 0) {
                    // With the same inputs, type 0 gives -0.0052 × 0.01 × 100000 = -5.2.
                    double loss = DecimalUtils.subtract(stopLossPrice, mQuote.getAskPrice())
                            .multiply(BigDecimal.valueOf(handsNum))
                            .multiply(BigDecimal.valueOf(mProduct.getContractSize())).doubleValue();
                    mStopLossDescription.setText(getString(R.string.expected_loss,
                            DecimalUtils.formatPlain(loss)));
                } else {
                    // The exchange rate multiplies the difference before scaling; for example,
                    // rate 7 turns the -5.2 of the type 0 case into -36.4.
                    double loss = DecimalUtils.subtract(stopLossPrice, mQuote.getAskPrice())
                            .multiply(BigDecimal.valueOf(mQuote.getExchangeRate()))
                            .multiply(BigDecimal.valueOf(handsNum))
                            .multiply(BigDecimal.valueOf(mProduct.getContractSize())).doubleValue();
                    mStopLossDescription.setText(getString(R.string.expected_loss,
                            DecimalUtils.formatPlain(loss)));
                }

            }
        } else {
            // Short mirrors long: zero reports 0, and a stop below the bound is out of range.
            if (mStopLossPrice.getNum() == 0) {
                mStopLossDescription.setText(getString(R.string.expected_loss, "0"));
            } else if (mStopLossPrice.getNum() < mStopLossBound) {
                mStopLossDescription.setText(R.string.out_of_range);
            } else {
                double stopLossPrice = mStopLossPrice.getNum();
                double handsNum = mHandsNum.getNum();

                if (mProduct.getCalculationType() == 1) {
                    // For short, the difference is bid minus stop, the reverse of the long case,
                    // and type 1 still divides by the stop price.
                    double loss = DecimalUtils.subtract(mQuote.getBidPrice(), stopLossPrice)
                            .divide(BigDecimal.valueOf(stopLossPrice), mProduct.getDecimalDigits() + 4, BigDecimal.ROUND_HALF_EVEN)
                            .multiply(BigDecimal.valueOf(handsNum))
                            .multiply(BigDecimal.valueOf(mProduct.getContractSize())).doubleValue();
                    mStopLossDescription.setText(getString(R.string.expected_loss,
                            DecimalUtils.formatPlain(loss)));

                } else if (mProduct.getCalculationType() == 0) {
                    // For example, bid 1.1000, stop 1.1052, 0.01 lots and contract 100000 give
                    // -0.0052 × 1000 = -5.2.
                    double loss = DecimalUtils.subtract(mQuote.getBidPrice(), stopLossPrice)
                            .multiply(BigDecimal.valueOf(handsNum))
                            .multiply(BigDecimal.valueOf(mProduct.getContractSize())).doubleValue();
                    mStopLossDescription.setText(getString(R.string.expected_loss,
                            DecimalUtils.formatPlain(loss)));
                } else {
                    double loss = DecimalUtils.subtract(mQuote.getBidPrice(), stopLossPrice)
                            .multiply(BigDecimal.valueOf(mQuote.getExchangeRate()))
                            .multiply(BigDecimal.valueOf(handsNum))
                            .multiply(BigDecimal.valueOf(mProduct.getContractSize())).doubleValue();
                    mStopLossDescription.setText(getString(R.string.expected_loss,
                            DecimalUtils.formatPlain(loss)));
                }

            }
        }
    }

    /**
     * 计算止盈预期值
     */
    private void updateStopProfitDescription() {

        if (mQuote == null) {
            return;
        }
        if (mLongDirection.isSelected()) {
            if (mStopProfitPrice.getNum() == 0) {
                mStopProfitDescription.setText(getString(R.string.expected_profit, "0"));
            } else if (mStopProfitPrice.getNum() < mStopProfitBound) {
                // For long, a take-profit below mStopProfitBound is rejected; zero was already
                // handled as unset.
                mStopProfitDescription.setText(R.string.out_of_range);
            } else {
                double stopProfitPrice = mStopProfitPrice.getNum();
                double handsNum = mHandsNum.getNum();
                // Same three formulas as the stop-loss, with the take-profit price in place of the
                // stop; for example, type 0 with take-profit 1.1050, ask 1.1002, 0.01 lots and
                // contract 100000 gives 0.0048 × 1000 = 4.8.
                if (mProduct.getCalculationType() == 1) {
                    double profit = DecimalUtils.subtract(stopProfitPrice, mQuote.getAskPrice())
                            .divide(BigDecimal.valueOf(stopProfitPrice), mProduct.getDecimalDigits() + 4, BigDecimal.ROUND_HALF_EVEN)
                            .multiply(BigDecimal.valueOf(handsNum))
                            .multiply(BigDecimal.valueOf(mProduct.getContractSize())).doubleValue();
                    mStopProfitDescription.setText(getString(R.string.expected_profit,
                            DecimalUtils.formatPlain(profit)));

                } else if (mProduct.getCalculationType() == 0) {
                    double profit = DecimalUtils.subtract(stopProfitPrice, mQuote.getAskPrice())
                            .multiply(BigDecimal.valueOf(handsNum))
                            .multiply(BigDecimal.valueOf(mProduct.getContractSize())).doubleValue();
                    mStopProfitDescription.setText(getString(R.string.expected_profit,
                            DecimalUtils.formatPlain(profit)));
                } else {
                    double profit = DecimalUtils.subtract(stopProfitPrice, mQuote.getAskPrice())
                            .multiply(BigDecimal.valueOf(mQuote.getExchangeRate()))
                            .multiply(BigDecimal.valueOf(handsNum))
                            .multiply(BigDecimal.valueOf(mProduct.getContractSize())).doubleValue();
                    mStopProfitDescription.setText(getString(R.string.expected_profit,
                            DecimalUtils.formatPlain(profit)));
                }
            }
        } else {
            if (mStopProfitPrice.getNum() == 0) {
                mStopProfitDescription.setText(getString(R.string.expected_profit, "0"));
            } else if (mStopProfitPrice.getNum() > mStopProfitBound) {
                // For short, a take-profit above the bound is out of range.
                mStopProfitDescription.setText(R.string.out_of_range);
            } else {
                double stopProfitPrice = mStopProfitPrice.getNum();
                double handsNum = mHandsNum.getNum();
                if (mProduct.getCalculationType() == 1) {
                    // For short, the difference is bid minus take-profit; for example, type 1 with
                    // bid 1.1000, take-profit 1.0950 and 4 digits gives 0.005 / 1.0950 =
                    // 0.00456621, times 1000 = 4.56621.
                    double profit = DecimalUtils.subtract(mQuote.getBidPrice(), stopProfitPrice)
                            .divide(BigDecimal.valueOf(stopProfitPrice), mProduct.getDecimalDigits() + 4, BigDecimal.ROUND_HALF_EVEN)
                            .multiply(BigDecimal.valueOf(handsNum))
                            .multiply(BigDecimal.valueOf(mProduct.getContractSize())).doubleValue();
                    mStopProfitDescription.setText(getString(R.string.expected_profit,
                            DecimalUtils.formatPlain(profit)));

                } else if (mProduct.getCalculationType() == 0) {
                    double profit = DecimalUtils.subtract(mQuote.getBidPrice(), stopProfitPrice)
                            .multiply(BigDecimal.valueOf(handsNum))
                            .multiply(BigDecimal.valueOf(mProduct.getContractSize())).doubleValue();
                    mStopProfitDescription.setText(getString(R.string.expected_profit,
                            DecimalUtils.formatPlain(profit)));
                } else {
                    double profit = DecimalUtils.subtract(mQuote.getBidPrice(), stopProfitPrice)
                            .multiply(BigDecimal.valueOf(mQuote.getExchangeRate()))
                            .multiply(BigDecimal.valueOf(handsNum))
                            .multiply(BigDecimal.valueOf(mProduct.getContractSize())).doubleValue();
                    mStopProfitDescription.setText(getString(R.string.expected_profit,
                            DecimalUtils.formatPlain(profit)));
                }
            }
        }
    }

    /**
     * The callback hears the new direction first; then both bounds, and through them both
     * descriptions, are recomputed for that direction.
     */
    private void onDirectionSelected(int direction) {
        if (mCallback != null) {
            mCallback.onDirectionChanged(direction);
        }
        updateStopLossRange();
        updateStopProfitRange();
    }

    /**
     * Lot count as held by the picker; it starts at 0.01 after onActivityCreated.
     */
    public double getHandsNum() {
        return mHandsNum.getNum();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_normal_order, container, false);
        // The returned Unbinder is stored in unbinder so the view fields can be cleared later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Context must implement Callback; otherwise attachment fails with a
        // RuntimeException naming this class.
        if (context instanceof Callback) {
            mCallback = ((Callback) context);
        } else {
            throw new RuntimeException(context.toString() + " must implement " + getClass().getSimpleName() + ".Callback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mProduct stays null, yet onActivityCreated and every computation
        // dereference it.
        if (getArguments() != null) {
            mProduct = getArguments().getParcelable("product");
        }
    }

    /**
     * Must be called after onActivityCreated, since it writes to bound views and reads mProduct,
     * and with a non-null quote, which is dereferenced before any check.
     */
    public void setQuote(Quote quote) {
        mQuote = quote;
        String buyIn = DecimalUtils.formatWithoutGrouping(mQuote.getAskPrice(), mProduct.getDecimalDigits());
        // The long button shows the ask and the short button shows the bid, each under its label
        // on a second line.
        mLongDirection.setText(SpanUtils.buildSuffixSpan(getString(R.string.buy_in) + "\n", buyIn, 1.4f));
        String saleOut = DecimalUtils.formatWithoutGrouping(mQuote.getBidPrice(), mProduct.getDecimalDigits());
        mShortDirection.setText(SpanUtils.buildSuffixSpan(getString(R.string.sale_out) + "\n", saleOut, 1.4f));
        // Ranges are updated first so the descriptions they trigger compare against fresh bounds;
        // the margin follows.
        updateStopLossRange();
        updateStopProfitRange();

        updateMarginDescription();
    }

    public double getStopProfitPrice() {
        return mStopProfitPrice.getNum();
    }

    public void updateMarginDescription() {
        // Margin is shown only for a logged-in user and only once a quote exists; otherwise the
        // previous text stays.
        if (UserManager.getInstance().isLoggedIn()) {
            if (mQuote == null) {
                return;
            }
            // Margin is contract size × lots × margin rate / leverage at scale 5, or 0 when the
            // leverage is not positive, which keeps the division from seeing zero. For example,
            // contract 100000, 0.01 lots, rate 1 and leverage 100 give 10.
            String marginDescription = getString(R.string.margin_description,
                    DecimalUtils.formatPlain(UserManager.getInstance().getUser().getUserLeverage() > 0 ? DecimalUtils.multiply(
                            mProduct.getContractSize(), mHandsNum.getNum()).multiply(BigDecimal.valueOf(mQuote.getMarginRate())).divide(BigDecimal.valueOf(UserManager.getInstance().getUser().getUserLeverage()), 5, RoundingMode.HALF_EVEN).doubleValue()
                            : 0));
            mMarginDescription.setText(marginDescription);
        }
    }

    /**
     * Long means mLongDirection is selected, which onActivityCreated sets, so a new form starts
     * long.
     */
    public boolean isLongDirection() {
        return mLongDirection.isSelected();
    }

    public double getStopLossPrice() {
        return mStopLossPrice.getNum();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both branches notify the host with the new checked state and the current direction; only
        // the area's visibility differs.
        mSettingsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mStopLossProfitArea.setVisibility(View.VISIBLE);
                    notifyCallback(isChecked);
                } else {
                    mStopLossProfitArea.setVisibility(View.GONE);
                    notifyCallback(isChecked);
                }
            }
        });
        // Lots start at 0.01, step by 0.01 and show two decimals.
        mHandsNum.setNum(0.01);
        mHandsNum.setDefaultNum(0.01);
        mHandsNum.setChange(0.01);
        mHandsNum.setScale(2);
        mLongDirection.setSelected(true);
        // Stop pickers step by one price increment and show the product's decimal digits.
        mStopLossPrice.setChange(mProduct.getPriceStep());
        mStopProfitPrice.setChange(mProduct.getPriceStep());

        mStopLossPrice.setScale(mProduct.getDecimalDigits());
        mStopProfitPrice.setScale(mProduct.getDecimalDigits());

        // Editing a stop re-evaluates only its own description, because the bounds depend on the
        // quote and direction, not on the stop value.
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
        // Margin and the stop descriptions depend on the lot count.
        mHandsNum.setOnNumberChangedListener(new PlusMinusPicker.OnNumberChangedListener() {
            @Override
            public void onNumberChanged(double num) {
                updateMarginDescription();
                updateStopLossDescription();
                updateStopProfitDescription();
            }
        });
    }

    /**
     * Both direction views route here; each case makes its view the only selected one, then
     * reports 1 for long or 0 for short.
     */
    @OnClick({R.id.longDirection, R.id.shortDirection})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.longDirection:
                mLongDirection.setSelected(true);
                mShortDirection.setSelected(false);
                onDirectionSelected(1);
                break;
            case R.id.shortDirection:
                mLongDirection.setSelected(false);
                mShortDirection.setSelected(true);
                onDirectionSelected(0);
                break;
        }
    }

    /**
     * Implemented by the host Context, as enforced in onAttach.
     */
    public interface Callback {

        /**
         * 设置止盈止损是否勾选
         * @param isChecked 是否选中
         */
        void onSettingsToggled(boolean isChecked, int direction);

        /**
         * 涨/跌方向选择
         * @param direction 1涨，0跌
         */
        void onDirectionChanged(int direction);
    }
}
