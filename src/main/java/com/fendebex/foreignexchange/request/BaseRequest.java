/*
 * Builds and sends one request through the httplib queue. The URL is getBaseUrl() plus the path,
 * with GET parameters appended, and sendRequest adds any stored cookie, wires up the
 * ResponseCallback and enqueues a GsonRequest. The fluent setters must run before request() or
 * requestOnce(), because both read the fields at send time. A static set of tag#url keys lets
 * requestOnce skip duplicates; a key leaves the set when the callback reports a cache save or when
 * cancel(tag) runs.
 */
package com.fendebex.foreignexchange.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.fendebex.httplib.ApiRequest;
import com.fendebex.httplib.CookieStore;
import com.fendebex.httplib.GsonRequest;
import com.fendebex.httplib.QueryParams;
import com.fendebex.httplib.RequestParams;
import com.fendebex.httplib.ResponseCallback;
import com.fendebex.httplib.ResultListener;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BaseRequest extends ApiRequest {
    private static String baseUrl;
    /**
     * Keys have the form tag + "#" + url. Every access, here and in CacheRemover, synchronizes on
     * the set itself.
     */
    private static Set<String> pendingRequests = new HashSet<>();

    private String path;
    private QueryParams params;
    private int method;
    /**
     * Empty by default. It is set on the Volley request so cancel can match it, and it is used as
     * the prefix of the pending key.
     */
    private String tag;

    /**
     * Reaches the callback only when setListener supplied one; the fallback callback built in
     * sendRequest never gets it.
     */
    private ResultListener listener;
    private ResponseCallback<?> callback;
    private Response.ErrorListener errorListener;

    protected BaseRequest(int method, String path, QueryParams params) {
        this(method, path, params, 0);
    }

    protected BaseRequest(int method, String path, QueryParams params, int priority) {
        this.path = path;
        this.params = params;
        this.method = method;
        this.tag = "";
    }

    protected BaseRequest(String path, QueryParams params) {
        this(Request.Method.POST, path, params, 0);
    }

    /**
     * Rebuilds the key in the same tag#url form that requestOnce adds, so a reported save frees
     * that tag and url for the next requestOnce.
     */
    private static class CacheRemover implements ResponseCallback.CacheSaveListener {
        @Override
        public void onCacheSave(String tag, String url) {
            if (pendingRequests != null) {
                synchronized (pendingRequests) {
                    pendingRequests.remove(tag + "#" + url);
                }
            }
        }
    }

    public static String getBaseUrl() {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://m.fx-trade.example";
        }
        // The system property forex.baseUrl, when set, points the app at another server (the
        // stand-in API on this machine).
        return System.getProperty("forex.baseUrl", baseUrl);
    }

    /**
     * For GET, params.toString() is appended directly and no separator is added here. The params
     * are then cleared, so a second request() on the same GET instance sends the bare path without
     * its query.
     */
    private String buildUrl() {
        String url = new StringBuilder(getBaseUrl()).append(path).toString();
        // GET parameters go into the url and are not sent again as a body
        if (method == Request.Method.GET && params != null) {
            url = url + params.toString();
            params = null;
        }
        return url;
    }

    private void sendRequest(String url) {
        RequestParams headers = new RequestParams();
        String cookie = CookieStore.getInstance().getCookieHeader();
        if (!TextUtils.isEmpty(cookie)) {
            headers.addParam("Cookie", cookie);
        }
        Type type;
        if (this.callback != null) {
            callback.setCacheKey(url);
            callback.setCacheSaveListener(new CacheRemover());
            callback.setTag(tag);
            callback.setResultListener(listener);
            type = callback.getResultType();
        } else {
            // With no callback set, a no-op one is still built so that GsonRequest gets a result
            // type and the cache wiring. It replaces the null field.
            callback = new ResponseCallback<Object>() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onError(VolleyError error) {

                }
            };
            callback.setCacheKey(url);
            callback.setCacheSaveListener(new CacheRemover());
            callback.setTag(tag);
            type = callback.getResultType();
        }
        GsonRequest<Object> request = new GsonRequest(method, url, headers, params, type, callback);
        request.setTag(tag);
        if (errorListener != null) {
            request.setErrorListener(errorListener);
        }
        enqueue(request);
    }

    public static void cancel(String tag) {
        cancel(tag, false);
    }

    /**
     * As cancel(tag); with keepQuiet the tag's quiet requests, whose ApiCallback shows the user
     * nothing (ApiCallback(false)), are left to complete.
     */
    public static void cancel(final String tag, final boolean keepQuiet) {
        // The filter runs over the queued requests. It matches the exact tag and, with keepQuiet,
        // skips any request whose callback is an ApiCallback built with showErrorToast false.
        // Callbacks that are not ApiCallbacks never count as quiet.
        cancelRequests(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                ResponseCallback<?> callback = ((GsonRequest<?>) request).getCallback();
                boolean quiet = callback instanceof ApiCallback && !((ApiCallback<?>) callback).isShowErrorToast();
                return tag != null && tag.equals(request.getTag()) && !(keepQuiet && quiet);
            }
        });
        // The tag's pending keys are dropped even for quiet requests that were left running. The
        // "#" in the prefix stops tag "home" from clearing the keys of tag "homepage".
        synchronized (pendingRequests) {
            Iterator<String> iterator = pendingRequests.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().startsWith(tag + "#")) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Sends the request only if no request with the same tag and url is still pending.
     */
    public void requestOnce() {
        // The URL is built inside the lock so that two callers cannot both add the same key.
        // Example: with tag "quotes", a second call made while "quotes#<url>" is still pending
        // gets false from add() and sends nothing.
        synchronized (pendingRequests) {
            String url = buildUrl();
            if (pendingRequests.add(tag + "#" + url)) {
                sendRequest(url);
            }
        }
    }

    public void request() {
        sendRequest(buildUrl());
    }

    public BaseRequest setListener(ResponseCallback<?> callback) {
        this.callback = callback;
        return this;
    }

    public BaseRequest setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public BaseRequest setCallback(ResultListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
