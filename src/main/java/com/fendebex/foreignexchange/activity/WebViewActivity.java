/*
 * Shows a web page, inline HTML or a description string from the launching intent in a WebView,
 * with a title bar, a progress bar and an error page with a refresh button. onCreate binds the
 * views, loadIntent reads the intent into url, title, cookie and html, and initWebView writes the
 * cookies, configures the WebView and its clients, then calls loadContent. PageClient and
 * ConnectionListener share the loadSuccess flag: a page start and main-page errors set it, a page
 * finish shows the page or the error page from it, and a network change reloads after a failed
 * load.
 */
package com.fendebex.foreignexchange.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.orhanobut.logger.Logger;
import com.fendebex.foreignexchange.AppJs;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.fragment.UpdateDialogFragment;
import com.fendebex.foreignexchange.util.Network;
import com.fendebex.foreignexchange.view.TitleBar;
import com.fendebex.httplib.CookieStore;

import java.net.URISyntaxException;
import java.util.List;

public class WebViewActivity extends BaseActivity {
    /**
     * Intent keys: a newline-separated cookie string, a flag for loading the "desc data" extra as
     * HTML, and a flag that keeps the intent's title instead of the page's.
     */
    public static String COOKIE_EXTRA = "rawCookie";
    public static String LOAD_DATA_EXTRA = "load data";
    public static String CHANGE_TITLE_EXTRA = "change title";
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.refreshButton)
    Button mRefreshButton;
    @BindView(R.id.errorPage)
    LinearLayout mErrorPage;
    @BindView(R.id.descTitle)
    TextView mDescTitle;

    /**
     * Filled by loadIntent; url is also overwritten by every page that starts loading, so the
     * error checks compare against the current page.
     */
    protected String url, title, cookie, html;
    /**
     * True unless the current page failed; written by PageClient and read by ConnectionListener
     * and onPageFinished.
     */
    private boolean loadSuccess;
    private BroadcastReceiver connectionListener;

    /**
     * Inserts the bitmap into the media store, asks the scanner to index it, then reads the file
     * path of the new row back to show it in a toast; if the path query throws or finds no row, no
     * toast is shown.
     */
    private void saveImage(Bitmap bitmap) {
        // 首先保存图片
        String fileName ="etonghui"+System.currentTimeMillis();
        String url = MediaStore.Images.Media.insertImage(
                getContentResolver(), bitmap, fileName, "share");
        // null when the media store took no image (no storage right, or a picture it can't decode)
        if (url == null) {
            return;
        }
        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse(url)));
        String filePath = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(Uri.parse(url), proj,null,null,null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                filePath = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        if (filePath!=null){
            Toast.makeText(this, "图片已保存至"+filePath, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * True only for the exact lowercase scheme alipays.
     */
    private boolean isAlipayUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme().equals("alipays");
    }

    private void normalizeUrl() {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = "http://" + url;
        }
    }

    /**
     * 将按行分隔的Cookie写入到指定url下
     * @param cookie
     * @param url
     */
    protected void setCookies(String cookie, String url) {
        // Each line of cookie becomes one setCookie call for url, then the cookies are persisted
        // with flush on Lollipop and later or CookieSyncManager.sync before that; nothing happens
        // if either argument is empty.
        if (!TextUtils.isEmpty(cookie) && !TextUtils.isEmpty(url)) {
            String[] cookies = cookie.split("\n");
            CookieManager.getInstance().setAcceptCookie(true);
            for (String aCookie : cookies) {
                CookieManager.getInstance().setCookie(url, aCookie);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    /**
     * Returns true when the URL was handled here, so the WebView should not load it. An alipays
     * URL that parses as an intent URI is always consumed, whether or not an app was found; one
     * that fails to parse falls through to false and loads normally. A URL containing the finance
     * page path ends the activity with RESULT_OK.
     */
    protected boolean handleCustomUrl(WebView view, String url) {
        if (isAlipayUrl(url)) {
            Intent intent = null;
            try {
                intent = Intent.parseUri(url,
                        Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                Logger.d(e.toString());
            }
            if (intent != null) {
                // 判断手机中是否有支持处理的app
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component makes the intent resolve implicitly, so only matching
                // browsable activities are found instead of a class named inside the URI.
                intent.setComponent(null);
                List<ResolveInfo> resolves = getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if (resolves.size() > 0) {
                    // Request code 1024 is matched in onActivityResult, which finishes this
                    // activity once the payment app returns.
                    startActivityForResult(intent, 1024);
                } else {
                    Toast.makeText(this, "对不起，您还没有安装支付宝。", Toast.LENGTH_SHORT).show();
                }
                return true;
            }

        }else if(url.contains("user/finance/page.do")){
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        }

        return false;
    }

    /**
     * Must run after ButterKnife.bind, since it writes mDescTitle and mTitleBar, and before
     * initWebView, which reads url and cookie.
     */
    protected void loadIntent(Intent intent) {
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        // In light mode the page is asked for its white theme: "_white" goes before the first
        // ".html", e.g. pay.html?x=1 becomes pay_white.html?x=1; without .html a color parameter
        // is appended, e.g. list?x=1 becomes list?x=1&color=white and list becomes
        // list?color=white.
        if (!TextUtils.isEmpty(url) && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
            int i = url.indexOf(".html");
            StringBuilder stringBuilder = new StringBuilder(url);
            if (i != -1) {
                url = stringBuilder.insert(i, "_white").toString();
            } else {
                url = stringBuilder.append(url.contains("?") ? "&" : "?").append("color=white").toString();
            }
        }
        cookie = intent.getStringExtra(COOKIE_EXTRA);
        html = intent.getStringExtra("html");

        // The dialog only shows a notice with no cancel button; its confirm callback does nothing.
        if (intent.getBooleanExtra("dialog", false)) {
            UpdateDialogFragment.newInstance().setDesc("开户后MT4官网地址将\n发送至您的开户邮箱")
                    .setTitle("")
                    .setHideCancel(true)
                    .setAutoDismiss(false)
                    .setCallback(new UpdateDialogFragment.ConfirmListener() {
                        @Override
                        public void onConfirm() {

                        }
                    })
                    .show(getSupportFragmentManager());
        }
        // The description banner is read from the activity's own intent rather than the argument,
        // shown when non-empty and hidden otherwise.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("desc title"))) {
            mDescTitle.setVisibility(View.VISIBLE);
            mDescTitle.setText(getIntent().getStringExtra("desc title"));
        } else {
            mDescTitle.setVisibility(View.GONE);
        }

        mTitleBar.setTitle(title);
        normalizeUrl();
    }

    /**
     * Saves the image under a long press: http and https addresses are fetched as a bitmap with
     * Glide and saved once ready, data URIs are decoded right away, and any other scheme is
     * ignored.
     */
    public void saveImageFromUrl(String url) {
        if (url.startsWith("http")) {
            SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    saveImage(resource);
                }
            };
            Glide.with(this).load(url).asBitmap().into(simpleTarget);
        } else if (url.startsWith("data")){
            // Takes the text after the first comma of a data URI, e.g. data:image/png;base64,AAAA
            // gives AAAA, and base64-decodes it into image bytes.
            byte[] bytes = Base64.decode(url.split(",")[1].getBytes(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            saveImage(bitmap);
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Detaches the WebView from its parent before stopping and destroying it; errors from destroy
     * are logged rather than thrown, so onDestroy still completes.
     */
    public void destroyWebView() {
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.loadUrl(null);
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {
                Logger.d(ex.toString());
            }
        }
    }

    /**
     * Sets up in order: cookies first, so the first request carries them, then settings, the JS
     * bridge and the clients, and only then loadContent. If the intent brought no cookie, the
     * cookies held by the shared CookieStore are used.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        // Cookie存储
        String cookie = TextUtils.isEmpty(this.cookie) ? CookieStore.getInstance().getCookies() : this.cookie;
        setCookies(cookie, this.url);

        WebSettings webSettings = this.mWebView.getSettings();
        // 支持JavaScript。
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置User-Agent
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " ###" + getString(R.string.android_web_agent) + "/1.0");
        // 图片自动加载
        webSettings.setLoadsImagesAutomatically(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        // Pages loaded from the description string skip the wide viewport, DOM storage and
        // rendering settings.
        if (!getIntent().getBooleanExtra(LOAD_DATA_EXTRA, false)) {
            // 设置渲染优先级
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // 设置平滑过渡
            webSettings.setEnableSmoothTransition(true);
            // 网页LocalStorage支持
            webSettings.setDomStorageEnabled(true);
            /*使网页满屏*/
            webSettings.setUseWideViewPort(true);
        }
        // History, cache and form data are cleared on each setup so nothing from an earlier
        // session carries over.
        this.mWebView.clearHistory();
        this.mWebView.clearCache(true);
        this.mWebView.clearFormData();
        this.mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // 添加H5方法供JS调用
        this.mWebView.addJavascriptInterface(new AppJs(this), "AppJs");
        // Hardware layers from KitKat on, software layers below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            this.mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        PageClient pageClient = new PageClient();
        this.mWebView.setWebViewClient(pageClient);
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides; any lower value shows it again, so a reload or a new page
                // brings it back.
                if (newProgress == 100) {
                    mProgress.setVisibility(View.GONE);
                } else {
                    if (mProgress.getVisibility() == View.GONE) {
                        mProgress.setVisibility(View.VISIBLE);
                    }
                    mProgress.setProgress(newProgress);
                }
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to an outside app that can view the URL; if none resolves,
                // the download is dropped without notice.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        //长按保存图片
        this.mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = mWebView.getHitTestResult();
                if (null != result) {
                    int type = result.getType();
                    // Only image hits, plain or wrapped in a link, are saved; getExtra holds the
                    // image's URL.
                    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult
                            .SRC_IMAGE_ANCHOR_TYPE) // 处理长按图片的菜单项
                    {
                        // 获取图片的路径
                        String saveImgUrl = result.getExtra();
                        saveImageFromUrl(saveImgUrl);
                    }
                }
                // Always consumes the long press, so the WebView's own long-press handling never
                // runs, even when no image was hit.
                return true;
            }
        });

        loadContent();
    }

    /**
     * Picks one source in priority order: the description string when LOAD_DATA_EXTRA is set, else
     * url, else html; with none of them, the WebView stays blank.
     */
    protected void loadContent() {
        if (getIntent().getBooleanExtra(LOAD_DATA_EXTRA, false)) {
            String descData = getIntent().getStringExtra("desc data");
            mWebView.loadDataWithBaseURL("", descData, "text/html", "utf-8", "");

        } else if (!TextUtils.isEmpty(this.url)) {
            this.mWebView.loadUrl(this.url);
        } else if (!TextUtils.isEmpty(this.html)) {
            this.mWebView.loadData(this.html, "text/html", "utf-8");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the payment app started with 1024 ends this activity with
        // RESULT_CANCELED.
        if (requestCode == 1024) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through WebView history before leaving the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.refreshButton)
    public void onClick() {
        mWebView.reload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        connectionListener = new ConnectionListener();
        // Starts true so the first page is shown unless its load fails.
        this.loadSuccess = true;
        loadIntent(getIntent());
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The network receiver is registered in onPostResume and removed here, so reloads only
        // happen while the activity is in front.
        Network.unregisterNetworkChangeReceiver(this, connectionListener);
        mWebView.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Network.registerNetworkChangeReceiver(this, connectionListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    /**
     * Subclasses return false to always keep the title from the intent.
     */
    protected boolean useWebTitle() {
        return true;
    }

    private class ConnectionListener extends Network.NetworkChangeReceiver {
        @Override
        protected void onConnectionChanged(int type) {
            // A type above zero is treated as connected; a reload is tried only after a failed
            // load.
            if (type > 0 && !loadSuccess && mWebView != null) {
                mWebView.reload();
            }
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.d("onPageFinished = " + url);
            //详情内容页按皮肤设置背景色
            if (getIntent().getBooleanExtra(LOAD_DATA_EXTRA, false)) {
                // On description pages, a script sets the body background to match night or light
                // mode after the page loads.
                String js = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES ? "javascript:(function() { document.body.style.background='#252021'; " +
                        "document.body.style.webkitTextFillColor='#FFFFFF'; })();" :
                        "javascript:(function() { document.body.style.background='#F0F0F0';})();";
                mWebView.loadUrl(js);
            }
            // loadSuccess was settled for this page by onPageStarted and onReceivedError and picks
            // the page or the error view.
            if (loadSuccess) {
                mWebView.setVisibility(View.VISIBLE);
                mErrorPage.setVisibility(View.GONE);
            } else {
                mWebView.setVisibility(View.GONE);
                mErrorPage.setVisibility(View.VISIBLE);
            }
            if (useWebTitle()) {
                // The page's title replaces the stored title unless CHANGE_TITLE_EXTRA is set, or
                // the title is empty or appears inside the URL, e.g. when it is just the address.
                if (!getIntent().getBooleanExtra(CHANGE_TITLE_EXTRA, false)) {
                    String webTitle = view.getTitle();
                    if (!TextUtils.isEmpty(webTitle) && !url.contains(webTitle)) {
                        title = webTitle;
                    }
                    mTitleBar.setTitle(title);
                } else {
                    mTitleBar.setTitle(title);
                }
            } else {
                mTitleBar.setTitle(title);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.d("onPageStarted = " + url);
            // Each load starts as successful and is marked failed at once, with loading stopped,
            // when no network is available.
            loadSuccess = true;
            WebViewActivity.this.url = url;
            if (!Network.isAvailable()) {
                loadSuccess = false;
                mWebView.stopLoading();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String
                failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.d("onReceivedError = " + description);
            // Only errors on the current main URL count; failures of images or scripts on the page
            // leave loadSuccess as it is. WebViewClient error codes are negative, so any of them
            // matches.
            if (url.equalsIgnoreCase(failingUrl)) {
                if (errorCode <= -1) {
                    loadSuccess = false;
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError
                error) {
            super.onReceivedError(view, request, error);
            Logger.d("onReceivedError = " + error.toString());
            // The request-based callback is only used from Marshmallow on; older versions report
            // through the overload above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String failingUrl = request.getUrl().toString();
                if (url.equalsIgnoreCase(failingUrl)) {
                    if (error.getErrorCode() <= -1) {
                        loadSuccess = false;
                    }
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load.
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest
                request) {
            // A request for the finance page from anywhere ends the activity with RESULT_OK; each
            // overload checks the API level so only one of them acts on a given device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.getUrl().toString().contains("user/finance/page.do")) {
                setResult(Activity.RESULT_OK);
                finish();
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && url.contains("user/finance/page.do")) {
                setResult(Activity.RESULT_OK);
                finish();
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d("shouldOverrideUrlLoading = " + url);
            // handleCustomUrl decides first; otherwise the default WebViewClient choice applies.
            return handleCustomUrl(view, url) || super.shouldOverrideUrlLoading(view, url);
        }
    }
}
