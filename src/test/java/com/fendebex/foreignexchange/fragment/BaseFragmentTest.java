/*
 * Tests two parts of BaseFragment hosted in a BaseActivity. Removing the fragment cancels requests
 * tagged with its name without blocking later requests with the same tag, and a Volley error
 * passed to onErrorResponse is shown as a toast. Screen is the smallest BaseFragment with a view,
 * and Replies records each successful reply so a test can tell which listeners ran.
 */
package com.fendebex.foreignexchange.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.TimeoutError;
import com.fendebex.foreignexchange.App;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.httplib.ResponseCallback;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.api.ApiServer;
import stub.api.Market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BaseFragmentTest {

    /**
     * Public and static so the fragment manager can recreate it; its view is an empty FrameLayout.
     */
    public static class Screen extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getContext());
        }
    }

    /**
     * onError ignores failures, so an error leaves replies empty, just as a cancelled request
     * does.
     */
    static class Replies<T> extends ResponseCallback<T> {
        final List<T> replies = new ArrayList<>();

        @Override
        public void onSuccess(T data) {
            replies.add(data);
        }

        @Override
        public void onError(VolleyError error) {
        }
    }

    @Test
    public void closingTheViewCancelsTheScreensRequestsAndLetsThemBeSentAgain() throws Exception {
        // A local ApiServer with one Market; forex.baseUrl points ForexApi at it, and the finally
        // block closes it and clears the property so later tests do not reach a closed server.
        ApiServer server = new ApiServer(new Market(1)).start();
        System.setProperty("forex.baseUrl", server.getBaseUrl());
        try {
            BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
            Screen screen = new Screen();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
            Replies<ApiResponse<Object>> cancelled = new Replies<ApiResponse<Object>>() {};
            // The tag equals the fragment's simple class name; removing the fragment on the next
            // line must cancel this request.
            ForexApi.getHallVariety().setTag("Screen").setListener(cancelled).requestOnce();
            activity.getSupportFragmentManager().beginTransaction().remove(screen).commitNow();

            final Replies<ApiResponse<Object>> again = new Replies<ApiResponse<Object>>() {};
            // A request with the same tag sent after the removal must still go through.
            ForexApi.getHallVariety().setTag("Screen").setListener(again).requestOnce();
            // Replies are delivered on the main looper, so the loop idles it every 10 ms for up to
            // 10 s.
            long end = System.currentTimeMillis() + 10000;
            while (again.replies.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(1, again.replies.size());
            // The first listener never ran, although its request was sent before the second one.
            assertTrue(cancelled.replies.isEmpty());
        } finally {
            server.close();
            System.clearProperty("forex.baseUrl");
        }
    }

    @Test
    public void aVolleyErrorGoesToTheHostScreen() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Screen screen = new Screen();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        // A TimeoutError is shown as the timeout string in a toast.
        screen.onErrorResponse(new TimeoutError());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.api_error_timeout),
                ShadowToast.getTextOfLatestToast());
    }
}
