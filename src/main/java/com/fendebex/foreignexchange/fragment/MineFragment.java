/*
 * Runs the account screen: a header with avatar, greeting and login state, three money figures,
 * the active trading-account label and rows that open other screens. Data arrives two ways:
 * ForexApi requests, started on resume and on the login broadcast, merge into the shared
 * UserManager user before repainting, while PositionManager pushes write the money views directly.
 * Rows that need a login pass a request code to a login or selection screen, and onActivityResult
 * replays the tapped action when that screen returns RESULT_OK. The login receiver and position
 * listener are attached in onActivityCreated and detached in onDestroyView.
 */
package com.fendebex.foreignexchange.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.MainActivity;
import com.fendebex.foreignexchange.activity.WebViewActivity;
import com.fendebex.foreignexchange.activity.account.DepositActivity;
import com.fendebex.foreignexchange.activity.account.RealNameActivity;
import com.fendebex.foreignexchange.activity.account.RealNameCertificateActivity;
import com.fendebex.foreignexchange.activity.account.WithdrawActivity;
import com.fendebex.foreignexchange.activity.mine.AboutUsActivity;
import com.fendebex.foreignexchange.activity.mine.BankMessageActivity;
import com.fendebex.foreignexchange.activity.mine.DiscrepancyGoldActivity;
import com.fendebex.foreignexchange.activity.mine.HelpCenterActivity;
import com.fendebex.foreignexchange.activity.mine.IdeaFeedbackActivity;
import com.fendebex.foreignexchange.activity.mine.Login2Activity;
import com.fendebex.foreignexchange.activity.mine.SelectActivity;
import com.fendebex.foreignexchange.activity.mine.SettingActivity;
import com.fendebex.foreignexchange.activity.mine.TradingAccountActivity;
import com.fendebex.foreignexchange.activity.mine.UserInfoActivity;
import com.fendebex.foreignexchange.domain.BankCard;
import com.fendebex.foreignexchange.domain.RealNameInfo;
import com.fendebex.foreignexchange.domain.User;
import com.fendebex.foreignexchange.domain.account.AccountFinanceInfo;
import com.fendebex.foreignexchange.domain.account.TradingAccount;
import com.fendebex.foreignexchange.domain.account.UserCertification;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.netty.PositionManager;
import com.fendebex.foreignexchange.netty.UserPosition;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.DateUtils2;
import com.fendebex.foreignexchange.util.DecimalUtils;
import com.fendebex.foreignexchange.util.DimenUtils;
import com.fendebex.foreignexchange.util.IntentBuilder;
import com.fendebex.foreignexchange.util.RoundedImageTarget;
import com.fendebex.foreignexchange.view.IconTextRow;
import com.fendebex.foreignexchange.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment {

    /**
     * Filled by the bind call in onCreateView and null before it. Besides its name, this label
     * also shows the live-account text: updateSimulationAccount writes a simulation, expiry or
     * account-number text here.
     */
    @BindView(R.id.simulationAccount)
    TextView mSimulationAccount;

    @BindView(R.id.userHeadImage)
    ImageView mUserHeadImage;

    @BindView(R.id.btn_change)
    ImageView mChangeAccount;

    @BindView(R.id.userNickName)
    TextView mUserNickName;
    @BindView(R.id.realWorth)
    TextView mRealWorth;
    @BindView(R.id.balance)
    TextView mBalance;
    @BindView(R.id.earnings)
    TextView mEarnings;

    @BindView(R.id.moveIn)
    Button mMoveIn;
    @BindView(R.id.moveOut)
    Button mMoveOut;

    @BindView(R.id.historyOrder)
    IconTextRow mHistoryOrder;
    @BindView(R.id.my_bank_card)
    IconTextRow mMyBankCard;
    @BindView(R.id.real_name_certification)
    IconTextRow mRealNameCertification;
    @BindView(R.id.generalize)
    IconTextRow mGeneralize;
    @BindView(R.id.feedBack)
    IconTextRow mFeedBack;
    @BindView(R.id.help)
    IconTextRow mHelp;

    @BindView(R.id.helpCenter)
    IconTextRow mHelpCenter;
    @BindView(R.id.aboutUs)
    IconTextRow mAboutUs;

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    @BindView(R.id.login_status)
    TextView mLoginStatus;

    @BindView(R.id.account_detail)
    IconTextRow mAccountDetail;
    /**
     * Shown only when the account marked current is not a simulation account.
     */
    @BindView(R.id.trade_account)
    LinearLayout mTradeAccount;

    /**
     * Written by fetchWithdrawableCards from the latest bank-card response and read by
     * startWithdraw right after; null when that response carried no data.
     */
    private ArrayList<BankCard> bankCards;

    /**
     * After a login, starts the account, certification and balance fetches and repaints the header
     * from the cached user at once; the fetches finish later and update views as they arrive.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action triggers the refresh; any other intent reaching the receiver is
            // ignored.
            if (intent != null && intent.getAction().equals("ACTION_LOGIN_SUCCEED")) {
                fetchSimulationAccounts();
                fetchCertification();
                fetchAccountDetail();
                refreshLoginStatus();
            }
        }
    };

    /**
     * Writes the three money views directly, so it may only be attached while the views are bound.
     * It is added in onActivityCreated and removed in onDestroyView.
     */
    private PositionManager.PositionListener assetListener = new PositionManager.PositionListener() {
        @Override
        public void onPositionChanged(UserPosition position) {
            // Each figure goes through DecimalUtils.formatPlain into the money string; these
            // pushes and fetchAccountDetail write the same three views, so whichever runs last is
            // what shows.
            mRealWorth.setText(getString(R.string.money, DecimalUtils.formatPlain(position.getNetWorth())));
            mBalance.setText(getString(R.string.money, DecimalUtils.formatPlain(position.getBalance())));
            mEarnings.setText(getString(R.string.money, DecimalUtils.formatPlain(position.getKeyEarning())));
        }
    };

    /**
     * Only called with a user that refreshLoginStatus has checked for null; the greeting reads
     * getUserName directly, whereas loadAvatar and updateBalances check for null themselves.
     */
    private void updateUserInfo(User userInfo) {
        loadAvatar(userInfo);
        updateBalances(userInfo);
        mUserNickName.setText(getString(R.string.hello, userInfo.getUserName()));
    }

    /**
     * Shows the account marked current in mSimulationAccount. The null check covers a response
     * arriving when the views are not bound. Example: for a simulation account with an unusable
     * date, describeFromNow gives a summary; if it equals the zero string the expired text shows,
     * otherwise the summary is placed into the days-after-due text.
     */
    private void updateSimulationAccount(List<TradingAccount> accounts) {
        if (mSimulationAccount != null) {
            if (accounts != null && !accounts.isEmpty()) {
                mSimulationAccount.setVisibility(View.VISIBLE);
                TradingAccount account = findActiveAccount(accounts);
                // If no account is marked current, the label is made visible but keeps whatever
                // text it had before.
                if (account != null) {
                    if (account.isSimulationAccount()) {
                        mTradeAccount.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(account.getUnusableDate())) {
                            mSimulationAccount.setText(R.string.simulation_account);
                        } else {
                            String summary = DateUtils2.describeFromNow(account.getUnusableDate());
                            // The test compares text with the zero string resource, so it depends
                            // on describeFromNow producing exactly that resource's text.
                            if (summary.equals(getString(R.string.zero))) {
                                mSimulationAccount.setText(getString(R.string.is_over_time));
                            } else {
                                mSimulationAccount.setText(getString(R.string.days_after_the_due, summary));
                            }
                        }
                    } else {
                        // A live account shows its account number and reveals the trade-account
                        // row.
                        mSimulationAccount.setText(getString(R.string.firm_order_account, account.getAccount()));
                        mTradeAccount.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A null or empty list hides the label; mTradeAccount keeps its current
                // visibility.
                mSimulationAccount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only merges the certification into the shared User and repaints nothing. The header
     * shows it on the next refreshLoginStatus, which the login receiver calls right after starting
     * this fetch.
     */
    private void fetchCertification() {
        ForexApi.getUserCertification()
                .setTag("MineFragment")
                .setListener(new DataCallback<UserCertification>() {
                    @Override
                    public void onDataSuccess(UserCertification data) {
                        // Expects UserManager to hold a user when the response arrives; the
                        // receiver starts this only after a login broadcast.
                        UserManager.getInstance()
                                .getUser()
                                .fromCertification(data);
                    }
                }).request();
    }

    /**
     * Unlike fetchCertification, this repaints the balances after merging. updateBalances still
     * drops the repaint while the fragment is hidden or not visible.
     */
    private void fetchAccountDetail() {
        ForexApi.getCurrentUserAccount()
                .setTag("MineFragment")
                .setListener(new DataCallback<AccountFinanceInfo>(false) {
                    @Override
                    public void onDataSuccess(AccountFinanceInfo data) {
                        UserManager.getInstance()
                                .getUser()
                                .fromAccount(data);
                        // Reads back the shared user, so the balances shown are whatever
                        // fromAccount left in it.
                        updateBalances(UserManager.getInstance().getUser());
                    }
                }).request();
    }

    /**
     * Started on resume while logged in and after each login; the list goes straight to
     * updateSimulationAccount, which checks that the views are still bound.
     */
    private void fetchSimulationAccounts() {
        ForexApi.getUserAccountList()
                .setTag("MineFragment")
                .setListener(new DataCallback<List<TradingAccount>>() {
                    @Override
                    public void onDataSuccess(List<TradingAccount> data) {
                        updateSimulationAccount(data);
                    }
                }).request();
    }

    /**
     * Resets the header to its logged-out look: visitor avatar, a placeholder line in all three
     * money views, the not-logged-in greeting and no account label.
     */
    private void showVisitorState() {
        mUserHeadImage.setImageResource(R.drawable.ic_user_info_head_visitor);
        mRealWorth.setText(getString(R.string.rank_line));
        mBalance.setText(getString(R.string.rank_line));
        mEarnings.setText(getString(R.string.rank_line));
        mUserNickName.setText(getString(R.string.is_not_login));
        mSimulationAccount.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        // Binding must happen here, before onActivityCreated and the other methods read the view
        // fields; the returned unbinder goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Public so callers outside this class can repaint the header. Logged in with no user object
     * in UserManager, nothing changes. Logged out, showVisitorState still sets the greeting text
     * even though the greeting view is hidden.
     */
    public void refreshLoginStatus() {
        if (UserManager.getInstance().isLoggedIn()) {
            User userInfo = UserManager.getInstance().getUser();
            if (userInfo != null) {
                updateUserInfo(userInfo);
                mLoginStatus.setVisibility(View.GONE);
                mUserNickName.setVisibility(View.VISIBLE);
                mSimulationAccount.setVisibility(View.VISIBLE);
            }
        } else {
            mLoginStatus.setVisibility(View.VISIBLE);
            mUserNickName.setVisibility(View.GONE);
            mSimulationAccount.setVisibility(View.GONE);
            showVisitorState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on, so a cancelled login drops the pending action. Most
        // codes match those onClick passes. For example, moveOut tapped while logged out starts a
        // screen with 522, and on return fetchWithdrawableCards carries the withdrawal on.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 3440 returns from UserInfoActivity, and from SelectActivity on the avatar and login
                // text taps; 1510 from Login2Activity on the same taps. All of these only repaint the
                // header.
                case 1510:
                case 3440:
                    refreshLoginStatus();
                    break;
                // openTradingAccount checks the login again; if it now passes it opens
                // TradingAccountActivity with 3008.
                case 223:
                    openTradingAccount();
                    break;
                case 521:
                    startDeposit();
                    break;
                case 522:
                    fetchWithdrawableCards();
                    break;
                case 520:
                    handleRealNameClick();
                    break;
                // 24 comes from openHistoryOrder, which only ever sends the user to login; this
                // retries the switch to the order tab.
                case 24:
                    openHistoryOrder();
                    break;
                case 451:
                    // Same intent the bank-card row starts directly when logged in.
                    startActivity(new Intent(getActivity(), BankMessageActivity.class).putExtra("SELECT_BANK", false));
                    break;
                case 1222:
                    openGeneralizePage();
                    break;
                // 3441 is the settings screen started from the title bar; an OK result recreates
                // the host activity, rebuilding its whole UI.
                case 3441:
                    getActivity().recreate();
                    break;
                // 3008 returns from TradingAccountActivity; the balances are fetched again and
                // repainted.
                case 3008:
                    fetchAccountDetail();
                    break;
                case 1403:
                    startActivityForResult(new Intent(getActivity(), SettingActivity.class), 3441);
                    getActivity().recreate();
                    break;
                // 872 comes from the account-detail row; after login it opens
                // DiscrepancyGoldActivity directly, with no result expected.
                case 872:
                    IntentBuilder.create(getActivity(), DiscrepancyGoldActivity.class).start();
                    break;
            }
        }
    }

    /**
     * Asks with fixed text whether the user wants to become a promoter. Confirming calls
     * toBePromoter once; on success the promotion web page opens with the same URL and title as
     * openGeneralizePage. A failed response does nothing in this callback.
     */
    public void showPromoterDialog() {
        UpdateDialogFragment.newInstance()
                .setHideCancel(false)
                .setTitle("\u63d0\u793a\uff1a")
                .setDesc("\u662f\u5426\u73b0\u5728\u5f00\u59cb\u5c31\u6210\u4e3a\u63a8\u5e7f\u5458\uff1f")
                .setImageRes(R.drawable.ic_promoter)
                .setCallback(new UpdateDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ForexApi.toBePromoter()
                                .setErrorListener(MineFragment.this)
                                .setTag("MineFragment")
                                .setListener(new ApiCallback<ApiResponse<String>>() {
                                    @Override
                                    public void onResponse(ApiResponse<String> response) {
                                        if (response.isSuccess()) {
                                            IntentBuilder.create(getActivity(), WebViewActivity.class)
                                                    .putStringExtra("url", ForexApi.appendNoHead(ForexApi.getPopularUrl()))
                                                    .putStringExtra("title", getString(R.string.generalize))
                                                    .start();
                                        }
                                    }
                                })
                                .requestOnce();
                    }
                })
                .setAutoDismiss(false)
                .show(getFragmentManager());
    }

    /**
     * Uses only the status of the promoter-code response: success opens the promotion page in
     * WebViewActivity, code 600 leads to showPromoterDialog, and any other code does nothing in
     * this callback. Called directly when logged in, or through request code 1222 after login.
     */
    public void openGeneralizePage() {
        ForexApi.getPromoterCode()
                .setTag("MineFragment")
                .setErrorListener(MineFragment.this)
                .setListener(new ApiCallback<ApiResponse<String>>() {
                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        if (response.isSuccess()) {
                            IntentBuilder.create(getActivity(), WebViewActivity.class)
                                    .putStringExtra("url", ForexApi.appendNoHead(ForexApi.getPopularUrl()))
                                    .putStringExtra("title", getString(R.string.generalize))
                                    .start();
                        } else if (response.getCode() == 600) {
                            // not a promoter yet: offer to become one
                            showPromoterDialog();
                        }
                    }
                })
                .requestOnce();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView has bound the views. refreshLoginStatus paints the header from
        // cached state before any network data arrives.
        super.onActivityCreated(savedInstanceState);

        mTitleBar.setOnRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings screen returns with 3441, which onActivityResult answers by
                // recreating the activity.
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), 3441);
            }
        });

        refreshLoginStatus();

        // Registered here and removed in onDestroyView.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                loginReceiver, new IntentFilter("ACTION_LOGIN_SUCCEED"));

        // From here on, position pushes write the money views through assetListener.
        PositionManager.getInstance().addListener(assetListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called when the host marks this fragment visible or hidden to the user. The work below
        // runs only if the fragment is also resumed, so a hint arriving before resume changes
        // nothing.
        super.setUserVisibleHint(isVisibleToUser);
        // Status-bar colouring needs API 21. The colour is resolved from colorPrimaryDark in the
        // AppTheme_Main style, not the activity's current theme, so this page gets that colour
        // whatever the activity's theme is.
        if (isVisibleToUser && isResumed() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            ContextThemeWrapper contextThemeWrapper;
            contextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.AppTheme_Main);
            Resources.Theme theme = contextThemeWrapper.getTheme();
            Logger.d(theme.toString());
            TypedValue typedValue = new TypedValue();
            theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
            int statusBarColor = typedValue.data;
            Logger.d(statusBarColor + "//" + Color.WHITE);
            window.setStatusBarColor(statusBarColor);
            // a white status bar needs dark status bar icons
            if (statusBarColor == Color.WHITE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getActivity().getWindow().getDecorView();
                // OR-ing keeps the other system UI flags already set; the light-status-bar flag
                // exists from API 23, hence the second version check.
                int systemFlag = decor.getSystemUiVisibility();
                systemFlag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                Logger.d(systemFlag + "");
                decor.setSystemUiVisibility(systemFlag);
                Logger.d(decor.getSystemUiVisibility() + "");
            }
        }

        // Reloads the avatar each time the page becomes visible while logged in, so a changed
        // portrait shows up.
        if (isVisibleToUser && isResumed()) {
            if (UserManager.getInstance().isLoggedIn()) {
                loadAvatar(UserManager.getInstance().getUser());
            }
        }
    }

    /**
     * Both the receiver and the position listener stop here, with the views they write, so live
     * updates and the login refresh go on while another screen covers this one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
        PositionManager.getInstance().removeListener(assetListener);
    }

    @OnClick({R.id.userHeadImage, R.id.linearLayout, R.id.login_status, R.id.btn_change, R.id.moveIn, R.id.moveOut,
            R.id.account_detail, R.id.my_bank_card, R.id.real_name_certification, R.id.generalize, R.id.historyOrder,
            R.id.feedBack, R.id.help, R.id.helpCenter, R.id.aboutUs})

    public void onClick(View view) {
        // Every listed id arrives here through the listeners bound in onCreateView. Rows that need
        // a login follow one pattern: logged in runs the action, logged out with a stored User
        // opens Login2Activity, no User opens SelectActivity, and both pass the row's request code
        // so onActivityResult can resume it.
        switch (view.getId()) {
            case R.id.btn_change:
                openTradingAccount();
                break;

            case R.id.userHeadImage:
                if (UserManager.getInstance().isLoggedIn()) {
                    // Logged in opens profile editing; 3440 repaints the header on return.
                    startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), 3440);
                } else {
                    if (UserManager.getInstance().getUser() != null) {
                        // 1510 repaints the header when this login returns, as 3440 does.
                        startActivityForResult(new Intent(getActivity(), Login2Activity.class), 1510);
                    } else {
                        startActivityForResult(new Intent(getActivity(), SelectActivity.class), 3440);
                    }
                }
                break;

            case R.id.linearLayout:
                // This view has no field and is not login-checked; its tap always opens
                // UserInfoActivity.
                startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), 3440);
                break;

            case R.id.moveIn:
                if (UserManager.getInstance().isLoggedIn()) {
                    startDeposit();
                } else {
                    if (UserManager.getInstance().getUser() != null) {
                        startActivityForResult(new Intent(getActivity(), Login2Activity.class), 521);
                    } else {
                        startActivityForResult(new Intent(getActivity(), SelectActivity.class), 521);
                    }
                }
                break;
            case R.id.moveOut:
                if (UserManager.getInstance().isLoggedIn()) {
                    fetchWithdrawableCards();
                } else {
                    if (UserManager.getInstance().getUser() != null) {
                        startActivityForResult(new Intent(getActivity(), Login2Activity.class), 522);
                    } else {
                        startActivityForResult(new Intent(getActivity(), SelectActivity.class), 522);
                    }
                }
                break;

            case R.id.login_status:
                // Shown only while logged out, so no login check is made before choosing the
                // screen.
                if (UserManager.getInstance().getUser() != null) {
                    startActivityForResult(new Intent(getActivity(), Login2Activity.class), 1510);
                } else {
                    startActivityForResult(new Intent(getActivity(), SelectActivity.class), 3440);
                }
                break;

            case R.id.account_detail:
                if (UserManager.getInstance().isLoggedIn()) {
                    // Opens the screen with no result expected; the login path uses 872, so the
                    // same screen opens after a successful login.
                    IntentBuilder.create(getActivity(), DiscrepancyGoldActivity.class).start();
                } else {
                    if (UserManager.getInstance().getUser() != null) {
                        startActivityForResult(new Intent(getActivity(), Login2Activity.class), 872);
                    } else {
                        startActivityForResult(new Intent(getActivity(), SelectActivity.class), 872);
                    }
                }
                break;

            case R.id.my_bank_card:
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), BankMessageActivity.class).putExtra("SELECT_BANK", false));
                } else {
                    if (UserManager.getInstance().getUser() != null) {
                        startActivityForResult(new Intent(getActivity(), Login2Activity.class), 451);
                    } else {
                        startActivityForResult(new Intent(getActivity(), SelectActivity.class), 451);
                    }
                }
                break;
            case R.id.real_name_certification:
                if (UserManager.getInstance().isLoggedIn()) {
                    handleRealNameClick();
                } else {
                    if (UserManager.getInstance().getUser() != null) {
                        startActivityForResult(new Intent(getActivity(), Login2Activity.class), 520);
                    } else {
                        startActivityForResult(new Intent(getActivity(), SelectActivity.class), 520);
                    }
                }
                break;
            case R.id.generalize:
                if (UserManager.getInstance().isLoggedIn()) {
                    openGeneralizePage();
                } else {
                    if (UserManager.getInstance().getUser() != null) {
                        startActivityForResult(new Intent(getActivity(), Login2Activity.class), 1222);
                    } else {
                        startActivityForResult(new Intent(getActivity(), SelectActivity.class), 1222);
                    }
                }
                break;
            case R.id.historyOrder:
                // No login check here; openHistoryOrder makes its own.
                openHistoryOrder();
                break;
            case R.id.feedBack:
                // Feedback, help, help center and about need no login.
                IntentBuilder.create(getContext(), IdeaFeedbackActivity.class).start();
                break;
            case R.id.help:
                // The guide page opens in WebViewActivity with the dialog extra set to true.
                IntentBuilder.create(getActivity(), WebViewActivity.class)
                        .putStringExtra("url", ForexApi.appendNoHead(ForexApi.getIoGuideUrl()))
                        .putStringExtra("title", getString(R.string.setting_discrepancy_gold_help))
                        .putBooleanExtra("dialog", true)
                        .start();
                break;
            case R.id.helpCenter:
                IntentBuilder.create(getActivity(), HelpCenterActivity.class).start();
                break;
            case R.id.aboutUs:
                IntentBuilder.create(getActivity(), AboutUsActivity.class).start();
                break;
            default:
                break;
        }
    }

    private void handleRealNameClick() {
        // Single entry point for the real-name check, shared by onClick and the 520 result.
        checkRealNameStatus();
    }

    private void startWithdraw() {
        // Called only from fetchWithdrawableCards after bankCards is set. A null or empty list
        // shows the no-card dialog; otherwise the whole list goes in the parcelable extra "data".
        if (bankCards == null || bankCards.size() == 0) {
            showNoBankCardDialog();
        } else {
            Intent intent = new Intent(getActivity(), WithdrawActivity.class);
            intent.putParcelableArrayListExtra("data", bankCards);
            startActivity(intent);
        }
    }

    private void startDeposit() {
        startActivity(new Intent(getActivity(), DepositActivity.class));
    }

    private void checkRealNameStatus() {
        ForexApi.getUserAuthentication()
                .setErrorListener(this)
                .setListener(new ApiCallback<ApiResponse<RealNameInfo>>() {
                    @Override
                    public void onResponse(ApiResponse<RealNameInfo> response) {
                        RealNameInfo info = response.getData();
                        // A verified record opens the certification details; anything else,
                        // including a missing payload, opens the certification form, given the
                        // record when one exists, with request code 528.
                        if (info != null && info.isVerified()) {
                            Intent intent = new Intent(getActivity(), RealNameActivity.class);
                            intent.putExtra("data", info);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), RealNameCertificateActivity.class);
                            if (info != null) {
                                intent.putExtra("data", info);
                            }
                            startActivityForResult(intent, 528);
                        }
                    }
                })
                .request();
    }

    private void openHistoryOrder() {
        // The cast requires the host to be MainActivity and throws otherwise; 2 is the tab index
        // passed to showOrderTab. Unlike the other guarded actions, logged out always goes to
        // Login2Activity, even when no User is stored.
        if (UserManager.getInstance().isLoggedIn()) {
            ((MainActivity)getActivity()).showOrderTab(2);
        } else {
            startActivityForResult(new Intent(getActivity(), Login2Activity.class), 24);
        }
    }

    private void openTradingAccount() {
        // Logged out goes to login with 223, whose result calls this method again; logged in opens
        // TradingAccountActivity with 3008 so the balances are refetched on return.
        if (!UserManager.getInstance().isLoggedIn()) {

            if (UserManager.getInstance().getUser() != null) {
                startActivityForResult(new Intent(getActivity(), Login2Activity.class), 223);
            } else {
                startActivityForResult(new Intent(getActivity(), SelectActivity.class), 223);
            }

        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TradingAccountActivity.class);
            startActivityForResult(intent, 3008);
        }
    }

    private void fetchWithdrawableCards() {
        // Fetches the bank cards once and hands them to startWithdraw through the bankCards field;
        // the field is overwritten even when the response carries no list, which startWithdraw
        // treats as no cards.
        ForexApi.getBankCards()
                .setTag("MineFragment")
                .setErrorListener(this)
                .setListener(new ApiCallback<ApiResponse<ArrayList<BankCard>>>() {
                    @Override
                    public void onResponse(ApiResponse<ArrayList<BankCard>> response) {
                        bankCards = response.getData();
                        startWithdraw();
                    }
                })
                .requestOnce();
    }

    private void showNoBankCardDialog() {
        // Fixed notice with no title, image resource -1 and the cancel button hidden; confirming
        // runs an empty callback.
        UpdateDialogFragment.newInstance()
                .setDesc("\u60a8\u672a\u7ed1\u5b9a\u94f6\u884c\u5361\uff0c\u8bf7\u60a8\u5148\u7ed1\u5b9a\u94f6\u884c\u5361\u3002")
                .setTitle(null)
                .setImageRes(-1)
                .setHideCancel(true)
                .setAutoDismiss(false)
                .setCallback(new UpdateDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                })
                .show(getActivity().getSupportFragmentManager());
    }

    private TradingAccount findActiveAccount(List<TradingAccount> accounts) {
        // Returns the first account marked as currently used, or null if none is; the list must be
        // non-null, which updateSimulationAccount checks first.
        for (TradingAccount account : accounts) {
            if (account.isCurrentUseAccount()) {
                return account;
            }
        }
        return null;
    }

    private void updateBalances(User info) {
        // Skips painting with no user or when the fragment is hidden or not visible, so a fetch
        // finishing in the background leaves the old figures until the next repaint. Usable, total
        // profit and equity fill balance, earnings and net worth.
        if (info == null || isHidden() || !isVisible()) {
            return;
        }
        mBalance.setText(getString(R.string.money, DecimalUtils.formatPlain(info.getUsable())));
        mEarnings.setText(getString(R.string.money, DecimalUtils.formatPlain(info.getTotalProfit())));
        mRealWorth.setText(getString(R.string.money, DecimalUtils.formatPlain(info.getUserEquit())));
    }

    private void loadAvatar(User info) {
        // A null user leaves the image untouched. With a portrait URL the image loads at 45dp
        // square, rounded by RoundedImageTarget. Without one, the empty portrait value is still
        // passed to load and the branches differ only in placeholder: boy or girl icon when a sex
        // is stored, visitor icon otherwise.
        if (info != null) {
            if (!TextUtils.isEmpty(info.getUserPortrait())) {
                Glide.with(this)
                        .load(info.getUserPortrait())
                        .asBitmap()
                        .centerCrop()
                        .override((int) DimenUtils.dipToPx(45, getResources()), (int) DimenUtils.dipToPx(45, getResources()))
                        .placeholder(R.drawable.ic_user_info_head_visitor)
                        .into(new RoundedImageTarget(mUserHeadImage, getContext()));
            }else {
                if (!TextUtils.isEmpty(info.getChinaSex())) {
                    if (info.isMale()) {
                        Glide.with(this)
                                .load(info.getUserPortrait())
                                .asBitmap()
                                .centerCrop()
                                .placeholder(R.drawable.ic_user_info_head_boy)
                                .into(new RoundedImageTarget(mUserHeadImage, getContext()));
                    } else {
                        Glide.with(this)
                                .load(info.getUserPortrait())
                                .asBitmap()
                                .centerCrop()
                                .placeholder(R.drawable.ic_user_info_head_girl)
                                .into(new RoundedImageTarget(mUserHeadImage, getContext()));
                    }
                } else {
                    Glide.with(this)
                            .load(info.getUserPortrait())
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.drawable.ic_user_info_head_visitor)
                            .into(new RoundedImageTarget(mUserHeadImage, getContext()));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes accounts and balances on every resume while logged in; certification is
        // fetched only on the login broadcast.
        if (UserManager.getInstance().isLoggedIn()) {
            fetchSimulationAccounts();
            fetchAccountDetail();
        }
    }

}
