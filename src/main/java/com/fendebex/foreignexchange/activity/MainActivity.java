/*
 * Hosts the four main tabs in a view pager driven by a bottom tab bar, and acts as the hub for
 * quotes, updates and notices. onCreate binds the views, builds the tabs, starts a version check
 * and binds MessageService. Fragments send quote subscriptions through onSubscribed and
 * onUnsubscribed, which either pass them to the service binder or queue them until the service
 * connects. A version check leads either to an update dialog, with APK download and install, or
 * straight to fetchNotice. fetchNotice shows the latest push notice in a web dialog unless its id
 * matches the one stored when a notice was last closed.
 */
package com.fendebex.foreignexchange.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendebex.foreignexchange.PreferenceStore;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.mine.Login2Activity;
import com.fendebex.foreignexchange.activity.mine.SelectActivity;
import com.fendebex.foreignexchange.dialog.ToastDialog;
import com.fendebex.foreignexchange.domain.DownloadProgress;
import com.fendebex.foreignexchange.domain.PushMessage;
import com.fendebex.foreignexchange.domain.VersionCheck;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.fragment.BaseFragment;
import com.fendebex.foreignexchange.fragment.MarketFragment;
import com.fendebex.foreignexchange.fragment.MineFragment;
import com.fendebex.foreignexchange.fragment.NewsFragment;
import com.fendebex.foreignexchange.fragment.OrderFragment;
import com.fendebex.foreignexchange.fragment.UpdateDialogFragment;
import com.fendebex.foreignexchange.netty.MessageService;
import com.fendebex.foreignexchange.netty.QuoteSubscriber;
import com.fendebex.foreignexchange.netty.SubscriptionListener;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.ApkDownloader;
import com.fendebex.foreignexchange.view.BottomTabs;
import com.fendebex.foreignexchange.view.LoadingDialog;
import com.fendebex.foreignexchange.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements SubscriptionListener {

    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.bottomTabs)
    BottomTabs mBottomTabs;

    /**
     * This is null until the service connects and again after it disconnects. Subscription calls
     * test it to choose between queuing a subscriber and passing it on.
     */
    private MessageService.LocalBinder messageBinder;

    private TabPagerAdapter pagerAdapter;
    private LoadingDialog loadingDialog;

    private ApkDownloader downloadTask;

    /**
     * Holds the tab that was showing before a login screen was launched, so a cancelled login can
     * return to it. It stays -1 until the first tab click.
     */
    private int lastTab = -1;

    // Subscribers registered before the message service is bound
    private List<QuoteSubscriber> pendingSubscribers = new ArrayList<>();

    /**
     * On connect, every queued subscriber is subscribed in order, and the list is cleared so none
     * is subscribed twice. On disconnect the binder is dropped, so later subscriptions queue
     * again.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            messageBinder = (MessageService.LocalBinder) service;
            for (QuoteSubscriber s : pendingSubscribers) {
                messageBinder.subscribe(s);
            }
            pendingSubscribers.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            messageBinder = null;
        }
    };
    /**
     * There is at most one notice dialog at a time. It is replaced by showPushDialog and nulled
     * when it is closed or the activity is destroyed.
     */
    private Dialog pushDialog;

    /**
     * A null Uri shows a failure dialog. Otherwise the system package installer opens with read
     * permission on the file, and NEW_TASK is set because the intent is started from a download
     * callback. In both branches a forced update ends this activity, either after the failure
     * dialog is dismissed or right after the installer is launched.
     */
    private void installApk(Uri data) {
        if (data == null) {
            ToastDialog.createWithIcon(this, "抱歉", "获取下载文件路径失败，请点击通知栏的下载进度通知进行安装。", R.drawable.ic_failed)
                    .setOnDismissListener(new ToastDialog.DismissCallback() {
                        @Override
                        public void onDismiss(Dialog dialog) {
                            if (forceUpdate) {
                                finish();
                            }
                        }
                    })
                    .showAutoDismiss(false);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if (forceUpdate) {
                finish();
            }
        }
    }

    /**
     * Set from the version check in handleUpdate, and read only on the install path.
     */
    private boolean forceUpdate = false;

    /**
     * Any earlier notice dialog is dismissed first. The new dialog cannot be cancelled, so only
     * the cancel view closes it. Type "h5" loads the content as a URL and "html" renders it as
     * markup; any other type leaves the web view empty.
     */
    private void showPushDialog(final PushMessage message) {
        if (pushDialog != null) {
            pushDialog.dismiss();
        }
        pushDialog = new Dialog(this, R.style.DialogTheme_NoTitle);
        pushDialog.setCancelable(false);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_push, null);
        TextView title = (TextView) view.findViewById(R.id.push_title);
        WebView webView = (WebView) view.findViewById(R.id.push_content);
        title.setText(message.getTitle());
        String content = message.getContent();
        if ("h5".equalsIgnoreCase(message.getType())) {
            webView.loadUrl(content);
        } else if ("html".equalsIgnoreCase(message.getType())) {
            webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
        }
        webView.setWebViewClient(new PushWebViewClient());
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pushDialog != null) {
                    // Saving the id makes fetchNotice skip this notice from now on, because it
                    // compares each new notice's id with the stored one.
                    PreferenceStore.getInstance().setPushId(message.getId());
                    pushDialog.dismiss();
                    pushDialog = null;
                }
            }
        });
        // The dialog is shown once the page content becomes visible
        pushDialog.setContentView(view);
    }

    private class PushWebViewClient extends WebViewClient {

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            com.orhanobut.logger.Logger.d("onPageCommitVisible", new Object[0]);
            // The dialog is gone when the screen was destroyed or the notice closed meanwhile
            if (pushDialog != null) {
                pushDialog.show();
            }
        }

        /**
         * Every link in the notice opens in WebViewActivity instead. Returning true stops the
         * dialog's own web view from navigating.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", getString(R.string.alipay));
            startActivity(intent);
            return true;
        }
    }

    /**
     * When isLast() is true, an update dialog is shown; otherwise the flow goes straight to
     * fetchNotice. A forced update hides the cancel button and disables auto-dismiss, so the
     * dialog stays open. Cancelling moves on to notices. Confirming with an empty URL does
     * nothing.
     */
    private void handleUpdate(final VersionCheck versionCheck) {

        if (versionCheck.isLast()) {
            forceUpdate = versionCheck.isForced();
            String desc = versionCheck.getDescription();
            if (TextUtils.isEmpty(desc)) {
                desc = "有新的版本可以更新了";
            }

            UpdateDialogFragment.newInstance()
                    .setDesc(desc)
                    .setTitle("有新版本更新！")
                    .setImageRes(R.drawable.ic_update)
                    .setListener(new UpdateDialogFragment.UpdateDialogListener() {
                        @Override
                        public void onCancel() {
                            fetchNotice();
                        }

                        @Override
                        public void onConfirm() {
                            String downloadUrl = versionCheck.getDownloadUrl();
                            if (!TextUtils.isEmpty(downloadUrl)) {
                                downloadApk(downloadUrl);
                            }
                        }
                    })
                    .setHideCancel(versionCheck.isForced())
                    .setAutoDismiss(!versionCheck.isForced())
                    .show(getSupportFragmentManager());
        } else {
            fetchNotice();
        }
    }

    /**
     * The task is kept in a field so onDestroy can unregister its receivers. The loading dialog is
     * created when the download starts, updated on each progress report, and dismissed before
     * installApk runs.
     */
    private void downloadApk(String downloadUrl) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadTask = new ApkDownloader(downloadManager, downloadUrl);
        downloadTask.setListener(new ApkDownloader.DownloadCallback() {
            @Override
            public void onDownloadStart() {
                loadingDialog = new LoadingDialog(MainActivity.this, R.style.dialog_loading);
                loadingDialog.show();
            }

            @Override
            public void onDownloadComplete(Uri apkUri) {
                loadingDialog.dismiss();
                installApk(apkUri);
            }

            @Override
            public void onProgress(DownloadProgress progress) {
                loadingDialog.updateProgress(progress);
            }
        });
        downloadTask.startDownload(this);
    }

    /**
     * An offscreen limit of 3 keeps the current page plus the other three alive, so all four
     * fragments survive and getFragment can find them by tag.
     */
    private void setupTabs() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setOffscreenPageLimit(3);
        // Swiping or programmatic page changes keep the bottom tab bar in step with the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mBottomTabs.setSelectedTab(position);
            }
        });
        // Clicking the tab that is already showing does nothing. Tab 0 also refreshes the notice
        // and the market banners. Tab 1 requires login: without it, Login2Activity opens when a
        // stored user exists and SelectActivity opens otherwise. Both use request code 1012, and
        // the tab does not change until onActivityResult.
        mBottomTabs.setOnTabClickListener(new BottomTabs.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                if (mViewPager.getCurrentItem() != position) {
                    if (position == 0) {
                        fetchNotice();
                        if (pagerAdapter != null) {
                            Fragment fragment = pagerAdapter.getFragment(0);
                            if (fragment instanceof MarketFragment) {
                                ((MarketFragment) fragment).loadBanners();
                            }
                        }
                    }

                    // The current tab is saved before any switch, so a cancelled login can restore
                    // it.
                    lastTab = mViewPager.getCurrentItem();
                    if (!UserManager.getInstance().isLoggedIn() && position == 1) {
                        if(UserManager.getInstance().getUser() != null){
                            startActivityForResult(new Intent(getActivity(), Login2Activity.class), 1012);
                        }else {
                            startActivityForResult(new Intent(getActivity(), SelectActivity.class), 1012);
                        }
                    } else {
                        mBottomTabs.setSelectedTab(position);
                        mViewPager.setCurrentItem(position, false);
                    }
                }
            }
        });
        // The adapter is set after both listeners are attached, and the pager starts on the market
        // tab.
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Sends a 0 and the string "48" to the version endpoint, and passes the result to
     * handleUpdate.
     */
    private void checkUpdate() {
        ForexApi.checkVersion(0, String.valueOf(48))
                .setTag(TAG)
                .setCallback(this)
                .setListener(new DataCallback<VersionCheck>() {

                    @Override
                    public void onDataSuccess(VersionCheck versionCheck) {
                        handleUpdate(versionCheck);
                    }

                    @Override
                    protected void broadcastTokenExpired(String s) {
                        super.broadcastTokenExpired(s);
                    }
                })
                .request();
    }

    @Override
    public void onSubscribed(QuoteSubscriber subscriber) {
        // Before the service connects, subscribers wait in pendingSubscribers and are flushed by
        // onServiceConnected.
        if (messageBinder == null) {
            pendingSubscribers.add(subscriber);
        } else {
            messageBinder.subscribe(subscriber);
        }
    }

    @Override
    public void onUnsubscribed(QuoteSubscriber subscriber) {
        // A subscriber removed before the service connects is dropped from the queue, so it never
        // reaches the service.
        if (messageBinder == null) {
            pendingSubscribers.remove(subscriber);
        } else {
            messageBinder.unsubscribe(subscriber);
        }
    }

    /**
     * Positions 0 to 3 create the Market, Order, News and Mine fragments. getCount returns 4, so
     * no other position is requested.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        FragmentManager fragmentManager;

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MarketFragment();
                    break;
                case 1:
                    fragment = new OrderFragment();
                    break;
                case 2:
                    fragment = new NewsFragment();
                    break;
                case 3:
                    fragment = new MineFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

        // Looks up a fragment by the tag the pager adapter assigns to it
        Fragment getFragment(int position) {
            // For position 1 the tag is "android:switcher:" plus the pager's id, then ":1". The
            // lookup returns null if that page has not been created yet.
            return fragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        }
    }

    /**
     * Switches to the order tab without the login check that tab clicks apply. The sub-tab is set
     * only if the order fragment already exists. pagerAdapter must have been set up in onCreate
     * first.
     */
    public void showOrderTab(int tab) {
        mViewPager.setCurrentItem(1, false);
        OrderFragment fragment = (OrderFragment) pagerAdapter.getFragment(1);
        if (fragment != null) {
            fragment.setCurrentTab(tab);
        }
    }

    /**
     * A notice is shown only when the response succeeds, carries data, and has an id that differs,
     * ignoring case, from the stored id. This is called when no update is offered, when the update
     * dialog is cancelled, and on a switch to tab 0.
     */
    public void fetchNotice() {
        ForexApi.getLastPushInfo()
                .setTag(TAG)
                .setCallback(this)
                .setListener(new ApiCallback<ApiResponse<PushMessage>>() {
                    @Override
                    public void onResponse(ApiResponse<PushMessage> response) {
                        PushMessage data = response.getData();
                        if (response.isSuccess()) {
                            if (data != null) {
                                if (!PreferenceStore.getInstance().getPushId().equalsIgnoreCase(data.getId())) {
                                    showPushDialog(response.getData());
                                }
                            }
                        }
                    }
                })
                .requestOnce();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: a user on tab 2 taps tab 1 while logged out, so lastTab is 2. A successful
        // login refreshes holdings and shows tab 1, while a cancel returns to tab 2. Other result
        // codes leave the tabs as they are.
        if (requestCode == 1012 && resultCode == Activity.RESULT_OK) {
            if (pagerAdapter != null) {
                Fragment fragment = pagerAdapter.getFragment(1);
                if (fragment instanceof OrderFragment) {
                    ((OrderFragment) fragment).refreshHoldingOrders();
                }
                mBottomTabs.setSelectedTab(1);
                mViewPager.setCurrentItem(1, false);
            }
        } else if (requestCode == 1012 && resultCode == Activity.RESULT_CANCELED) {
            mBottomTabs.setSelectedTab(lastTab);
            mViewPager.setCurrentItem(lastTab, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run before setupTabs, which uses mViewPager and mBottomTabs. The
        // service is bound last, and subscriptions made before it connects are queued.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setupTabs();
        checkUpdate();
        bindService(new Intent(this, MessageService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Closes any notice dialog, stops listening for download events and unbinds the service.
        // The same connection object was passed to bindService in onCreate.
        super.onDestroy();
        if (pushDialog != null) {
            pushDialog.dismiss();
            pushDialog = null;
        }
        if (downloadTask != null) {
            downloadTask.unregisterReceivers();
        }
        unbindService(serviceConnection);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

}
