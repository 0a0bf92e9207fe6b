/*
 * Shows the user's pending entrust orders in a list, newest first, with each row's current price
 * and buttons to cancel the order or to set its stop loss and stop profit. refreshOrders fetches
 * the order groups, flattens and sorts them, gives them to the adapter and subscribes to quotes
 * for each order's variety type. Each incoming quote redraws the rows and is passed to the
 * stop-loss dialog while that dialog is showing. onResume fetches when logged in, calls
 * sendMessage(2000) and registers the quote listener with the host activity. onPause unregisters
 * the listener and clears messages, and each tick fetches again while the user is logged in.
 */
package com.fendebex.foreignexchange.fragment.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.dialog.ConfirmDialog;
import com.fendebex.foreignexchange.dialog.ToastDialog;
import com.fendebex.foreignexchange.domain.order.EntrustOrder;
import com.fendebex.foreignexchange.domain.order.OrderGroup;
import com.fendebex.foreignexchange.domain.order.ProductCache;
import com.fendebex.foreignexchange.domain.market.Quote;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.fragment.BaseFragment;
import com.fendebex.foreignexchange.netty.PositionManager;
import com.fendebex.foreignexchange.netty.QuoteSubscriber;
import com.fendebex.foreignexchange.netty.SubscriptionListener;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.DateUtils2;
import com.fendebex.foreignexchange.util.DecimalUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EntrustOrderFragment extends BaseFragment {

    @BindView(R.id.listView)
    ListView mListView;

    @BindView(R.id.empty)
    TextView mEmpty;

    /**
     * Created with the fragment rather than with its view, and starts with an empty list, so the
     * empty view shows until the first fetch returns.
     */
    private EntrustOrderAdapter adapter = new EntrustOrderAdapter();
    /**
     * Holds the last dialog opened from a row so that quote pushes can reach it. The reference
     * stays after the dialog closes, which is why quoteListener checks isAdded and isVisible.
     */
    private SetStopLossAndWinDialogFragment stopLossDialog;

    public static EntrustOrderFragment newInstance() {
        return new EntrustOrderFragment();
    }

    /**
     * Asks for confirmation, and OK sends a cancel request with the order's show id. On success it
     * fetches the list again and shows a toast that closes itself. On failure it shows the
     * server's message in a dialog with a single OK button.
     */
    private void confirmCancelOrder(final EntrustOrder order) {
        ConfirmDialog.createWithMessageRes(getActivity(), R.string.confirm_to_cancel_the_order)
                .setNegativeButton(R.string.cancel, new ConfirmDialog.ButtonCallback() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.ok, new ConfirmDialog.ButtonCallback() {
                    @Override
                    public void onClick(Dialog dialog) {
                        ForexApi.cancelOrder(order.getShowId()).setListener(new ApiCallback<ApiResponse<JsonElement>>() {
                            @Override
                            public void onResponse(ApiResponse<JsonElement> response) {
                                if (response.isSuccess()) {
                                    refreshOrders();
                                    ToastDialog.createWithTitleRes(getActivity(), R.string.cancel_order_successfully, null).showAutoDismiss(false);
                                } else {
                                    ConfirmDialog.createWithMessage(getActivity(), response.getMsg())
                                            .setPositiveTextRes(R.string.ok).show();
                                }
                            }
                        }).requestOnce();
                        // Closes the confirm dialog straight after sending the request, without
                        // waiting for the response.
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Every quote redraws all rows, whatever its symbol. Rows read their prices from
     * PositionManager when they bind, not from the quote passed in here.
     */
    private QuoteSubscriber quoteListener = new QuoteSubscriber() {
        @Override
        public void onQuote(Quote quote) {
            adapter.notifyDataSetChanged();
            if (stopLossDialog != null && stopLossDialog.isAdded() && stopLossDialog.isVisible()) {
                stopLossDialog.onQuoteChanged(quote);
            }
        }
    };

    /**
     * Makes one subscribe call per order, so two orders on the same variety give two calls for
     * that variety type.
     */
    private void subscribeQuotes(ArrayList<EntrustOrder> list) {
        for (EntrustOrder order : list) {
            quoteListener.subscribe(order.getVarietyType());
        }
    }

    /**
     * Does nothing unless the host activity implements SubscriptionListener.
     */
    private void unregisterListener() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SubscriptionListener) {
            ((SubscriptionListener) activity).onUnsubscribed(quoteListener);
        }
    }

    /**
     * Each successful fetch replaces the adapter's whole list, so cancelled or filled orders leave
     * the list on the next refresh.
     */
    private void refreshOrders() {
        ForexApi.getVarietyPutOrders().setListener(new DataCallback<List<OrderGroup>>(false) {
            @Override
            public void onDataSuccess(List<OrderGroup> orderGroups) {
                handleOrders(orderGroups);
            }

            void handleOrders(List<OrderGroup> orders) {
                // Merges the orders of every group into one list before sorting, so the grouping
                // is not shown.
                ArrayList<EntrustOrder> allOrders = new ArrayList<>();
                for (OrderGroup orderGroup : orders) {
                    allOrders.addAll(orderGroup.getOrders());
                }
                // newest entrust time first
                Collections.sort(allOrders, new Comparator<EntrustOrder>() {
                    @Override
                    public int compare(EntrustOrder o1, EntrustOrder o2) {
                        return compareOrders(o1, o2);
                    }

                    // Sorts by descending entrust time. For times 100 and 200, compare(order at
                    // 100, order at 200) returns 1, so the order at 200 comes first. Comparing the
                    // two long values directly avoids the overflow and narrowing that subtracting
                    // them to get an int could cause.
                    private int compareOrders(EntrustOrder order1, EntrustOrder order2) {
                        if (order2.getEntrustTime() > order1.getEntrustTime()) {
                            return 1;
                        }
                        return order2.getEntrustTime() < order1.getEntrustTime() ? -1 : 0;
                    }

                });
                // The adapter keeps this list itself, so it must not be changed after this call.
                adapter.setOrders(allOrders);
                subscribeQuotes(allOrders);
            }
        }).requestOnce();
    }

    /**
     * Like unregisterListener, this reaches the quote feed only through a host activity that
     * implements SubscriptionListener.
     */
    private void registerListener() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SubscriptionListener) {
            ((SubscriptionListener) activity).onSubscribed(quoteListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entrust_order, container, false);
        // The bindings are kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onTick(int tick) {
        super.onTick(tick);
        // A logged-out user keeps whatever list was last fetched, because no request is made.
        if (UserManager.getInstance().isLoggedIn()) {
            refreshOrders();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty view replaces the list whenever the adapter's count is zero, including before
        // the first fetch.
        mListView.setEmptyView(mEmpty);
        mListView.setAdapter(adapter);
        adapter.setListener(new EntrustOrderAdapter.OrderActionListener() {
            @Override
            public void onCancelClick(EntrustOrder order, int position) {
                confirmCancelOrder(order);
            }

            @Override
            public void onStopLossClick(EntrustOrder order, Quote quote) {
                // Opens with the row's order converted to a holding order, the product found in
                // the cache by variety id, and the quote the row captured when it last bound.
                stopLossDialog = SetStopLossAndWinDialogFragment.newInstance(1);
                stopLossDialog.setOrder(order.toHoldingOrder());
                stopLossDialog.setProduct(ProductCache.findProduct(order.getVarietyId()));
                stopLossDialog.updateQuote(quote);
                stopLossDialog.show(getChildFragmentManager());
            }
        });
    }

    /**
     * Hiding the fragment always clears messages. Showing it calls sendMessage(2000) only when the
     * user is logged in.
     */
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            if (UserManager.getInstance().isLoggedIn()) {
                sendMessage(2000);
            }
        } else {
            clearMessages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getInstance().isLoggedIn()) {
            refreshOrders();
            sendMessage(2000);
        }
        // The quote listener is registered even when the user is logged out, while fetching and
        // sendMessage depend on login.
        registerListener();
    }

    @Override
    public void onPause() {
        // Reverses the quote registration and tick scheduling done in onResume().
        super.onPause();
        unregisterListener();
        clearMessages();
    }

    static class EntrustOrderAdapter extends BaseAdapter {

        /**
         * Never null. setOrders swaps in the caller's list rather than copying it.
         */
        private List<EntrustOrder> orders = new ArrayList<>();
        private OrderActionListener listener;

        private EntrustOrderAdapter() {
        }

        private void setOrders(List<EntrustOrder> orders) {
            this.orders = orders;
            notifyDataSetChanged();
        }

        public void setListener(OrderActionListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        /**
         * Returns null for a position at or past the end instead of throwing.
         */
        @Override
        public Object getItem(int position) {
            if (position >= orders.size()) {
                return null;
            }
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so an id points to a different order once a refresh
            // re-sorts the list.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag, so views are looked up only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_entrust_order, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bind(parent.getContext(), (EntrustOrder) getItem(position), listener, position);
            return convertView;
        }

        static class ViewHolder {
            @BindView(R.id.varietyName)
            TextView mVarietyName;
            @BindView(R.id.tradeType)
            TextView mTradeType;
            @BindView(R.id.handsNum)
            TextView mHandsNum;
            @BindView(R.id.stopLossPrice)
            TextView mStopLossPrice;
            @BindView(R.id.entrustPrice)
            TextView mEntrustPrice;
            @BindView(R.id.stopProfitPrice)
            TextView mStopProfitPrice;
            @BindView(R.id.currentPrice)
            TextView mCurrentPrice;
            @BindView(R.id.deadline)
            TextView mDeadline;
            @BindView(R.id.stopProfitStopLossButton)
            Button mStopProfitStopLossButton;
            @BindView(R.id.cancelOrderButton)
            Button mCancelOrderButton;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            /**
             * Direction 1 is shown as buy and any other value as sell. A stop loss, stop profit or
             * expiration time of zero is shown as "-". Prices are formatted with the order's
             * market point.
             */
            private void bind(Context context, final EntrustOrder order, final OrderActionListener listener, final int position) {
                mVarietyName.setText(order.getVarietyName());
                if (order.getDirection() == 1) {
                    mTradeType.setText(R.string.buy);
                    mTradeType.setBackgroundResource(R.drawable.bg_order_sell);
                } else {
                    mTradeType.setText(R.string.sell);
                    mTradeType.setBackgroundResource(R.drawable.bg_order_buy);
                }
                if (order.getStopLossPrice() == 0.0) {
                    mStopLossPrice.setText("-");
                } else {
                    mStopLossPrice.setText(DecimalUtils.formatWithoutGrouping(order.getStopLossPrice(), order.getMarketPoint()));
                }
                if (order.getStopWinPrice() == 0.0) {
                    mStopProfitPrice.setText("-");
                } else {
                    mStopProfitPrice.setText(DecimalUtils.formatWithoutGrouping(order.getStopWinPrice(), order.getMarketPoint()));
                }
                mHandsNum.setText(context.getString(R.string.hand, String.valueOf(order.getHandsNum())));
                mEntrustPrice.setText(DecimalUtils.formatWithoutGrouping(order.getOrderPrice(), order.getMarketPoint()));
                if (order.getTradeExpirationTime() == 0L) {
                    mDeadline.setText("-");
                } else {
                    String date = DateUtils2.formatMillis(order.getTradeExpirationTime(), "yyyy/MM/dd HH:mm:ss");
                    mDeadline.setText(date);
                }
                final Quote quote = PositionManager.getInstance().getQuote(order.getVarietyType());
                // A recycled row drops the stop button's listener of the order it showed before.
                mStopProfitStopLossButton.setOnClickListener(null);
                if (quote != null) {
                    // When a quote exists but its symbol does not match the order's variety type
                    // (ignoring case), neither the current price nor the stop button's listener is
                    // set here.
                    if (quote.getSymbol().equalsIgnoreCase(order.getVarietyType())) {
                        // A buy order shows the quote's ask price and a sell order shows its bid
                        // price.
                        if (order.getDirection() == 1) {
                            mCurrentPrice.setText(DecimalUtils.formatWithoutGrouping(quote.getAskPrice(), order.getMarketPoint()));
                        } else {
                            mCurrentPrice.setText(DecimalUtils.formatWithoutGrouping(quote.getBidPrice(), order.getMarketPoint()));
                        }
                        mStopProfitStopLossButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onStopLossClick(order, quote);
                                }
                            }
                        });
                    }
                } else {
                    // With no quote cached for the variety, the current price shows zero,
                    // formatted with the order's market point, and the stop button stays without a
                    // listener.
                    mCurrentPrice.setText(DecimalUtils.formatWithoutGrouping(0.0, order.getMarketPoint()));
                }
                // Replaced on every bind, so a recycled row cancels the order it shows now
                // together with that order's position.
                mCancelOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCancelClick(order, position);
                        }
                    }
                });
            }
        }

        /**
         * The fragment sets this once in onActivityCreated. Rows bound before then ignore button
         * taps, because the listener they captured is null.
         */
        public interface OrderActionListener {
            void onCancelClick(EntrustOrder order, int position);

            void onStopLossClick(EntrustOrder order, Quote quote);
        }
    }
}
