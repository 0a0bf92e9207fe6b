/*
 * Shows the user's settled orders in a list filled page by page from
 * ForexApi.getVarietySettleOrders, fifteen orders per request. pageIndex and loadedIds are shared
 * by the pull-to-refresh listener, the tappable load-more footer and the response handler. A
 * refresh resets both, and the next response replaces the list; a footer tap asks for the next
 * page and appends it. Orders are de-duplicated by showId, and the swipe gesture is enabled only
 * while the list is scrolled to its top.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.domain.order.HistoryOrderModel;
import com.fendebex.foreignexchange.fragment.order.HistoryOrderFragment;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 1. 每页加载数目
 * 2. 下拉刷新
 * 3. 滑动到底部 跳出加载更多按钮
 */
@Deprecated
public class HistoryOrderActivity extends BaseActivity implements AbsListView.OnScrollListener {

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.empty)
    TextView mEmpty;

    private HistoryOrderFragment.HistoryOrderAdapter adapter;
    private int pageSize = 15;
    /**
     * Page number from 1, as the server counts. A pull-to-refresh resets it to 1 and "load more"
     * increments it; a page that fails to load is asked for again.
     */
    private int pageIndex = 1;
    private TextView footerView;
    /**
     * Show ids already added to the adapter; a refresh empties it so the first page can be added
     * again.
     */
    private HashSet<String> loadedIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order);
        ButterKnife.bind(this);
        loadedIds = new HashSet<>();
        mListView.setEmptyView(mEmpty);
        if (adapter == null) {
            adapter = new HistoryOrderFragment.HistoryOrderAdapter(this);
        }
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(this);
        // The first page is requested before setupRefresh switches the spinner on, and that
        // spinner flag is what later makes the response clear the adapter.
        loadOrders();
        setupRefresh();
    }

    private void loadOrders() {
        ForexApi.getVarietySettleOrders(pageIndex, pageSize)
                .setTag(TAG)
                .setListener(new DataCallback<HistoryOrderModel>() {

                    @Override
                    public void onDataSuccess(HistoryOrderModel data) {
                        handleHistory(data);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        super.onError(error);
                        // A failed later page rolls the index back, so the next footer tap asks
                        // for the same page again; for example a failure on page 3 leaves
                        // pageIndex at 2.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        stopRefreshing();
                    }
                })
                .request();
    }

    private void setupRefresh() {
        // Posted to the layout's message queue, so the spinner is switched on after the current
        // onCreate pass.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ids are cleared so orders from the reloaded first page are not dropped as
                // duplicates.
                loadedIds.clear();
                pageIndex = 1;
                loadOrders();
            }
        });
    }

    private void handleHistory(HistoryOrderModel data) {
        onOrdersLoaded(data.getData());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int top;
        // With no child rows the list counts as being at its top.
        if (mListView == null || mListView.getChildCount() == 0) {
            top = 0;
        } else {
            View firstChild = mListView.getChildAt(0);
            top = firstChild.getTop();
        }
        // For example, with row 0 scrolled up by 20 pixels, top is -20 and the gesture is
        // disabled, so a downward drag scrolls the list instead of refreshing.
        mSwipeRefreshLayout.setEnabled(firstVisibleItem == 0 && top >= 0);
    }

    private void stopRefreshing() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void onOrdersLoaded(ArrayList<HistoryOrderModel.DataBean> orders) {
        // A null list stops the spinner and leaves the current rows untouched.
        if (orders == null) {
            stopRefreshing();
            return;
        }

        // The footer is built and added once, then kept until a short page arrives.
        if (footerView == null) {
            footerView = new TextView(HistoryOrderActivity.this);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    getResources().getDisplayMetrics());
            footerView.setPadding(padding, padding, padding, padding);
            footerView.setText(getText(R.string.load_more));
            footerView.setGravity(Gravity.CENTER);
            footerView.setTextColor(Color.WHITE);
            footerView.setBackgroundColor(ContextCompat.getColor(HistoryOrderActivity.this, R.color.colorPrimaryDark));
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored while a refresh is in progress, so a tap cannot ask for the next
                    // page while page 1 is being reloaded.
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        ++pageIndex;
                        loadOrders();
                    }
                }
            });
            mListView.addFooterView(footerView);
        }

        // A page with fewer than fifteen orders, for example nine, is taken as the last one and
        // the footer is removed; it is built again when a later full page arrives.
        if (orders.size() < pageSize) {
            mListView.removeFooterView(footerView);
            footerView = null;
        }

        // Only a refresh clears the adapter; pages loaded from the footer are appended.
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (adapter != null) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
            stopRefreshing();
        }

        for (HistoryOrderModel.DataBean order : orders) {
            // add returns false for a show id already seen, so an order repeated across pages is
            // shown once.
            if (loadedIds.add(order.getShowId())) {
                if (adapter != null) {
                    adapter.add(order);
                }
            }
        }
    }

}
