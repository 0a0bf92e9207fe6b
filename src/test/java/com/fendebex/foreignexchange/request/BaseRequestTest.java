/*
 * Runs BaseRequest and httplib against a new ApiServer for each test, pointing requests at it
 * through the forex.baseUrl system property, which is cleared afterwards. A Recorder collects
 * replies and errors. await blocks through StandIns.await until a Recorder has received anything,
 * and settle idles the main looper for about 300 ms so a late extra reply would show up. The tests
 * cover reuse of the login cookie, a failure message inside a normal reply, requestOnce dropping
 * duplicates by tag, cancel, and a reply with no body.
 */
package com.fendebex.foreignexchange.request;


import android.os.Looper;

import com.android.volley.Request;
import com.fendebex.foreignexchange.StandIns;
import com.android.volley.VolleyError;
import com.fendebex.httplib.CookieStore;
import com.fendebex.httplib.NullResponseError;
import com.fendebex.httplib.QueryParams;
import com.fendebex.httplib.ResponseCallback;
import com.fendebex.httplib.ResultListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.api.ApiServer;
import stub.api.Market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BaseRequest and httplib against the stand-in broker API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseRequestTest {

    /**
     * A plain GET with no parameters, shared by the requestOnce, cancel and empty-body tests.
     */
    private static final String HALL = "/order/order/getHallVariety.do";

    /** Keeps what a request hands back. */
    static class Recorder<T> extends ResponseCallback<T> {
        final List<T> replies = new ArrayList<>();
        final List<VolleyError> errors = new ArrayList<>();

        @Override
        public void onSuccess(T data) {
            replies.add(data);
        }

        @Override
        public void onError(VolleyError error) {
            errors.add(error);
        }

        /**
         * True once anything has come back, success or error.
         */
        boolean done() {
            return replies.size() + errors.size() > 0;
        }
    }

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test keeps broker state, such as users and sessions, from carrying
        // over.
        server = new ApiServer(new Market(1)).start();
        System.setProperty("forex.baseUrl", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.close();
        System.clearProperty("forex.baseUrl");
    }

    @Test
    public void loginSetsTheCookieThatTheNextRequestSends() throws Exception {
        String phone = "13912345678";
        // Requesting a code first gives the broker an SMS code for this phone, which getSmsCode
        // reads back for the login.
        await(send(new BaseRequest(Request.Method.GET, "/user/quickLogin/sendMsgCode.do",
                new QueryParams().addParam("phone", phone)), new Recorder<ApiResponse<String>>() {}));
        final List<String> events = new ArrayList<>();
        Recorder<ApiResponse<Map<String, Object>>> login = new Recorder<ApiResponse<Map<String, Object>>>() {};
        new BaseRequest(Request.Method.GET, "/user/quickLogin/quickLogin.do", new QueryParams()
                .addParam("msgCode", server.getBroker().getSmsCode(phone)).addParam("phone", phone))
                .setTag("login").setListener(login).setCallback(new ResultListener() {
                    @Override
                    public void onSuccess(String tag) {
                        events.add("success " + tag);
                    }

                    @Override
                    public void onFinish(String tag) {
                        events.add("finish " + tag);
                    }
                }).request();
        await(login);
        assertTrue(login.replies.get(0).isSuccess());
        assertEquals(Arrays.asList("success login", "finish login"), events);
        // The session cookie from the login reply is kept in CookieStore.
        assertTrue(CookieStore.getInstance().getCookieHeader().startsWith("SESSION="));

        Recorder<ApiResponse<Map<String, Object>>> info = new Recorder<ApiResponse<Map<String, Object>>>() {};
        // Passes no parameters, so the user's phone can only come back through the session cookie
        // sent with the request.
        await(send(new BaseRequest(Request.Method.GET, "/user/user/findUserInfo.do", null), info));
        assertEquals(phone, info.replies.get(0).getData().get("userPhone"));
    }

    @Test
    public void aFailureReplysMessageReachesTheCallback() throws Exception {
        Recorder<ApiResponse<Map<String, Object>>> login = new Recorder<ApiResponse<Map<String, Object>>>() {};
        await(send(new BaseRequest("/user/quickLogin/login.do", new QueryParams()
                .addParam("userPass", "wrong").addParam("userPhone", "13800138000")), login));
        // A wrong password still arrives as a reply, not as an error; isSuccess is false and the
        // message is passed through.
        assertFalse(login.replies.get(0).isSuccess());
        assertEquals("Wrong phone number or password", login.replies.get(0).getMsg());
    }

    @Test
    public void requestOnceDropsADuplicateUntilTheFirstIsDone() throws Exception {
        Recorder<ApiResponse<List<Object>>> products = new Recorder<ApiResponse<List<Object>>>() {};
        new BaseRequest(Request.Method.GET, HALL, null).setTag("market").setListener(products).requestOnce();
        // The same tag while the first request is in flight: this request is dropped and gets no
        // reply.
        new BaseRequest(Request.Method.GET, HALL, null).setTag("market").setListener(products).requestOnce();
        await(products);
        // Gives a second reply time to arrive, which would make the count 2.
        settle();
        assertEquals(1, products.replies.size());

        // Once the first request is done, its key is freed and the same requestOnce is sent again.
        new BaseRequest(Request.Method.GET, HALL, null).setTag("market").setListener(products).requestOnce();
        StandIns.await(() -> products.replies.size() == 2);
    }

    @Test
    public void cancelDropsATaggedRequestAndItsRequestOnceKey() throws Exception {
        Recorder<ApiResponse<List<Object>>> cancelled = new Recorder<ApiResponse<List<Object>>>() {};
        Recorder<ApiResponse<List<Object>>> again = new Recorder<ApiResponse<List<Object>>>() {};
        new BaseRequest(Request.Method.GET, HALL, null).setTag("screen").setListener(cancelled).requestOnce();
        // Cancelling right after sending, before any reply, must also free the requestOnce key;
        // otherwise the next request with this tag would be dropped.
        BaseRequest.cancel("screen");
        new BaseRequest(Request.Method.GET, HALL, null).setTag("screen").setListener(again).requestOnce();
        await(again);
        settle();
        // The cancelled request gets neither a reply nor an error.
        assertFalse(cancelled.done());
        assertEquals(1, again.replies.size());
    }

    @Test
    public void aReplyWithoutBodyIsReportedAsNullResponseError() throws Exception {
        // Port 0 lets the system pick a free port on loopback.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            // A length of −1 sends headers with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            // Points requests at the empty server; stopServer clears the property afterwards.
            System.setProperty("forex.baseUrl", "http://127.0.0.1:" + empty.getAddress().getPort());
            Recorder<ApiResponse<Object>> reply = new Recorder<ApiResponse<Object>>() {};
            await(send(new BaseRequest(Request.Method.GET, HALL, null), reply));
            assertTrue(reply.errors.get(0) instanceof NullResponseError);
        } finally {
            empty.stop(0);
        }
    }

    /**
     * Wires the recorder as the listener, sends the request and returns the recorder for await.
     */
    private static Recorder<?> send(BaseRequest request, Recorder<?> recorder) {
        request.setListener(recorder).request();
        return recorder;
    }

    private static void await(Recorder<?> recorder) throws InterruptedException {
        StandIns.await(recorder::done);
    }

    /** Lets any further reply arrive. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of idling plus 10 ms of sleep each.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
