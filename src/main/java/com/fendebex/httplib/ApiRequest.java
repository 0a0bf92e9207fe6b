package com.fendebex.httplib;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.io.File;

/**
 * The base of the app's requests: one Volley queue for all of them, built on first use from the
 * cache dir (no Context needed).
 */
public class ApiRequest {

    private static File cacheDir;
    private static RequestQueue requestQueue;

    /** Where the queue keeps its disk cache; set before the first request (App.onCreate). */
    public static void setCacheDir(File dir) {
        cacheDir = dir;
    }

    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            Cache cache = cacheDir != null ? new DiskBasedCache(new File(cacheDir, "volley")) : new NoCache();
            requestQueue = new RequestQueue(cache, new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    protected void enqueue(GsonRequest<?> request) {
        getRequestQueue().add(request);
    }

    /** Drops the queued and running requests with this tag; their callbacks are not called. */
    public static void cancelRequests(final String tag) {
        cancelRequests(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return tag != null && tag.equals(request.getTag());
            }
        });
    }

    /** Drops the queued and running requests that the filter picks; their callbacks are not called. */
    public static void cancelRequests(RequestQueue.RequestFilter filter) {
        RequestQueue queue;
        synchronized (ApiRequest.class) {
            queue = requestQueue;
        }
        if (queue == null) {
            return;
        }
        queue.cancelAll(filter);
    }
}
