/*
 * Shows a list of bank cards with a footer row for adding a card. The list works either as a
 * picker that returns the tapped card to its caller, or as an entry point to a card detail screen.
 * Cards come from the launching intent's "data" extra or, when that is absent, from a bank-card
 * request. refreshList then toggles the empty text and creates or notifies the adapter, which
 * reads bankList directly. Adding a card first checks real-name authentication. A RESULT_OK return
 * under request code 2689, from either the add or the detail screen, reloads the list.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.domain.BankCard;
import com.fendebex.foreignexchange.domain.RealNameInfo;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.fragment.UpdateDialogFragment;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.view.TitleBar;

import java.util.ArrayList;

public class BankMessageActivity extends BaseActivity {
    @BindView(R.id.lv_bank)
    ListView mLvBank;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.empty)
    TextView mEmpty;
    /**
     * Shared by the adapter and the item click handler. It is replaced as a whole by the intent
     * extra or by each response, not changed in place, and refreshList must follow each
     * replacement so the list redraws.
     */
    private ArrayList<BankCard> bankList = new ArrayList<>();
    /**
     * Read from the SELECT_BANK extra. When true, a row tap hands the card back as the result
     * instead of opening its details.
     */
    private boolean selectMode = false;
    private BankInfoAdapter adapter;

    /**
     * Returns at once unless a user is logged in; otherwise it asks the server for real-name info.
     * A null payload or status 0 shows a prompt, with no cancel button, to authenticate first.
     * Statuses 1 and 2 launch AddBankActivity under request 2689, and any other status does
     * nothing.
     */
    private void checkRealNameAndAddBank() {
        UserManager userManager = UserManager.getInstance();
        if (userManager == null || !userManager.isLoggedIn()) {
            return;
        }
        userManager.getUser();
        ForexApi.getUserAuthentication()
                .setCallback(this)
                .setListener(new ApiCallback<ApiResponse<RealNameInfo>>() {
                    @Override
                    public void onResponse(ApiResponse<RealNameInfo> response) {
                        RealNameInfo realNameInfo = response.getData();
                        if (realNameInfo == null) {//暂未实名认证
                            UpdateDialogFragment.newInstance()
                                    .setAutoDismiss(false)
                                    .setHideCancel(true)
                                    .setDesc("")
                                    .setTitle("请先实名认证")
                                    .setCallback(new UpdateDialogFragment.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {

                                        }
                                    })
                                    .show(getSupportFragmentManager());
                            return;
                        }

                        // Status 0 gets the same prompt as the null case above; statuses 1 and 2
                        // fall through to one branch.
                        switch (realNameInfo.getStatus()) {
                            case 0:
                                UpdateDialogFragment.newInstance()
                                        .setAutoDismiss(false)
                                        .setHideCancel(true)
                                        .setDesc("")
                                        .setTitle("请先实名认证")
                                        .setCallback(new UpdateDialogFragment.ConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                            }
                                        })
                                        .show(getSupportFragmentManager());
                                break;
                            case 1:
                            case 2:
                                Intent addBank = new Intent(BankMessageActivity.this, AddBankActivity.class);
                                startActivityForResult(addBank, 2689);
                                break;
                        }

                    }
                })
                .request();

    }

    /**
     * Only RESULT_OK under code 2689 triggers a reload. The add-card and detail screens both use
     * that code, so a successful return from either refreshes the list, while a cancelled return
     * leaves it as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2689:
                    loadBankList();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_message);
        ButterKnife.bind(this);
        selectMode = getIntent().getBooleanExtra("SELECT_BANK", false);

        // A caller-supplied list skips the network entirely. A missing extra yields null, and then
        // the fetch's callback runs refreshList later.
        bankList = getIntent().getParcelableArrayListExtra("data");
        if (bankList == null) {
            loadBankList();
        } else {
            refreshList();
        }
        //添加银行卡
        View footer = LayoutInflater.from(this).inflate(R.layout.layout_add_bank, mLvBank, false);
        mLvBank.addFooterView(footer);
        // Footer taps go through the real-name check rather than straight to the add-card screen.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRealNameAndAddBank();
            }
        });
        mLvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index bankList directly, which lines up because no header row is added
                // before the cards. In select mode the card is returned under BANK_INFO and the
                // screen closes. Otherwise BankDetailActivity receives the card and its position.
                if (selectMode) {
                    Intent intent = new Intent();
                    intent.putExtra("BANK_INFO", bankList.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(BankMessageActivity.this, BankDetailActivity.class);
                    intent.putExtra("BANKINFO", bankList.get(position));
                    intent.putExtra("POSITION", position);
                    startActivityForResult(intent, 2689);

                }
            }
        });
    }

    /**
     * Issues the bank-card request through requestOnce, tagged with the activity's TAG. Its
     * response replaces bankList and redraws.
     */
    private void loadBankList() {
        ForexApi.getBankCards()
                .setTag(TAG)
                .setCallback(this)
                .setListener(new ApiCallback<ApiResponse<ArrayList<BankCard>>>() {
                    @Override
                    public void onResponse(ApiResponse<ArrayList<BankCard>> response) {

                        bankList = response.getData();
                        refreshList();

                    }
                })
                .requestOnce();
    }

    /**
     * Shows the empty text when the list has zero cards and hides it otherwise. The adapter is
     * created on the first call and only notified after that, since it reads the current bankList
     * field on every pass.
     */
    public void refreshList() {
        if (bankList.size() == 0) {
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mEmpty.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new BankInfoAdapter();
            mLvBank.setAdapter(adapter);
        }

    }

    /**
     * Adapter over the outer bankList. getItem returns null and getItemId returns 0, so code that
     * needs a card reads it from bankList by position.
     */
    class BankInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bankList.size();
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
            BankInfoHolder bankInfoHolder;
            // A fresh row is inflated and its holder stored as the view tag. A recycled row reuses
            // the cached holder, so the child lookups run once per inflated row.
            if (convertView == null) {
                convertView = View.inflate(BankMessageActivity.this, R.layout.item_bank_info, null);
                bankInfoHolder = new BankInfoHolder(convertView);
                convertView.setTag(bankInfoHolder);
            } else {
                bankInfoHolder = (BankInfoHolder) convertView.getTag();
            }
            bankInfoHolder.bind(bankList.get(position), position);
            return convertView;
        }

    }

    /**
     * Caches one row's child views and fills them from a single BankCard.
     */
    class BankInfoHolder {
        ImageView bankIcon;
        TextView bankName;
        TextView bankNum;
        TextView bankType;
        LinearLayout bankBackground;

        public BankInfoHolder(View convertView) {
            bankIcon = (ImageView) convertView.findViewById(R.id.bank_icon);
            bankName = (TextView) convertView.findViewById(R.id.bank_name);
            bankNum = (TextView) convertView.findViewById(R.id.bank_num);
            bankType = (TextView) convertView.findViewById(R.id.bank_type);
            bankBackground = (LinearLayout) convertView.findViewById(R.id.bank_background);
        }

        public void bind(BankCard bankCard, int position) {
            // Every card gets the same fixed type label, whatever its data.
            bankType.setText("储蓄卡");
            Glide.with(BankMessageActivity.this).load(bankCard.getBankLogo()).into(bankIcon);
            bankName.setText(bankCard.getBankName());
            bankNum.setText(bankCard.getCardNumber());
            // Backgrounds alternate by position: rows 0, 2, 4 are red and rows 1, 3 are blue. Both
            // branches set a background, so a recycled row never keeps the colour of its previous
            // position.
            if (position % 2 == 0) {
                bankBackground.setBackgroundResource(R.drawable.bg_bank_red);
            } else {
                bankBackground.setBackgroundResource(R.drawable.bg_bank_blue);

            }
        }
    }
}
