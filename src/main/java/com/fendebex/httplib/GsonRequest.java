package com.fendebex.httplib;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * A Volley request whose reply is parsed with Gson to the callback's type (a String type gets the
 * reply text as it is). The reply's cookies go to CookieStore. A reply that parses to null is
 * reported as NullResponseError (type 0).
 */
public class GsonRequest<T> extends Request<T> {

    private static final Gson gson = new Gson();

    private final RequestParams headers;
    private final QueryParams params;
    private final Type type;
    private final ResponseCallback<T> callback;
    private Response.ErrorListener errorListener;

    /**
     * @param params the form body of a POST (may be null)
     */
    public GsonRequest(int method, String url, RequestParams headers, QueryParams params, Type type,
                       ResponseCallback<T> callback) {
        super(method, url, null);
        this.headers = headers;
        this.params = params;
        this.type = type;
        this.callback = callback;
    }

    public ResponseCallback<T> getCallback() {
        return callback;
    }

    /** Also told of any error, after the callback. */
    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers.toMap() : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params != null ? params.toMap() : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        CookieStore.getInstance().saveCookies(response.headers);
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = type == String.class ? (T) text : (T) gson.fromJson(text, type);
            if (result == null) {
                return Response.error(new NullResponseError(0, "Response is null"));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        callback.deliverSuccess(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        callback.deliverError(error);
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
