/*
 * Checks how the three callback forms receive replies from a local ApiServer. Each test starts the
 * server and points requests at it through a system property. It then fires one ForexApi request
 * with a listener that records what arrives, and waits with await until a recorded list or a toast
 * shows the reply was handled. A failed reply and an expired session never reach the listener: the
 * first shows up only as a toast, the second only as a local broadcast.
 */
package com.fendebex.foreignexchange.request;

import static com.fendebex.foreignexchange.StandIns.await;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.fendebex.foreignexchange.App;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.domain.Product;
import com.fendebex.foreignexchange.domain.PushMessage;
import com.fendebex.httplib.NullResponseError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.api.ApiServer;
import stub.api.Market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ApiCallback, DataCallback and SimpleCallback on replies of the stand-in broker API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CallbackFormTest {

    /** Records the data hook and the errors of a DataCallback<D>. */
    static class Data<D> extends DataCallback<D> {
        /**
         * Filled by onDataSuccess; the tests read only its first entry, after waiting for the list
         * to be non-empty.
         */
        final List<D> data = new ArrayList<>();
        final List<VolleyError> errors = new ArrayList<>();

        @Override
        public void onDataSuccess(D d) {
            data.add(d);
        }

        @Override
        public void onError(VolleyError error) {
            // super runs first so DataCallback's own error handling still happens; the null-data
            // test expects a toast as well as the recorded error.
            super.onError(error);
            errors.add(error);
        }
    }

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new Market(1)).start();
        // Set after start so the server's actual base URL is known, and requests built later in
        // the test are aimed at it.
        System.setProperty("forex.baseUrl", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.close();
        // Cleared so a later test class does not inherit a URL that points at the closed server.
        System.clearProperty("forex.baseUrl");
    }

    @Test
    public void aDataCallbackGetsTheRepliesDataAsItsType() throws Exception {
        // The empty braces make an anonymous subclass, which keeps List<Product> in its generic
        // superclass at runtime; the assertion calls getVarietyType on the first element, so the
        // data must arrive as Product objects.
        final Data<List<Product>> products = new Data<List<Product>>() {};
        ForexApi.getHallVariety().setListener(products).request();
        await(() -> !products.data.isEmpty());
        assertTrue(products.data.get(0).get(0).getVarietyType() != null);
    }

    @Test
    public void aFailedReplyShowsTheServersMessageAndNoData() throws Exception {
        final Data<Object> login = new Data<Object>() {};
        ForexApi.login("13800138000", "wrong").setListener(login).request();
        // Waits on the toast rather than the lists, because a failed login reaches neither
        // onDataSuccess nor onError.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong phone number or password", ShadowToast.getTextOfLatestToast());
        assertTrue(login.data.isEmpty() && login.errors.isEmpty());
    }

    @Test
    public void aSuccessWithoutDataIsAnErrorOfNullData() throws Exception {
        final Data<PushMessage> push = new Data<PushMessage>() {};
        ForexApi.getLastPushInfo().setListener(push).request();
        await(() -> !push.errors.isEmpty());
        // The cast fails unless the error is a NullResponseError; a successful reply with no data
        // goes to onError, not onDataSuccess.
        assertTrue(((NullResponseError) push.errors.get(0)).isRespDataNull());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.api_error_null_1),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredSessionIsBroadcastInsteadOfHandedOn() throws Exception {
        final List<String> messages = new ArrayList<>();
        // Registered before the request so the broadcast cannot be sent before anyone listens.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra("token_expired_msg"));
            }
        }, new IntentFilter("com.fendebex.fx.token_expired"));
        final List<ApiResponse<Object>> replies = new ArrayList<>();
        ForexApi.getUserAuthentication().setListener(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onResponse(ApiResponse<Object> response) {
                replies.add(response);
            }
        }).request();
        await(() -> !messages.isEmpty());
        assertEquals("Please sign in again", messages.get(0));
        // By the time the broadcast arrives the reply has been handled, and onResponse must not
        // have run.
        assertTrue(replies.isEmpty());
    }

    @Test
    public void aSimpleCallbackGetsTheWholeSuccessfulReply() throws Exception {
        final List<ApiResponse<List<Object>>> replies = new ArrayList<>();
        // SimpleCallback receives the whole ApiResponse, with isSuccess and getData, instead of
        // only its data.
        ForexApi.getHallVariety().setListener(new SimpleCallback<ApiResponse<List<Object>>>() {
            @Override
            protected void onResponseSuccess(ApiResponse<List<Object>> response) {
                replies.add(response);
            }
        }).request();
        await(() -> !replies.isEmpty());
        assertTrue(replies.get(0).isSuccess() && !replies.get(0).getData().isEmpty());
    }

    @Test
    public void aReplyTakenAsTextReachesOnResponse() throws Exception {
        final List<String> replies = new ArrayList<>();
        ForexApi.getHallVariety().setListener(new ApiCallback<String>() {
            @Override
            public void onResponse(String text) {
                replies.add(text);
            }
        }).request();
        await(() -> !replies.isEmpty());
        // With String as the type argument the body arrives unparsed, so the status code is
        // checked in the JSON text.
        assertTrue(replies.get(0).contains("\"code\":200"));
    }
}
