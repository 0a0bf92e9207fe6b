/*
 * Shows the user's money-in and money-out records as a paged list with pull-down refresh and
 * pull-up load-more. onCreate binds the views and fetches the first page. Each response fills the
 * shared records list that the adapter reads by position, and then the pull handler is replaced
 * depending on whether the last page could have been full. The handlers set the offset and page
 * fields before each load, and page 0 clears records so that a refresh replaces the list instead
 * of appending to it. Tapping an outgoing row opens its detail screen with the record's ioId.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.domain.GoldDetail;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.DecimalUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

public class DiscrepancyGoldActivity extends BaseActivity {
    @BindView(R.id.gold_detail)
    ListView mGoldDetail;
    @BindView(R.id.empty)
    TextView mEmpty;
    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mRotateHeaderListViewFrame;
    /**
     * Shared by the adapter, the click listener and the load callback; only the response callback
     * changes it.
     */
    private List<GoldDetail> records = new ArrayList<>();
    private DiscrepancyGoldActivity.GoldDetailAdapter adapter;
    /**
     * offset is the start index sent to the server; page only tells a first or refreshed load (0)
     * from an appended one.
     */
    private int offset = 0;
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discrepancy_gold);
        ButterKnife.bind(this);
        // ListView shows mEmpty whenever its adapter is missing or empty, which also covers the
        // time before the first response.
        mGoldDetail.setEmptyView(mEmpty);
        // No frame is passed because no pull gesture is running that would need to be completed.
        loadRecords(offset, page, null);

        mGoldDetail.setDivider(new ColorDrawable(0xff878182));
        mGoldDetail.setDividerHeight(1);

        final MaterialHeader header = new MaterialHeader(DiscrepancyGoldActivity.this);
        header.setActivated(false);
        // With the content not pinned, the list moves down with the header; registering the header
        // as a UI handler lets it animate with pull progress.
        mRotateHeaderListViewFrame.setPinContent(false);
        mRotateHeaderListViewFrame.setHeaderView(header);
        mRotateHeaderListViewFrame.addPtrUIHandler(header);
    }

    /**
     * Asks for 15 records starting at offset. ptrFrame is the frame whose gesture started the
     * load, or null for the first load. refreshComplete is called on it after both a response and
     * an error, so its indicator stops either way.
     */
    private void loadRecords(int offset, final int page, final PtrFrameLayout ptrFrame) {
        ForexApi.getFinanceIOList(offset, 15).setTag(TAG).setListener(new ApiCallback<ApiResponse<List<GoldDetail>>>() {
            @Override
            public void onResponse(ApiResponse<List<GoldDetail>> response) {
                if (page == 0) {
                    records.clear();
                }
                // If the response fails after a page-0 clear, the list ends up empty and the empty
                // view shows.
                if (response.isSuccess() && response.getData() != null) {
                    records.addAll(response.getData());
                }
                refreshAdapter();
                // The handler is chosen again after every response, because whether more pages may
                // exist depends on the new record count.
                updatePtrHandler();

                if (ptrFrame != null) {
                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a network error, records and the handler stay as they were; only the gesture
                // is ended.
                super.onError(error);
                if (ptrFrame != null) {
                    ptrFrame.refreshComplete();
                }
            }
        }).requestOnce();
    }

    /**
     * PtrDefaultHandler2 also supports pulling up to load more, while PtrDefaultHandler supports
     * only pull-down refresh. For example, 30 records gives 30 % 15 == 0 and keeps load-more,
     * while 37 means the last page came back short and only refresh is offered.
     */
    private void updatePtrHandler() {
        // A full page means more records may follow, so loading more stays possible
        if (records != null && records.size() % 15 == 0) {
            mRotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler2() {
                @Override
                public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                    // offset starts after the records shown, so a page that failed to load is
                    // asked for again.
                    offset = records.size();
                    page += 1;
                    loadRecords(offset, page, ptrFrameLayout);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                    // Refresh starts again from the first record, and page 0 makes the callback
                    // clear the list.
                    offset = 0;
                    page = 0;
                    loadRecords(offset, page, ptrFrameLayout);
                }
            });
        } else {
            mRotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                    offset = 0;
                    page = 0;
                    loadRecords(offset, page, ptrFrameLayout);
                }
            });
        }
    }

    /**
     * The adapter is created once and afterwards only notified, since it reads records directly.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new DiscrepancyGoldActivity.GoldDetailAdapter();
            mGoldDetail.setAdapter(adapter);
        }

        mGoldDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes records directly, which holds only while no header view is
                // added to the list.
                GoldDetail detail = records.get(position);
                // Only outgoing records have a detail page
                if (detail == null || detail.getIoType() >= 0) {
                    return;
                }
                startActivity(new Intent(DiscrepancyGoldActivity.this, MoveOutGoldDetailActivity.class).
                        putExtra("ioId", detail.getIoId()));
            }
        });

    }

    class GoldDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DiscrepancyGoldActivity.ViewHolder holder;
            // Rows are inflated once and then recycled; the ViewHolder kept in the tag saves
            // looking up the child views again.
            if (convertView == null) {
                convertView = View.inflate(DiscrepancyGoldActivity.this, R.layout.layout_gold_detail, null);
                holder = new DiscrepancyGoldActivity.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (DiscrepancyGoldActivity.ViewHolder) convertView.getTag();
            }

            holder.bind(records.get(position));

            return convertView;
        }
    }

    /**
     * Holds one row's child views; bind rewrites them for whichever record the recycled row now
     * shows.
     */
    class ViewHolder {
        TextView dateText;
        TextView moneyText;
        TextView typeText;
        ImageView arrowImage;

        public ViewHolder(View view) {
            dateText = (TextView) view.findViewById(R.id.date);
            moneyText = (TextView) view.findViewById(R.id.money);
            typeText = (TextView) view.findViewById(R.id.type);
            arrowImage = (ImageView) view.findViewById(R.id.arraw);
        }

        public void bind(GoldDetail detail) {
            int ioType = detail.getIoType();
            StringBuilder builder = new StringBuilder();
            // Positive types add money, negative ones take it out
            switch (ioType) {
                // Each branch sets color, sign and arrow together, because a recycled row keeps
                // whatever the previous record left in them.
                case 3:
                    builder.append("系统充值");
                    moneyText.setTextColor(ContextCompat.getColor(DiscrepancyGoldActivity.this, R.color.redPrimary));
                    moneyText.setText("$+" + DecimalUtils.formatWithoutGrouping(detail.getMoney(), 2));
                    // The arrow shows only for negative types, matching the click listener, which
                    // opens details only for those.
                    arrowImage.setVisibility(View.GONE);
                    break;
                case -3:
                    builder.append("系统抹除");
                    moneyText.setTextColor(ContextCompat.getColor(DiscrepancyGoldActivity.this, R.color.greenPrimary));
                    moneyText.setText("$-" + DecimalUtils.formatWithoutGrouping(detail.getMoney(), 2));
                    arrowImage.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    builder.append("入金");
                    moneyText.setTextColor(ContextCompat.getColor(DiscrepancyGoldActivity.this, R.color.redPrimary));
                    moneyText.setText("$+" + DecimalUtils.formatWithoutGrouping(detail.getMoney(), 2));
                    arrowImage.setVisibility(View.GONE);
                    break;
                case -1:
                    builder.append("出金");
                    moneyText.setTextColor(ContextCompat.getColor(DiscrepancyGoldActivity.this, R.color.greenPrimary));
                    moneyText.setText("$-" + DecimalUtils.formatWithoutGrouping(detail.getMoney(), 2));
                    arrowImage.setVisibility(View.VISIBLE);
                    break;
            }

            // Status text is appended after the type text in the same builder; a status not listed
            // adds nothing.
            switch (detail.getStatus()) {
                case 5:
                    builder.append("转账失败");
                    break;
                case 0:
                    builder.append("已发起");
                    break;
                case 1:
                    builder.append("审批通过");
                    break;
                case 2:
                    builder.append("中");
                    break;
                case 3:
                    builder.append("转账成功");
                    break;
                case 4:
                    builder.append("审核拒绝");
                    break;
                case 6:
                    builder.append("转账拒绝");
                    break;
            }

            dateText.setText(detail.getDate());
            typeText.setText(builder);
        }
    }
}
