/*
 * A dialog lets the user set stop-loss and take-profit prices for either an open position
 * (orderType 0) or an entrusted order (orderType 1). Callers build it with newInstance, then pass
 * the order, product and quotes through setOrder, setProduct, updateQuote and onQuoteChanged.
 * onActivityCreated sizes the window, fills the views and computes two bounds. Each bound is a
 * reference price (the live bid or ask for positions, the order price for entrusted orders) moved
 * by the product's price step times its stop points. Picker edits re-check the entered price
 * against its bound and show an out-of-range hint. Confirm sends both picker values through
 * ForexApi, tells the listener on success and shows the result in a ConfirmDialog.
 */
package com.fendebex.foreignexchange.fragment.order;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.dialog.ConfirmDialog;
import com.fendebex.foreignexchange.domain.Product;
import com.fendebex.foreignexchange.domain.order.HoldingOrder;
import com.fendebex.foreignexchange.domain.market.Quote;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.DecimalUtils;
import com.fendebex.foreignexchange.view.PlusMinusPicker;

public class SetStopLossAndWinDialogFragment extends DialogFragment {

    @BindView(R.id.orderDirection)
    TextView mOrderDirection;
    @BindView(R.id.orderHandNum)
    TextView mOrderHandNum;
    @BindView(R.id.openPositionPrice)
    TextView mOpenPositionPrice;
    @BindView(R.id.stopLoss)
    TextView mStopLoss;
    @BindView(R.id.stopLossPrice)
    PlusMinusPicker mStopLossPrice;
    @BindView(R.id.stopLossHint)
    TextView mStopLossHint;
    @BindView(R.id.stopWin)
    TextView mStopWin;
    @BindView(R.id.stopWinPrice)
    PlusMinusPicker mStopWinPrice;
    @BindView(R.id.stopWinPriceHint)
    TextView mStopWinPriceHint;
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.lastPrice)
    TextView mLastPrice;

    /**
     * Comes from ButterKnife.bind in onCreateView and is released in onDestroyView.
     */
    private Unbinder unbinder;

    // 0: open position, 1: entrusted order
    private int orderType;

    /**
     * Latest quote for the order's symbol. It stays null until one is accepted, and until then the
     * bounds and the last price are not shown. It is only stored while mOrder and mProduct are
     * set.
     */
    private Quote mQuote;

    private StopLossWinListener listener;

    /**
     * The last computed bounds. The check*Hint methods read these values, so each update method
     * sets its bound before it calls its check.
     */
    private double stopLossValue;
    private double stopWinValue;

    /**
     * Both must be set before the view is created: updateView returns early without them, and
     * quotes are ignored until both exist.
     */
    private HoldingOrder mOrder;
    private Product mProduct;

    /**
     * Storing the type in the arguments bundle keeps it across fragment recreation; onCreate reads
     * it back.
     */
    public static SetStopLossAndWinDialogFragment newInstance(int orderType) {
        Bundle args = new Bundle();
        args.putInt("ORDER_TYPE", orderType);
        SetStopLossAndWinDialogFragment fragment = new SetStopLossAndWinDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_set_stop_loss_or_win, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's own title bar; the layout has its own title view.
        setStyle(STYLE_NO_TITLE, 0);
        if (getArguments() != null) {
            // With no arguments, orderType stays 0 and the dialog acts as an open-position dialog.
            orderType = getArguments().getInt("ORDER_TYPE");
        }
    }

    public void show(FragmentManager manager) {
        // Uses the class's simple name as a fixed fragment tag.
        show(manager, SetStopLossAndWinDialogFragment.class.getSimpleName());
    }

    /**
     * Ignores the quote when the fragment is not added, when the order or product is missing, or
     * when the symbol differs from the order's variety type. Otherwise it stores the quote, shows
     * the last price and recomputes both bounds, which also resets the pickers' default values and
     * re-checks the hints.
     */
    public void onQuoteChanged(Quote quote) {
        if (quote == null || !isAdded() || mOrder == null || mProduct == null || !quote.getSymbol().equals(mOrder.getVarietyType())) {
            return;
        }

        mQuote = quote;
        showLastPrice(quote);
        updateStopLoss();
        updateStopWin();
    }

    public void setOrder(HoldingOrder order) {
        this.mOrder = order;
    }

    public void setProduct(Product product) {
        if (product != null) {
            // A null product is ignored, so an earlier product stays in place.
            mProduct = product;
        }
    }

    public void setStopLossWinListener(StopLossWinListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the quote and touches no views, so it can run before the view exists. The quote
     * must be non-null because getSymbol is called on it.
     */
    public void updateQuote(Quote quote) {
        if (mOrder != null && mProduct != null && quote.getSymbol().equals(mOrder.getVarietyType())) {
            mQuote = quote;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener dropped, a response that arrives after detach notifies no one.
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            // The dialog takes 90% of the real display width, e.g. 1080 px gives 972 px, and its
            // height wraps the content.
            window.setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Each picker change recomputes its bound and re-checks its hint.
        mStopLossPrice.setOnNumberChangedListener(new PlusMinusPicker.OnNumberChangedListener() {
            @Override
            public void onNumberChanged(double value) {
                updateStopLoss();
            }
        });

        mStopWinPrice.setOnNumberChangedListener(new PlusMinusPicker.OnNumberChangedListener() {
            @Override
            public void onNumberChanged(double value) {
                updateStopWin();
            }
        });
        // updateView runs first so the pickers already have their step, scale and stored values
        // when the bounds are computed and checked.
        updateView();
        updateStopLoss();
        updateStopWin();
        showLastPrice(mQuote);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:

                // Entrusted orders send their order price; open positions send 0.
                double entrustPrice = orderType == 1 ? mOrder.getOrderPrice() : 0;

                // mOrder must be set here because this path has no null check.
                ForexApi.setStopLossAndWinPrice(orderType, mOrder.getDirection(),
                        entrustPrice,
                        mStopLossPrice.getNum(), mStopWinPrice.getNum(),
                        mOrder.getShowId(), mOrder.getVarietyType()).setTag("SetStopLossAndWinDialog")
                        .setListener(new ApiCallback<ApiResponse<com.google.gson.JsonElement>>(false) {
                            @Override
                            public void onResponse(ApiResponse<com.google.gson.JsonElement> response) {

                                // Both branches dismiss the dialog and then show a ConfirmDialog,
                                // with either the success string or the server's message. The
                                // listener gets the picker values read again at response time.
                                if (response.isSuccess()) {
                                    if (listener != null) {
                                        listener.onStopLossAndWinSet(mStopLossPrice.getNum(), mStopWinPrice.getNum());
                                    }
                                    SetStopLossAndWinDialogFragment.this.dismiss();
                                    ConfirmDialog.createWithMessageRes(SetStopLossAndWinDialogFragment.this.getActivity(), R.string.set_stop_profit_stop_loss_success).show();
                                } else {
                                    SetStopLossAndWinDialogFragment.this.dismiss();
                                    ConfirmDialog.createWithMessage(SetStopLossAndWinDialogFragment.this.getActivity(), response.getMsg()).show();
                                }
                            }
                        }).requestOnce();
                break;
            default:
                break;
        }
    }

    public interface StopLossWinListener {
        void onStopLossAndWinSet(double stopLossPrice, double stopWinPrice);
    }

    private void updateView() {
        if (mOrder == null || mProduct == null) {
            return;
        }

        // Direction 1 is shown as buy and any other value as sell; the selected state also differs
        // between the two.
        if (mOrder.getDirection() == 1) {
            mOrderDirection.setSelected(false);
            mOrderDirection.setText(R.string.buy);
            mOrderDirection.setBackgroundResource(R.drawable.bg_order_sell);
        } else {
            mOrderDirection.setText(R.string.sell);
            mOrderDirection.setSelected(true);
            mOrderDirection.setBackgroundResource(R.drawable.bg_order_buy);
        }

        mTitle.setText(mOrder.getVarietyName());

        // The hands count is turned into a string and filled into the hand format resource.
        mOrderHandNum.setText(getString(R.string.hand, mOrder.getHandsNum() + ""));

        // A position shows its real average price and an entrusted order shows its order price,
        // both rounded to the product's decimal digits.
        if (orderType == 0) {
            mOpenPositionPrice.setText(getString(R.string.open_positions)
                    + DecimalUtils.formatWithoutGrouping(mOrder.getRealAvgPrice(), mProduct.getDecimalDigits()));
        } else {
            mOpenPositionPrice.setText(getString(R.string.entrust_price) + DecimalUtils.formatWithoutGrouping(mOrder.getOrderPrice(), mProduct.getDecimalDigits()));
        }
        // beatFewPoints sets each picker's step and marketPoint sets its decimal scale.
        mStopLossPrice.setChange(mOrder.getBeatFewPoints());
        mStopWinPrice.setChange(mOrder.getBeatFewPoints());

        mStopLossPrice.setScale(mOrder.getMarketPoint());
        mStopWinPrice.setScale(mOrder.getMarketPoint());

        // A stored price of 0 means the price was never set, so the picker shows a "not set" hint
        // instead of a number.
        if (mOrder.getStopWinPrice() != 0) {
            mStopWinPrice.setNum(DecimalUtils.formatWithoutGrouping(mOrder.getStopWinPrice(), mProduct.getDecimalDigits()));

        } else {
            mStopWinPrice.setEditTextHintText(getString(R.string.is_not_set));
        }

        if (mOrder.getStopLossPrice() != 0) {
            mStopLossPrice.setNum(DecimalUtils.formatWithoutGrouping(mOrder.getStopLossPrice(), mProduct.getDecimalDigits()));
        } else {
            mStopLossPrice.setEditTextHintText(getString(R.string.is_not_set));
        }


    }

    /**
     * The distance is the price step times the take-profit points, e.g. 0.0001 × 30 = 0.003. It is
     * 0 when there is no product, so the bound then equals the reference price.
     */
    private double winDistance() {
        return mProduct != null ? DecimalUtils.multiply(mProduct.getPriceStep(), mProduct.getStopProfitPoints()).doubleValue() : 0;
    }

    /**
     * Same as winDistance but with the stop-loss points, e.g. 0.0001 × 50 = 0.005.
     */
    private double lossDistance() {
        return mProduct != null ? DecimalUtils.multiply(mProduct.getPriceStep(), mProduct.getStopLossPoints()).doubleValue() : 0;
    }

    /**
     * For a buy, the stop-loss must be at or below the reference minus lossDistance; for a sell,
     * at or above the reference plus it. The reference is the bid (buy) or ask (sell) for
     * positions, and the order price for entrusted orders. Example: a buy position with bid 1.2000
     * and distance 0.005 gives 1.1950, labelled "≤1.1950", and that value becomes the picker's
     * default. Any other orderType leaves the bound and views unchanged.
     */
    private void updateStopLoss() {
        if (mQuote == null || mOrder == null) {
            return;
        }
        if (orderType == 0) {
            if (mOrder.isBuy()) {
                stopLossValue = mQuote.getBidPrice() - lossDistance();
                mStopLoss.setText("≤" + DecimalUtils.formatWithoutGrouping(stopLossValue, mOrder.getMarketPoint()));
                mStopLossPrice.setDefaultNum(stopLossValue);
            } else {
                stopLossValue = mQuote.getAskPrice() + lossDistance();
                mStopLoss.setText("≥" + DecimalUtils.formatWithoutGrouping(stopLossValue, mOrder.getMarketPoint()));
                mStopLossPrice.setDefaultNum(stopLossValue);
            }
            checkStopLossHint();
        } else if (orderType == 1) {
            if (mOrder.isBuy()) {
                stopLossValue = mOrder.getOrderPrice() - lossDistance();
                mStopLoss.setText("≤" + DecimalUtils.formatWithoutGrouping(stopLossValue, mOrder.getMarketPoint()));
                mStopLossPrice.setDefaultNum(stopLossValue);
            } else {
                stopLossValue = mOrder.getOrderPrice() + lossDistance();
                mStopLoss.setText("≥" + DecimalUtils.formatWithoutGrouping(stopLossValue, mOrder.getMarketPoint()));
                mStopLossPrice.setDefaultNum(stopLossValue);
            }
            checkStopLossHint();
        }
    }

    /**
     * This mirrors updateStopLoss with the sides swapped: a buy needs take-profit at or above
     * reference plus winDistance, a sell at or below reference minus it. Example: a sell position
     * with ask 1.2010 and distance 0.003 gives 1.1980, labelled "≤1.1980".
     */
    private void updateStopWin() {
        if (mQuote == null || mOrder == null) {
            return;
        }
        if (orderType == 0) {
            if (mOrder.isBuy()) {
                stopWinValue = mQuote.getBidPrice() + winDistance();
                mStopWin.setText("≥" + DecimalUtils.formatWithoutGrouping(stopWinValue, mOrder.getMarketPoint()));
                mStopWinPrice.setDefaultNum(stopWinValue);
            } else {
                stopWinValue = mQuote.getAskPrice() - winDistance();
                mStopWin.setText("≤" + DecimalUtils.formatWithoutGrouping(stopWinValue, mOrder.getMarketPoint()));
                mStopWinPrice.setDefaultNum(stopWinValue);
            }
            checkStopWinHint();
        } else if (orderType == 1) {
            if (mOrder.isBuy()) {
                stopWinValue = mOrder.getOrderPrice() + winDistance();
                mStopWin.setText("≥" + DecimalUtils.formatWithoutGrouping(stopWinValue, mOrder.getMarketPoint()));
                mStopWinPrice.setDefaultNum(stopWinValue);
            } else {
                stopWinValue = mOrder.getOrderPrice() - winDistance();
                mStopWin.setText("≤" + DecimalUtils.formatWithoutGrouping(stopWinValue, mOrder.getMarketPoint()));
                mStopWinPrice.setDefaultNum(stopWinValue);
            }
            checkStopWinHint();
        }
    }

    /**
     * For a buy, a price below the bound is out of range, and 0 is left out as "not set". For a
     * sell, a price above the bound is out of range; 0 is never above a positive bound, so an
     * unset picker shows no hint either way.
     */
    private void checkStopWinHint() {
        if (mQuote == null || mOrder == null) {
            return;
        }
        if (orderType == 0) {
            if (mOrder.isBuy()) {
                if (mStopWinPrice.getNum() != 0 && mStopWinPrice.getNum() < stopWinValue) {
                    mStopWinPriceHint.setText(R.string.out_of_range);
                } else {
                    mStopWinPriceHint.setText("");
                }
            } else {
                if (mStopWinPrice.getNum() > stopWinValue) {
                    mStopWinPriceHint.setText(R.string.out_of_range);
                } else {
                    mStopWinPriceHint.setText("");
                }
            }
        } else if (orderType == 1) {
            if (mOrder.isBuy()) {
                if (mStopWinPrice.getNum() != 0 && mStopWinPrice.getNum() < stopWinValue) {
                    mStopWinPriceHint.setText(R.string.out_of_range);
                } else {
                    mStopWinPriceHint.setText("");
                }
            } else {
                if (mStopWinPrice.getNum() > stopWinValue) {
                    mStopWinPriceHint.setText(R.string.out_of_range);
                } else {
                    mStopWinPriceHint.setText("");
                }
            }
        }
    }

    /**
     * For a buy, a stop-loss above the bound is out of range, e.g. 1.1960 against 1.1950. For a
     * sell, a price below the bound is out of range unless it is 0, which means "not set".
     */
    private void checkStopLossHint() {

        if (mQuote == null || mOrder == null) {
            return;
        }
        if (orderType == 0) {
            if (mOrder.isBuy()) {
                if (mStopLossPrice.getNum() > stopLossValue) {
                    mStopLossHint.setText(R.string.out_of_range);
                } else {
                    mStopLossHint.setText("");
                }
            } else {
                if (mStopLossPrice.getNum() != 0 && mStopLossPrice.getNum() < stopLossValue) {
                    mStopLossHint.setText(R.string.out_of_range);
                } else {
                    mStopLossHint.setText("");
                }
            }
        } else if (orderType == 1) {
            if (mOrder.isBuy()) {
                if (mStopLossPrice.getNum() > stopLossValue) {
                    mStopLossHint.setText(R.string.out_of_range);
                } else {
                    mStopLossHint.setText("");
                }
            } else {
                if (mStopLossPrice.getNum() != 0 && mStopLossPrice.getNum() < stopLossValue) {
                    mStopLossHint.setText(R.string.out_of_range);
                } else {
                    mStopLossHint.setText("");
                }
            }
        }
    }

    /**
     * A buy order shows the bid and a sell order shows the ask, rounded to the product's decimal
     * digits. The guard checks mQuote while the argument is formatted; every caller passes mQuote
     * or the quote it has just stored there. mOrder and mProduct are non-null whenever mQuote is
     * set.
     */
    private void showLastPrice(Quote quote) {
        if (mQuote != null) {
            if (mOrder.isBuy()) {
                mLastPrice.setText(getString(R.string.last_price, DecimalUtils.formatWithoutGrouping(quote.getBidPrice(), mProduct.getDecimalDigits())));
            } else {
                mLastPrice.setText(getString(R.string.last_price, DecimalUtils.formatWithoutGrouping(quote.getAskPrice(), mProduct.getDecimalDigits())));
            }
        }
    }

}
