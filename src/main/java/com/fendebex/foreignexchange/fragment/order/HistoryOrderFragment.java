/*
 * Shows the logged-in user's settled orders as a paged, pull-to-refresh list and opens a detail
 * screen when a row is tapped. onActivityCreated sets up the refresh header, adapter and click
 * handling, then loads page one; onResume and setUserVisibleHint also reload from page one.
 * loadOrders requests one page of pageSize rows, and its callback passes the rows to setOrders.
 * setOrders picks the pull handler by page size, optionally empties the adapter and adds only rows
 * whose showId was not seen before. pageIndex and loadedOrderIds are shared by all these paths,
 * and each reset clears both together.
 */
package com.fendebex.foreignexchange.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.fendebex.foreignexchange.HisToryOrderDetailActivity;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.fragment.BaseFragment;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.domain.order.HistoryOrderModel;
import com.fendebex.foreignexchange.domain.order.OrderDetails;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.util.DecimalUtils;
import com.fendebex.foreignexchange.util.IntentBuilder;
import com.fendebex.foreignexchange.view.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Also registered as the list's scroll listener in onActivityCreated.
 */
public class HistoryOrderFragment extends BaseFragment implements AbsListView.OnScrollListener {
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.empty)
    TextView mEmpty;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mRotateHeaderListViewFrame;
    /**
     * Kept across view recreation; onActivityCreated builds it only while it is still null and
     * reattaches it to the new ListView.
     */
    private HistoryOrderAdapter adapter;
    /**
     * Number of rows asked for per request; a reply shorter than this is taken as the last page.
     */
    private int pageSize = 15;
    /**
     * One-based page number sent to getVarietySettleOrders. Refresh paths reset it to 1 and
     * load-more raises it by one.
     */
    private int pageIndex = 1;
    /**
     * Created in onActivityCreated(), so loadOrders, setOrders and the refresh paths rely on
     * onActivityCreated() having run first.
     */
    private HashSet<String> loadedOrderIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_history_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public static HistoryOrderFragment newInstance() {
        return new HistoryOrderFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The material header replaces the frame's default header. Registering it as a UI handler
        // lets it receive the pull and refresh callbacks it animates from.
        in.srain.cube.views.ptr.header.MaterialHeader header = new in.srain.cube.views.ptr.header.MaterialHeader(getActivity());
        header.setActivated(false);
        mRotateHeaderListViewFrame.setPinContent(false);
        mRotateHeaderListViewFrame.setHeaderView(header);
        mRotateHeaderListViewFrame.addPtrUIHandler(header);
        loadedOrderIds = new HashSet<String>();
        // With setEmptyView the list hides itself and shows mEmpty whenever the adapter holds no
        // rows.
        mListView.setEmptyView(mEmpty);
        if (adapter == null) {
            adapter = new HistoryOrderAdapter(getActivity());
        }
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row fetches that order's full details by showId and variety type. Only
                // on a successful reply does it start HisToryOrderDetailActivity, passing the
                // details under payload1.
                final HistoryOrderModel.DataBean historyOrder = adapter.getItem(position);
                ForexApi.getOrderInfo(historyOrder.getShowId(), historyOrder.getVarietyType())
                        .setTag(simpleName)
                        .setListener(new DataCallback<OrderDetails>(false) {
                            @Override
                            public void onDataSuccess(OrderDetails orderDetails) {

                                IntentBuilder.create(HistoryOrderFragment.this.getContext(), HisToryOrderDetailActivity.class)
                                        .putParcelableExtra("payload1", orderDetails)
                                        .start();
                            }
                        })
                        .request();
            }
        });

        // First load: clear is true so the adapter is emptied, and layout is null because no pull
        // gesture is in progress.
        loadOrders(true, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reloads from page one each time this reports visible while isAdded() holds.
        if (isVisibleToUser && isAdded()) {
            pageIndex = 1;
            loadedOrderIds.clear();
            loadOrders(true, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListView != null && mListView.getChildCount() > 0) {
            mListView.getChildAt(0).getTop();
        }
    }

    /**
     * Runs on each successful reply. With pageSize 15, a page of 15 rows installs
     * PtrDefaultHandler2, so pulling up asks for the next page. A page of 9 rows, or a null list
     * treated as empty, installs a refresh-only handler.
     */
    private void setOrders(ArrayList<HistoryOrderModel.DataBean> orders, boolean clear) {
        if (orders == null) {
            orders = new ArrayList<HistoryOrderModel.DataBean>();
        }

        // a short page means there is nothing more to load, so only pull-to-refresh is offered
        if (orders.size() < pageSize) {
            mRotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler() {

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    pageIndex = 1;
                    loadedOrderIds.clear();
                    loadOrders(true, frame);
                }
            });
        } else {
            mRotateHeaderListViewFrame.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler2() {
                @Override
                public void onLoadMoreBegin(PtrFrameLayout frame) {

                    // Raised before loadOrders reads it, so page 2 follows page 1. clear is false,
                    // so the rows already shown stay.
                    pageIndex++;
                    loadOrders(false, frame);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {

                    pageIndex = 1;
                    loadedOrderIds.clear();
                    loadOrders(true, frame);
                }
            });
        }

        // Clearing happens after the handler swap and before the new rows are added, so a refresh
        // replaces the list instead of appending to it.
        if (clear && adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        for (HistoryOrderModel.DataBean order : orders) {
            // HashSet.add returns false for a showId already recorded, so a row that arrives
            // twice, across pages or replies, is added only once. loadedOrderIds must be emptied
            // whenever the adapter is, as each refresh path does; otherwise reloaded rows would be
            // skipped.
            if (loadedOrderIds.add(order.getShowId()) && adapter != null) {
                adapter.add(order);
            }
        }
    }

    public void loadOrders(final boolean clear, final PtrFrameLayout layout) {
        // Sends no request unless UserManager reports a logged-in user.
        if (UserManager.getInstance().isLoggedIn()) {
            ForexApi.getVarietySettleOrders(pageIndex, pageSize)
                    .setTag(simpleName)
                    .setListener(new DataCallback<HistoryOrderModel>() {
                        @Override
                        public void onDataSuccess(HistoryOrderModel historyOrderModel) {
                            // Stops the pull spinner before the rows are applied. layout is null
                            // for loads not started by a gesture.
                            if (layout != null) {
                                layout.refreshComplete();
                            }
                            // clear is carried over from the caller, so page-one loads replace the
                            // list and load-more appends to it.
                            setOrders(historyOrderModel.getData(), clear);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            super.onError(error);
                            // A failed load-more gives its page back, so a retry asks for it again.
                            if (!clear) {
                                pageIndex--;
                            }
                            if (layout != null) {
                                layout.refreshComplete();
                            }
                        }
                    })
                    .request();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts over from page one, dropping any later pages that were loaded
        // before.
        pageIndex = 1;
        loadedOrderIds.clear();
        loadOrders(true, null);
    }

    /**
     * Resource id 0 is never used, because getView inflates its own row layout. The adapter starts
     * empty and is filled through add in setOrders.
     */
    public static class HistoryOrderAdapter extends ArrayAdapter<HistoryOrderModel.DataBean> {

        public HistoryOrderAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Rows are recycled. A new view gets a ViewHolder stored as its tag, a reused view
            // gets its holder back from the tag, and bindItem then rewrites the text of all nine
            // views.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history_order, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.bindItem(getItem(position), position, parent.getContext());
            return convertView;
        }

        static class ViewHolder {
            @BindView(R.id.oderProduct)
            TextView mOrderProduct;
            @BindView(R.id.orderDirection)
            TextView mOrderDirection;
            @BindView(R.id.orderHandNum)
            TextView mOrderHandNum;
            @BindView(R.id.earnings)
            TextView mEarnings;
            @BindView(R.id.earningsPoint)
            TextView mEarningsPoint;
            @BindView(R.id.stopLoss)
            TextView mStopLoss;
            @BindView(R.id.openPositions)
            TextView mOpenPositions;
            @BindView(R.id.stopWin)
            TextView mStopWin;
            @BindView(R.id.closePositions)
            TextView mClosePositions;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            /**
             * Fills one row, formatting prices to getMarketPoint() decimals. A stop-loss or
             * take-profit price of 0 shows the rank_line string instead of a number.
             */
            private void bindItem(HistoryOrderModel.DataBean historyOrder, int position, Context context) {
                mOrderProduct.setText(historyOrder.getVarietyName());
                mOrderHandNum.setText(context.getString(R.string.hand, String.valueOf(historyOrder.getHandsNum())));
                if (historyOrder.getStopLossPrice() == 0) {
                    mStopLoss.setText(context.getString(R.string.rank_line));
                } else {
                    mStopLoss.setText(DecimalUtils.formatWithoutGrouping(historyOrder.getStopLossPrice(),
                            historyOrder.getMarketPoint()));
                }
                if (historyOrder.getStopWinPrice() == 0) {
                    mStopWin.setText(context.getString(R.string.rank_line));
                } else {
                    mStopWin.setText(DecimalUtils.formatWithoutGrouping(historyOrder.getStopWinPrice(),
                            historyOrder.getMarketPoint()));
                }
                mOpenPositions.setText(DecimalUtils.formatWithoutGrouping(historyOrder.getRealAvgPrice(), historyOrder.getMarketPoint()));
                // A missing close price becomes 0.0. It then shows as zero here and also sends the
                // earning point below to its placeholder.
                double price = historyOrder.getUnwindAvgPrice() == null ? 0.0 : historyOrder.getUnwindAvgPrice();
                mClosePositions.setText(DecimalUtils.formatWithoutGrouping(price, historyOrder.getMarketPoint()));
                // With no profit figure the amount is drawn red as $-. Otherwise the color comes
                // from the text_profit_loss state list, with the selected state set for 0 or more;
                // for example 0.0 is selected and -12.5 is not.
                if (historyOrder.getWinOrLoss() == null) {
                    mEarnings.setTextColor(ContextCompat.getColor(context, R.color.redPrimary));
                    mEarnings.setText("$-");
                } else {
                    mEarnings.setTextColor(ContextCompat.getColorStateList(context, R.color.text_profit_loss));
                    if (historyOrder.getWinOrLoss() >= 0) {
                        mEarnings.setSelected(true);
                    } else {
                        mEarnings.setSelected(false);
                    }
                    mEarnings.setText(context.getString(R.string.money, DecimalUtils.formatPlain(historyOrder.getWinOrLoss())));
                }
                // The earning point needs both an open and a close price. If either is 0 the row
                // shows (-点); otherwise calculateEarningPoint is shown with one decimal.
                if (historyOrder.getRealAvgPrice() == 0 || price == 0) {
                    mEarningsPoint.setText("(-点)");
                } else {
                    mEarningsPoint.setText(context.getString(R.string.earning_point,
                            DecimalUtils.formatWithoutGrouping(historyOrder.calculateEarningPoint(), 1)));
                }
                if (historyOrder.isBuy()) {
                    mOrderDirection.setBackgroundResource(R.drawable.bg_order_sell);
                    mOrderDirection.setText(context.getString(R.string.buy));
                } else {
                    mOrderDirection.setText(context.getString(R.string.sell));
                    mOrderDirection.setBackgroundResource(R.drawable.bg_order_buy);
                }
            }
        }
    }
}
