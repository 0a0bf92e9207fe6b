package com.fendebex.foreignexchange.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.domain.TradeMessage;

/**
 * Trade-message list with pull-to-refresh. Unlike the system-message list, it keeps its Unbinder
 * so that onDestroyView can release the view fields.
 */
@Deprecated
public class MessageTradeFragment extends Fragment {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.emptyView)
    TextView mEmptyView;
    /**
     * Set in onCreateView and used in onDestroyView. It is null until onCreateView has run.
     */
    private Unbinder unbinder;

    public MessageTradeFragment() {
        // Required empty public constructor
    }

    static class TradeMessageListAdapter extends ArrayAdapter<TradeMessage> {

        protected TradeMessageListAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled. A new row stores its holder as the tag, and a reused row reads it
            // back, so views are looked up once per row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_message_trade, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.bind(getItem(position), position);
            return convertView;
        }


        class ViewHolder {
            @BindView(R.id.messageTitle)
            TextView mMessageTitle;
            @BindView(R.id.messageTime)
            TextView mMessageTime;
            @BindView(R.id.messageAnaly)
            TextView mMessageAnaly;
            @BindView(R.id.messageContent)
            TextView mMessageContent;
            @BindView(R.id.messageDetail)
            TextView mMessageDetail;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            public void bind(TradeMessage item, int position) {

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_trade, container, false);
        // The unbinder is kept so that onDestroyView can null the fields later. The fields used in
        // onActivityCreated are set only by this bind.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mEmptyView.setText(R.string.now_is_not_has_trade_message);
        // The list hides itself and shows mEmptyView whenever the adapter has no items.
        mListView.setEmptyView(mEmptyView);
        mListView.setDivider(null);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE);
        // A pull gesture and the first load share the same refresh method.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Loads once straight away, without waiting for a pull.
        refresh();
    }

    private void refresh() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the three view fields after super.onDestroyView(). Any later use of them throws
        // NullPointerException, and a second call here throws IllegalStateException.
        unbinder.unbind();
    }
}
