/*
 * Shows the logged-in user's open forex positions in a list above an account summary, and keeps
 * both refreshed. loadHoldings fetches positions grouped by variety, flattens them, sorts them
 * newest first, resubscribes quotes for their variety types and hands the list to the
 * PositionManager singleton. The adapter keeps no copy of its own and reads positions and quotes
 * from that singleton. orderListener redraws the summary and notifies the list when
 * PositionManager reports a change. onResume and setUserVisibleHint load the account and holdings
 * and call sendMessage(2000), onTick repeats both loads while logged in, and onPause calls
 * clearMessages. Row actions reach OrderActionListener, which opens the stop-loss dialog, closes
 * the position or opens the order details screen.
 */
package com.fendebex.foreignexchange.fragment.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.order.OrderDetailsActivity;
import com.fendebex.foreignexchange.domain.account.AccountFinanceInfo;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.domain.market.Quote;
import com.fendebex.foreignexchange.domain.order.HoldingOrder;
import com.fendebex.foreignexchange.domain.order.OrderDetails;
import com.fendebex.foreignexchange.domain.order.PositionGroup;
import com.fendebex.foreignexchange.domain.order.ProductCache;
import com.fendebex.foreignexchange.dialog.ConfirmDialog;
import com.fendebex.foreignexchange.dialog.ToastDialog;
import com.fendebex.foreignexchange.fragment.BaseFragment;
import com.fendebex.foreignexchange.netty.PositionManager;
import com.fendebex.foreignexchange.netty.QuoteSubscriber;
import com.fendebex.foreignexchange.netty.SubscriptionListener;
import com.fendebex.foreignexchange.netty.UserPosition;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.DecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HoldingOrderFragment extends BaseFragment {

    @BindView(R.id.totalProfitLoss)
    TextView mTotalProfitLoss;
    @BindView(R.id.availableMargin)
    TextView mAvailableMargin;
    @BindView(R.id.usedMargin)
    TextView mUsedMargin;
    @BindView(R.id.netWorth)
    TextView mNetWorth;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.empty)
    TextView mEmpty;
    @BindView(R.id.profitLossArea)
    LinearLayout mProfitLossArea;

    /**
     * Created with the fragment, so it is never null when the listeners use it; it holds no rows,
     * only the action listener.
     */
    private HoldingOrderAdapter adapter = new HoldingOrderAdapter();
    /**
     * Replaced by a new instance on every showStopLossDialog call; quoteListener forwards live
     * quotes only to whichever instance is current.
     */
    private SetStopLossAndWinDialogFragment stopLossDialog;

    /**
     * Handed to the activity only if the activity implements SubscriptionListener; which variety
     * types it follows is set by subscribeQuotes.
     */
    private QuoteSubscriber quoteListener = new QuoteSubscriber() {
        @Override
        public void onQuote(Quote quote) {
            // The quote is dropped unless a dialog instance exists and both isAdded() and
            // isVisible() return true on it.
            if (adapter == null
                    || stopLossDialog == null
                    || !stopLossDialog.isAdded()
                    || !stopLossDialog.isVisible()) {
                return;
            }
            stopLossDialog.onQuoteChanged(quote);
        }
    };

    /**
     * Registered with PositionManager in registerListeners and removed in onDestroy. It writes to
     * the bound summary views, so it relies on onCreateView having run.
     */
    private PositionManager.PositionListener orderListener = new PositionManager.PositionListener() {
        @Override
        public void onPositionChanged(UserPosition position) {
            // An empty position list hides the whole summary area, so position's figures are not
            // written in that case.
            if (PositionManager.getInstance().getPositions().isEmpty()) {
                mProfitLossArea.setVisibility(View.GONE);
            } else {
                mProfitLossArea.setVisibility(View.VISIBLE);
                updateProfitLoss(position);
            }
            // Runs in both branches so the list re-reads getPositions() and the current quotes
            // even when the summary is hidden.
            adapter.notifyDataSetChanged();
        }
    };

    public static HoldingOrderFragment newInstance() {
        return new HoldingOrderFragment();
    }

    /**
     * 盈亏
     */
    private void updateProfitLoss(UserPosition position) {
        if (position.getTotalProfitLoss() >= 0) {
            mTotalProfitLoss.setTextColor(ContextCompat.getColor(getContext(), R.color.redPrimary));
        } else {
            mTotalProfitLoss.setTextColor(ContextCompat.getColor(getContext(), R.color.greenPrimary));
        }

        mTotalProfitLoss.setText(getContext().getString(R.string.money, DecimalUtils.formatPlain(position.getTotalProfitLoss())));
        mUsedMargin.setText(getContext().getString(R.string.money, DecimalUtils.formatPlain(position.getUsedMargin())));
        String availableMargin = DecimalUtils.formatPlain(position.getAvailableMargin());
        mAvailableMargin.setText(getContext().getString(R.string.money, availableMargin));
        mNetWorth.setText(getContext().getString(R.string.money, DecimalUtils.formatPlain(position.getNetWorth())));
    }

    private void registerListeners() {
        // Without a SubscriptionListener activity, quoteListener is never connected, and an open
        // stop-loss dialog gets no live quotes from here.
        FragmentActivity activity = getActivity();
        if (activity instanceof SubscriptionListener) {
            ((SubscriptionListener) activity).onSubscribed(quoteListener);
        }

        // Added on each onActivityCreated call, while removal happens only in onDestroy.
        PositionManager.getInstance().addListener(orderListener);
    }

    /**
     * Sends the order's direction, hands, showId and varietyId with the chosen price. On success
     * it shows an auto-dismissing toast and reloads holdings; on failure it shows the server's
     * message in a confirm dialog. requestOnce is used for this request.
     */
    private void closePosition(HoldingOrder order, Quote quote) {
        // A direction 1 (long) order closes at the quote's bid price and any other direction at the
        // ask price. This matches the current price the row shows for that order.
        double closePrice = order.getDirection() == 1 ? quote.getBidPrice() : quote.getAskPrice();
        // 平仓时开仓的方向 : 方向
        ForexApi.unwindOrder(order.getDirection(), order.getHandsNum(), order.getShowId(), closePrice, order.getVarietyId())
                .setListener(new ApiCallback<ApiResponse<com.google.gson.JsonElement>>() {
                    @Override
                    public void onResponse(ApiResponse<com.google.gson.JsonElement> result) {
                        if (result.isSuccess()) {
                            ToastDialog.createWithTitleRes(getActivity(), R.string.close_position_successfully, null)
                                    .showAutoDismiss(false);
                            // 重新拉取持仓列表
                            loadHoldings();
                        } else {
                            ConfirmDialog.createWithMessage(getActivity(), result.getMsg())
                                    .setPositiveTextRes(R.string.ok).show();
                        }
                    }
                }).requestOnce();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_holding_order, container, false);
        // The Unbinder is kept in the unbinder field, which is not declared in this class, so the
        // view fields can be cleared later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code onRowClick uses for the order details screen; other codes and
        // results other than RESULT_OK trigger no reload.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            loadHoldings();
        }
    }

    /**
     * Each call builds a new dialog with argument 0 and gives it the order, the product that
     * ProductCache finds by varietyId, and the row's quote. The dialog therefore shows a price
     * before the next onQuote arrives.
     */
    public void showStopLossDialog(HoldingOrder order, Quote quote) {
        stopLossDialog = SetStopLossAndWinDialogFragment.newInstance(0);
        stopLossDialog.setOrder(order);
        stopLossDialog.setProduct(ProductCache.findProduct(order.getVarietyId()));
        stopLossDialog.updateQuote(quote);
        stopLossDialog.show(getChildFragmentManager());
    }

    /**
     * 按持仓品种重新订阅行情
     */
    public void subscribeQuotes(List<HoldingOrder> orders) {
        // The old set is cleared first, so subscriptions follow only the current orders. subscribe
        // is called once per order, so a variety held in several orders is passed several times.
        quoteListener.clearSubscriptions();
        for (HoldingOrder order : orders) {
            quoteListener.subscribe(order.getVarietyType());
        }
    }

    /**
     * 获取当前用户持仓列表
     */
    public void loadHoldings() {
        ForexApi.getVarietyPositionOrders()
                .setListener(new DataCallback<List<PositionGroup>>(false) {
                    @Override
                    public void onDataSuccess(List<PositionGroup> positionGroupList) {
                        // Orders from every group go into one list, so the list shows no grouping;
                        // an empty response yields an empty list and hides the summary through
                        // orderListener.
                        ArrayList<HoldingOrder> orders = new ArrayList<>();
                        for (PositionGroup positionGroup : positionGroupList) {
                            orders.addAll(positionGroup.getOrders());
                        }

                        Collections.sort(orders, new Comparator<HoldingOrder>() {
                            @Override
                            public int compare(HoldingOrder holdingOrder, HoldingOrder t1) {
                                // Sorts by descending buy time: with buy times 100 and 200, diff
                                // is 200 - 100 = 100, so the method returns 1 and the order bought
                                // at 200 comes first. Returning the sign instead of casting the
                                // long difference to int avoids overflow when times are far apart.
                                long diff = t1.getBuyTime() - holdingOrder.getBuyTime();
                                return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
                            }
                        });


                        // Quotes are resubscribed for the new list before it is handed to
                        // PositionManager, which the adapter and orderListener read from.
                        subscribeQuotes(orders);
                        PositionManager.getInstance().setPositions(orders);
                    }
                }).request();
    }

    /**
     * 获取账户信息
     */
    public void loadAccount() {
        // The response is written to PositionManager and also copied into the current user through
        // fromAccount, so both hold the same figures.
        ForexApi.getCurrentUserAccount()
                .setTag(simpleName)
                .setListener(new DataCallback<AccountFinanceInfo>(false) {
                    @Override
                    public void onDataSuccess(AccountFinanceInfo result) {
                        PositionManager.getInstance().setAccountFinanceInfo(result);
                        UserManager.getInstance().getUser().fromAccount(result);
                    }
                }).request();
    }

    @Override
    public void onTick(int tick) {
        super.onTick(tick);
        // Skipped when logged out, so ticks make no requests without a user.
        if (UserManager.getInstance().isLoggedIn()) {
            loadHoldings();
            loadAccount();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // Creating a dialog here makes stopLossDialog non-null before the first quote arrives.
        // onQuote still ignores it until isAdded() and isVisible() hold.
        stopLossDialog = SetStopLossAndWinDialogFragment.newInstance(0);
        adapter.setListener(new HoldingOrderAdapter.OrderActionListener() {
            @Override
            public void onStopProfitLossClick(HoldingOrder order, Quote quote) {
                // 打开设置止盈止损对话框
                showStopLossDialog(order, quote);
            }

            @Override
            public void onClosePositionClick(HoldingOrder order, Quote quote, int position) {
                // 打开平仓操作
                closePosition(order, quote);
                // Runs as soon as the close request is sent, without waiting for its response; the
                // holdings reload happens only in closePosition's success branch.
                loadAccount();
            }

            @Override
            public void onRowClick(final HoldingOrder holding, final Quote quote) {
                // The details screen opens only from onDataSuccess, after the order info has loaded.
                ForexApi.getOrderInfo(holding.getShowId(), holding.getVarietyType())
                        .setTag(simpleName)
                        .setListener(new DataCallback<OrderDetails>(false) {
                            @Override
                            public void onDataSuccess(OrderDetails orderDetails) {
                                // The row's order, the fetched details and the row's quote travel
                                // under payload, payload1 and payload2; a RESULT_OK on request
                                // 1001 reloads holdings in onActivityResult.
                                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                                intent.putExtra("payload", holding);
                                intent.putExtra("payload1", orderDetails);
                                intent.putExtra("payload2", quote);
                                startActivityForResult(intent, 1001);
                            }
                        }).requestOnce();
            }
        });
        mListView.setAdapter(adapter);
        // mEmpty is shown whenever the adapter's count, the size of PositionManager's list, is
        // zero.
        mListView.setEmptyView(mEmpty);
        // Done after the adapter is attached, so the first position change notifies a list that
        // already shows it.
        registerListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads only when isVisibleToUser is true and the user is logged in. Account loads before
        // holdings, the same order as in onResume().
        if (isVisibleToUser && UserManager.getInstance().isLoggedIn()) {
            loadAccount();
            loadHoldings();
            sendMessage(2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged out, nothing is loaded and the summary area is hidden, so no stale figures
        // show.
        if (UserManager.getInstance().isLoggedIn()) {
            loadAccount();
            loadHoldings();
            sendMessage(2000);
        } else {
            mProfitLossArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the sendMessage(2000) calls in onResume() and setUserVisibleHint().
        clearMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PositionManager.getInstance().removeListener(orderListener);
    }

    /**
     * Count, items and rows all come from PositionManager.getPositions(), so setPositions followed
     * by notifyDataSetChanged is the only way rows change.
     */
    static class HoldingOrderAdapter extends BaseAdapter {
        private HoldingOrderAdapter() {

        }

        public HoldingOrder getOrder(int position) {
            // position is an index into the current list; it is valid only for a list that has not
            // changed since getCount was read.
            return PositionManager.getInstance().getPositions().get(position);
        }

        private OrderActionListener listener;

        public void setListener(OrderActionListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return PositionManager.getInstance().getPositions().size();
        }

        @Override
        public Object getItem(int position) {
            return getOrder(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the index, so it does not identify an order across reloads or re-sorting.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when nothing is recycled; its holder rides in the view's
            // tag. Because bind runs on every call, a recycled row is fully overwritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_holding_order, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bind(parent.getContext(), getOrder(position), listener, position);
            return convertView;
        }

        static class ViewHolder {
            @BindView(R.id.row_holding_order)
            LinearLayout mRowHoldingOrder;
            @BindView(R.id.varietyName)
            TextView mVarietyName;
            @BindView(R.id.tradeType)
            TextView mTradeType;
            @BindView(R.id.handsNum)
            TextView mHandsNum;
            @BindView(R.id.profitLoss)
            TextView mProfitLoss;
            @BindView(R.id.profitLossPoint)
            TextView mProfitLossPoint;
            @BindView(R.id.waitHolding)
            TextView mWaitHolding;
            @BindView(R.id.stopLossPrice)
            TextView mStopLossPrice;
            @BindView(R.id.openPositionPrice)
            TextView mOpenPositionPrice;
            @BindView(R.id.stopProfitPrice)
            TextView mStopProfitPrice;
            @BindView(R.id.currentPrice)
            TextView mCurrentPrice;
            @BindView(R.id.stopProfitStopLossButton)
            TextView mStopProfitStopLossButton;
            @BindView(R.id.closePositionButton)
            TextView mClosePositionButton;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            /**
             * Fills one row. Prices are formatted to the order's marketPointValue decimals, and a
             * stop price of 0 shows "-". Live price, points and click handlers need the variety's
             * quote from PositionManager. With a quote, the money figure comes from the order's
             * own profitLoss, while the points come from the live quote.
             */
            private void bind(Context context, final HoldingOrder holdingOrder, final OrderActionListener listener,
                    final int position) {
                /*品种名称*/
                mVarietyName.setText(holdingOrder.getVarietyName());

                // Direction 1 shows the buy label; every other value shows sell.
                if (holdingOrder.getDirection() == 1) {
                    // 买入 direction = 1 是买入
                    mTradeType.setText(R.string.buy);
                    mTradeType.setBackgroundResource(R.drawable.bg_order_sell);
                } else {
                    // 卖出
                    mTradeType.setText(R.string.sell);
                    mTradeType.setBackgroundResource(R.drawable.bg_order_buy);
                }

                /*持仓手数*/
                mHandsNum.setText(context.getString(R.string.hand, String.valueOf(holdingOrder.getHandsNum())));

                /*开仓均价*/
                mOpenPositionPrice.setText(
                        DecimalUtils.formatWithoutGrouping(holdingOrder.getRealAvgPrice(), holdingOrder
                                .getMarketPointValue()));

                /*止损价格*/
                if (holdingOrder.getStopLossPrice() == 0) {
                    mStopLossPrice.setText("-");
                } else {
                    mStopLossPrice.setText(DecimalUtils
                            .formatWithoutGrouping(holdingOrder.getStopLossPrice(),
                                    holdingOrder.getMarketPointValue()));
                }

                /*止盈价格*/
                if (holdingOrder.getStopWinPrice() == 0) {
                    mStopProfitPrice.setText("-");
                } else {
                    mStopProfitPrice.setText(DecimalUtils
                            .formatWithoutGrouping(holdingOrder.getStopWinPrice(),
                                    holdingOrder.getMarketPointValue()));
                }

                // 从报价列表里面,通过品种类型拿到想要的报价信息.

                final Quote quote = PositionManager.getInstance().getQuote(holdingOrder.getVarietyType());

                if (quote != null) {
                    // Example: marketPointValue 5 gives pointScale = 10^4. A buy price of 1.10250
                    // against an average of 1.10200 differs by 0.00050, and 0.00050 times 10000 is
                    // 5.0 points.
                    double pointScale = Math.pow(10d, holdingOrder.getMarketPointValue() - 1);
                    String price = null;
                    double pointV = 0;
                    /*当前现价 */
                    if (holdingOrder.getDirection() == 1) {
                        price = DecimalUtils
                                .formatWithoutGrouping(quote.getBidPrice(), holdingOrder.getMarketPointValue());
                        // DecimalUtils.subtract returns a BigDecimal, which is scaled by
                        // pointScale and only then converted back to double.
                        pointV = DecimalUtils.subtract(quote.getBidPrice(), holdingOrder.getRealAvgPrice())
                                .multiply(BigDecimal.valueOf(pointScale)).doubleValue();
                    } else {
                        // 卖价
                        price = DecimalUtils
                                .formatWithoutGrouping(quote.getAskPrice(), holdingOrder.getMarketPointValue());
                        // For other directions the difference is reversed (average minus ask
                        // price), so a falling ask price gives positive points.
                        pointV = DecimalUtils.subtract(holdingOrder.getRealAvgPrice(), quote.getAskPrice())
                                .multiply(BigDecimal.valueOf(pointScale)).doubleValue();
                    }
                    /*盈利和亏损 负的都是跌的绿色，正的都是涨的红色*/
                    if (holdingOrder.getProfitLoss() >= 0) {
                        mProfitLoss.setTextColor(ContextCompat.getColor(context, R.color.redPrimary));
                    } else {
                        mProfitLoss.setTextColor(ContextCompat.getColor(context, R.color.greenPrimary));
                    }

                    mCurrentPrice.setText(price);
                    // The money amount uses getMarginPoint as its decimal count, which is separate
                    // from the marketPointValue used for prices.
                    mProfitLoss.setText(context.getString(R.string.money,
                            DecimalUtils.formatWithoutGrouping(holdingOrder.getProfitLoss(), holdingOrder.getMarginPoint())));
                    // 价差乘上 10 的 (小数位数 - 1) 次方得到点数,展示时，带一位小数
                    mProfitLossPoint.setText(context.getString(R.string.point,
                            DecimalUtils.formatWithoutGrouping(pointV, 1)));

                    // The handlers capture this bind's order, quote and position, so a recycled
                    // row gets them replaced each time it is bound with a quote. Only this branch
                    // sets them; the other clears them.
                    mStopProfitStopLossButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onStopProfitLossClick(holdingOrder, quote);
                            }
                        }
                    });

                    mClosePositionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onClosePositionClick(holdingOrder, quote, position);
                            }
                        }
                    });

                    mRowHoldingOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onRowClick(holdingOrder, quote);
                            }
                        }
                    });
                } else {
                    // 如果报价信息等于空, 也就是说,没有报价信息的时候
                    // 盈亏和当前现价先默认设置为 0;
                    String price = null;
                    double pointV = 0;
                    // All values in this branch come out as zero: the current price is 0 formatted
                    // to marketPointValue decimals, the money amount is 0 in red, and the points
                    // are 0.0.
                    double pointScale = Math.pow(10d, holdingOrder.getMarketPointValue() - 1);
                    pointV = 0 * pointScale;
                    price = DecimalUtils
                            .formatWithoutGrouping(0, holdingOrder.getMarketPointValue());

                    /*现价0*/
                    mCurrentPrice.setText(price);
                    double profitLoss = 0;
                    profitLoss = 0 * holdingOrder.getHandsNum() * holdingOrder.getEachPointMoney();
                    mProfitLoss.setTextColor(ContextCompat.getColor(context, R.color.redPrimary));
                    mProfitLoss.setText(context.getString(R.string.money,
                            DecimalUtils.formatWithoutGrouping(profitLoss, holdingOrder.getMarginPoint())));
                    mProfitLossPoint.setText(context.getString(R.string.point,
                            DecimalUtils.formatWithoutGrouping(pointV, 1)));
                    // Clearing the handlers stops a recycled row from acting on the order it
                    // showed before; the row and both buttons do nothing until a quote for this
                    // variety exists.
                    mStopProfitStopLossButton.setOnClickListener(null);
                    mClosePositionButton.setOnClickListener(null);
                    mRowHoldingOrder.setOnClickListener(null);
                }
            }
        }

        /**
         * Implemented in the fragment's onActivityCreated; the handlers check for null, so a row
         * click before setListener does nothing.
         */
        public interface OrderActionListener {
            void onStopProfitLossClick(HoldingOrder order, Quote quote);

            /**
             * 平仓操作
             *
             * @param order    订单
             * @param quote    报价
             * @param position 操作订单的index
             */
            void onClosePositionClick(HoldingOrder order, Quote quote, int position);

            // 整行被点击时调用
            void onRowClick(HoldingOrder order, Quote quote);
        }
    }
}
