/*
 * Base callback for API responses. onSuccess first checks whether the reply signals an expired
 * token; if it does, it sends a local broadcast instead of delivering the data, and otherwise the
 * data goes to the subclass's onResponse. onError maps the Volley error type to a string resource
 * and shows it as a toast when showErrorToast is set. Subclasses read that flag, and so does
 * BaseRequest.cancel, which can leave running the requests whose callback has it off.
 */
package com.fendebex.foreignexchange.request;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fendebex.foreignexchange.App;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.util.ToastUtils;
import com.fendebex.httplib.NullResponseError;
import com.fendebex.httplib.ResponseCallback;

public abstract class ApiCallback<T> extends ResponseCallback<T> {
    /**
     * Defaults to true. False makes the callback quiet: it shows no error toasts here, nor in
     * subclasses that check isShowErrorToast.
     */
    private boolean showErrorToast = true;

    public ApiCallback() {
        this.showErrorToast = true;
    }

    public ApiCallback(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app process that are
     * registered for this action get it. The message travels under the token_expired_msg extra.
     */
    protected void broadcastTokenExpired(String msg) {
        Intent intent = new Intent("com.fendebex.fx.token_expired");
        intent.putExtra("token_expired_msg", msg);
        LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
    }

    public boolean isShowErrorToast() {
        return showErrorToast;
    }

    /**
     * Receives only data that was not recognised as an expired-token reply.
     */
    public abstract void onResponse(T data);

    @Override
    public void onSuccess(T data) {
        if (data instanceof ApiResponse) {
            if (((ApiResponse) data).isTokenExpired()) {
                broadcastTokenExpired(((ApiResponse) data).getMsg());
            } else {
                onResponse(data);
            }
        } else if (data instanceof String) {
            // plain string responses are still checked for an expired token
            if (((String) data).indexOf("code") != -1) {
                // The String is parsed only when it contains "code". Text that is not valid JSON,
                // or whose token has not expired, goes to onResponse unchanged.
                try {
                    ApiResponse apiResponse =
                            (new Gson()).fromJson((String) data, ApiResponse.class);
                    if (apiResponse.isTokenExpired()) {
                        broadcastTokenExpired(apiResponse.getMsg());
                        // Unlike the ApiResponse branch above, this path also logs the user out
                        // after the broadcast.
                        UserManager.getInstance().logout();
                    } else {
                        onResponse(data);
                    }
                } catch (JsonSyntaxException e) {
                    onResponse(data);
                }
            } else {
                onResponse(data);
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Starts as the network message. NetworkError, and any VolleyError type not matched below
        // such as AuthFailureError, keep it.
        int id = R.string.api_error_network;
        error.printStackTrace();
        if (error instanceof NullResponseError) {
            id = R.string.api_error_null;
            if (((NullResponseError) error).isRespDataNull()) {
                id = R.string.api_error_null_1;
            }
        } else if (error instanceof TimeoutError) {
            id = R.string.api_error_timeout;
        } else if (error instanceof ParseError) {
            id = R.string.api_error_parse;
        } else if (error instanceof NetworkError) {
            // keeps the network error message
        } else if (error instanceof ServerError) {
            id = R.string.api_error_server;
        }
        // The stack trace is printed either way; with the toast off, this method reports the error
        // no further and calls no other hook.
        if (showErrorToast) {
            ToastUtils.showLong(id);
        }
    }
}
