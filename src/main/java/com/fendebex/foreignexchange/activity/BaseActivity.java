package com.fendebex.foreignexchange.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.request.BaseRequest;
import com.fendebex.foreignexchange.util.TimerHandler;
import com.fendebex.foreignexchange.util.ToastUtils;
import com.fendebex.httplib.ResultListener;

/**
 * Base of the app's screens: tags its requests with the runtime class name and cancels them,
 * but the quiet ones, in onDestroy, runs a schedule timer and a refresh timer (each over a
 * TimerHandler), is the ResultListener and the Volley error listener of its requests, and logs out
 * on the token-expired broadcast that ApiCallback sends.
 */
public class BaseActivity extends AppCompatActivity implements ResultListener, Response.ErrorListener {
    /** Sent by ApiCallback through LocalBroadcastManager, with the server's message as an extra. */
    private static final String ACTION_TOKEN_EXPIRED = "com.fendebex.fx.token_expired";
    private static final String EXTRA_TOKEN_EXPIRED_MSG = "token_expired_msg";

    /** The runtime subclass's simple name; every request of the screen is tagged with it. */
    protected String TAG = getClass().getSimpleName();

    private TimerHandler scheduleHandler;
    private TimerHandler refreshHandler;
    // TimerHandler holds its listener weakly, so the listeners are kept here.
    private final TimerHandler.TickListener scheduleListener = new TimerHandler.TickListener() {
        @Override
        public void onTick(int tickCount) {
            onTimeUp(tickCount);
        }
    };
    private final TimerHandler.TickListener refreshListener = new TimerHandler.TickListener() {
        @Override
        public void onTick(int tickCount) {
            onRefresh(tickCount);
        }
    };

    /** Only the screen in front shows the token-expired message; every live screen logs out. */
    private boolean resumed;

    private final BroadcastReceiver tokenExpiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserManager.getInstance().logout();
            String message = intent.getStringExtra(EXTRA_TOKEN_EXPIRED_MSG);
            if (resumed && !TextUtils.isEmpty(message)) {
                ToastUtils.showLongText(message);
            }
            // 0: no user is logged in any more
            onLoginStateChanged(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(tokenExpiredReceiver, new IntentFilter(ACTION_TOKEN_EXPIRED));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenExpiredReceiver);
        stopScheduleJob();
        stopRefresh();
        // A quiet request, such as the account fetch that a login screen sends as it closes, shows
        // nothing on this screen and carries its job on after it; the others are dropped.
        BaseRequest.cancel(TAG, true);
    }

    /** This screen itself, for dialogs and intents that need an Activity. */
    public Activity getActivity() {
        return this;
    }

    /**
     * Calls onTimeUp every interval ms, the first time after interval ms. A running job is
     * replaced, and the tick count starts again at 1.
     */
    protected void startScheduleJob(long interval) {
        startScheduleJob(interval, interval);
    }

    /** Calls onTimeUp every interval ms, the first time after delay ms. */
    protected void startScheduleJob(long interval, long delay) {
        stopScheduleJob();
        scheduleHandler = new TimerHandler(scheduleListener);
        // TimerHandler reads the interval from the message's what.
        scheduleHandler.sendEmptyMessageDelayed((int) interval, delay);
    }

    protected void stopScheduleJob() {
        if (scheduleHandler != null) {
            scheduleHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * One tick of the schedule job.
     *
     * @param count the ticks since the job started, from 1
     */
    protected void onTimeUp(int count) {
    }

    /*
     * startRefresh and stopRefresh are package-private: only TradeActivity uses them, and
     * activity.mine.TradingAccountActivity declares a private stopRefresh() of its own.
     */

    /** Calls onRefresh every interval ms, the first time after delay ms; a running one is replaced. */
    void startRefresh(long interval, long delay) {
        stopRefresh();
        refreshHandler = new TimerHandler(refreshListener);
        refreshHandler.sendEmptyMessageDelayed((int) interval, delay);
    }

    void stopRefresh() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * One tick of the refresh timer.
     *
     * @param count the ticks since startRefresh, from 1
     */
    protected void onRefresh(int count) {
    }

    /** A reply to one of this screen's requests (tag) arrived and was parsed. */
    @Override
    public void onSuccess(String tag) {
    }

    /** One of this screen's requests (tag) is over, after a reply or an error. */
    @Override
    public void onFinish(String tag) {
    }

    /** A request given this screen as its error listener failed: a toast names the kind of error. */
    @Override
    public void onErrorResponse(VolleyError error) {
        int id = R.string.api_error_network;
        if (error instanceof TimeoutError) {
            id = R.string.api_error_timeout;
        } else if (error instanceof ParseError) {
            id = R.string.api_error_parse;
        } else if (error instanceof ServerError) {
            id = R.string.api_error_server;
        }
        ToastUtils.showShort(id);
    }

    /**
     * The login state changed; on a token-expired broadcast the user is already logged out.
     *
     * @param userId the logged-in user, 0 for none
     */
    public void onLoginStateChanged(int userId) {
    }
}
