/*
 * Lists the user's trading accounts and lets the user refresh them, open a new account in a web
 * page, or make another account the current one. onCreate binds the views, sets up the adapter and
 * the click, scroll and refresh listeners, then starts a load. A successful load replaces the list
 * through onAccountsLoaded, while a failed one only stops the refresh spinner. Picking an account
 * that is not in use sends a change request whose success callback finishes the screen with
 * RESULT_OK, and a successful return from the open-account page reloads the list.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.activity.web.OpenWebOpenAccountActivity;
import com.fendebex.foreignexchange.domain.account.TradingAccount;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.request.SimpleCallback;
import com.fendebex.foreignexchange.util.DateUtils2;
import com.fendebex.foreignexchange.util.IntentBuilder;
import com.fendebex.foreignexchange.util.SpanUtils;
import com.fendebex.httplib.CookieStore;

import java.util.HashSet;
import java.util.List;

/**交易账户界面*/
public class TradingAccountActivity extends BaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.addNewTradingAccount)
    TextView mAddNewTradingAccount;
    @BindView(R.id.empty)
    TextView mEmpty;

    /**
     * Created once in initList and reused; each successful load clears it before adding the new
     * accounts.
     */
    private TradingAccountAdapter adapter;

    /**
     * Ids of accounts already in the adapter, used to skip duplicates; it is cleared together with
     * the adapter on each successful load.
     */
    private HashSet<Integer> accountIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_account);
        ButterKnife.bind(this);

        accountIds = new HashSet<>();

        initList();
        loadAccounts();
    }

    private void initList() {
        // The ListView shows the empty text whenever the adapter has no rows, including while the
        // first load is pending or after it fails.
        mListView.setEmptyView(mEmpty);
        if (adapter == null) {
            adapter = new TradingAccountAdapter(this);
        }
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(this);

        mListView.setOnItemClickListener(this);

        initRefresh();
    }


    private void initRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ids are cleared before the request is sent; the rows already shown stay until
                // the response arrives and onAccountsLoaded replaces them.
                accountIds.clear();
                loadAccounts();
            }
        });
    }

    private void loadAccounts() {
        // The list is replaced only in onDataSuccess; on error the spinner is just stopped through
        // stopRefresh.
        ForexApi.getUserAccountList().setTag(TAG)
                .setListener(new DataCallback<List<TradingAccount>>() {
                    @Override
                    public void onDataSuccess(List<TradingAccount> data) {
                        onAccountsLoaded(data);
                    }

                    public void onAccountsLoaded(List<TradingAccount> data) {
                        stopRefresh();

                        // Clearing the old rows and ids first makes each successful load a full
                        // replacement rather than an append.
                        if (adapter != null) {
                            adapter.clear();
                            accountIds.clear();
                        }

                        addAccounts(data);
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        super.onError(volleyError);
                        stopRefresh();
                    }
                }).requestOnce();
    }

    private void stopRefresh() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void addAccounts(List<TradingAccount> data) {
        if (data != null) {
            for (TradingAccount account : data) {
                // HashSet.add returns false for an id already present, so ids [5, 7, 5] add two
                // rows and skip the second 5. A null list adds nothing and skips the notify.
                if (accountIds.add(account.getId())) {
                    adapter.add(account);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 587 is the code onClick uses to start the open-account web page; a successful return
        // reloads the list so a new account appears.
        if (requestCode == 587 && resultCode == Activity.RESULT_OK) { //开通账户成功返回
            loadAccounts();

        }
    }

    @OnClick(R.id.addNewTradingAccount)
    public void onClick() {
        // The page gets its URL, a title, and the current cookies from CookieStore under
        // COOKIE_EXTRA.
        IntentBuilder.create(getActivity(), OpenWebOpenAccountActivity.class)
                .putStringExtra("url", ForexApi.getAddAccountSecUrl())
                .putStringExtra("title", getString(R.string.open_new_account))
                .putStringExtra(OpenWebOpenAccountActivity.COOKIE_EXTRA, CookieStore.getInstance().getCookies())
                .startForResult(587);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull-to-refresh is enabled only when the list is at its very top. With first item 0 and
        // its top at 0, the layout is enabled; with the first row scrolled up so its top is -12,
        // or with firstVisibleItem 3, it is disabled. An empty list has no children, so top counts
        // as 0 and refresh stays available.
        int top = (mListView == null || mListView.getChildCount() == 0) ? 0 : mListView.getChildAt(0).getTop();
        mSwipeRefreshLayout.setEnabled(firstVisibleItem == 0 && top >= 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TradingAccount item = (TradingAccount) parent.getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        // Tapping the account already in use does nothing; any other account is sent to
        // chooseAccount.
        if (!item.isCurrentUseAccount()) {
            chooseAccount(item.getId());
        }
    }

    private void chooseAccount(int accountId) {
        ForexApi.changeCurrentUserAccount(accountId).setTag(TAG)
                .setListener(new SimpleCallback<ApiResponse<Object>>() {
                    @Override
                    protected void onResponseSuccess(ApiResponse<Object> response) {
                        handleResponse(response);
                    }

                    protected void handleResponse(ApiResponse<Object> response) {
                        // On success the returned data's fields are saved onto the user. The
                        // screen then closes with RESULT_OK in every case.
                        if (response.isSuccess()) {
                            Logger.t(response.getData().toString());
                            UserManager.getInstance().saveUserJson(new Gson().toJson(response.getData()));
                        }
                        setResult(RESULT_OK);
                        finish();
                    }

                }).requestOnce();
    }

    static class TradingAccountAdapter extends ArrayAdapter<TradingAccount> {

        Context context;

        /**
         * Resource id 0 is passed because getView inflates row_trading_account itself.
         */
        public TradingAccountAdapter(Context context) {
            super(context, 0);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its holder stored in the view's tag; a recycled row reuses
            // the holder from the tag, so views are bound once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_trading_account, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bind(getItem(position), position, context);
            return convertView;
        }

        static class ViewHolder {
            @BindView(R.id.accountStatus)
            ImageView mAccountStatus;
            @BindView(R.id.tradingAccount)
            TextView mTradingAccount;
            @BindView(R.id.overdue)
            TextView mOverdue;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            public void bind(TradingAccount tradingAccount, int position, Context context) {
                // The selected state of the status image marks the account currently in use.
                if (tradingAccount.isCurrentUseAccount()) {
                    mAccountStatus.setSelected(true);
                } else {
                    mAccountStatus.setSelected(false);
                }

                // Both branches build the same text and differ only in the label string. The text
                // is the label, two spaces and the account number, then a new line with the create
                // time reformatted from yyyy-MM-dd HH:mm:ss to yyyy/MM/dd inside the open string;
                // this is handed to SpanUtils with 0.75f and the disabled text color.
                if (tradingAccount.isSimulationAccount()) {
                    SpannableString spannableString = SpanUtils.buildColoredSuffixSpan(
                            context.getString(R.string.simulation) + "  " + tradingAccount.getAccount(),
                            "\n" + context.getString(R.string.open, DateUtils2.convertFormat(tradingAccount.getCreateTime(),
                                    "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")), 0.75f,
                            ContextCompat.getColor(context, R.color.splitLineAndTextColorDisable));
                    mTradingAccount.setText(spannableString);
                } else {
                    SpannableString spannableString = SpanUtils.buildColoredSuffixSpan(
                            context.getString(R.string.firm) + "  " + tradingAccount.getAccount(),
                            "\n" + context.getString(R.string.open, DateUtils2.convertFormat(tradingAccount.getCreateTime(),
                                    "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")), 0.75f,
                            ContextCompat.getColor(context, R.color.splitLineAndTextColorDisable));
                    mTradingAccount.setText(spannableString);
                }

                // When an unusable date is present, a describeFromNow result equal to the zero
                // string shows the over-time text; any other result is put into the days-after-due
                // string.
                if (!TextUtils.isEmpty(tradingAccount.getUnusableDate())) {
                    String fromNow = DateUtils2.describeFromNow(tradingAccount.getUnusableDate());
                    if (fromNow.equals(context.getString(R.string.zero))) {
                        mOverdue.setText(R.string.is_over_time);
                    } else {
                        mOverdue.setText(context.getString(R.string.days_after_the_due, fromNow));
                    }
                }
            }
        }

    }
}
