/*
 * Shows system messages in a pull-to-refresh list that switches to a text view when it has no
 * rows. onCreateView inflates the layout and binds the three view fields. onActivityCreated then
 * sets the empty text, removes dividers, colours the spinner, and makes both a swipe and the first
 * start call refresh. The nested adapter inflates one row per item and caches a holder in the
 * row's tag, so recycled rows skip the id lookups.
 */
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

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.domain.SysMessage;

public class MessageSysFragment extends Fragment {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.emptyView)
    TextView mEmptyView;


    public MessageSysFragment() {
        // Required empty public constructor
    }

    /**
     * Passing 0 as the layout resource works because getView is overridden and never uses
     * ArrayAdapter's own row inflation.
     */
    static class SysMessageListAdapter extends ArrayAdapter<SysMessage> {

        protected SysMessageListAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means no recycled row is on offer. Otherwise the row came from an
            // earlier call here and carries its holder in the tag, so the cast holds.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_message_sys, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.bind(getItem(position), position);
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.title)
            TextView mTitle;
            @BindView(R.id.updateDate)
            TextView mUpdateDate;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            public void bind(SysMessage item, int position) {

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_sys, container, false);
        // The three view fields that onActivityCreated uses stay null until this bind has run.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mEmptyView.setText(R.string.now_is_not_has_system_message);
        // The list hides itself and shows mEmptyView whenever its adapter is absent or empty.
        mListView.setEmptyView(mEmptyView);
        mListView.setDivider(null);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Runs once at start so refresh does not wait for a swipe; later calls come from the
        // listener above.
        refresh();
    }

    private void refresh() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
