package com.fendebex.foreignexchange.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import butterknife.Unbinder;

import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.TimerHandler;
import com.fendebex.httplib.ResultListener;

/**
 * Holds a lazily created TimerHandler, forwards request results to a BaseActivity host, and clears
 * ticks, requests and bindings in g().
 */
public class BaseFragment extends Fragment implements TimerHandler.TickListener ,ResultListener{
    protected String  simpleName;
    private TimerHandler handler;
    protected Unbinder unbinder;

    /**
     * Any pending message is removed first, so at most one tick is scheduled; calling again
     * restarts the delay.
     */
    protected void sendDelayedMessage(int what, int delay) {
        clearMessages();
        if (handler == null) {
            handler = new TimerHandler(this);
        }
        handler.sendEmptyMessageDelayed(what, delay);
    }

    @Override
    public void onTick(int what) {

    }

    @Override
    public void a(Context context) {
        super.a(context);
        // The runtime subclass name is the tag used to cancel requests in g(); it stays null until
        // this runs.
        simpleName = getClass().getSimpleName();
    }

    @Override
    public void onSuccess(String tag) {
        if (k() != null && k() instanceof BaseActivity) {
            ((BaseActivity)k()).onSuccess(tag);
        }
    }

    protected void clearMessages() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
    @Override
    public void onFinish(String tag) {
        if (k() != null && k() instanceof BaseActivity) {
            ((BaseActivity)k()).onFinish(tag);
        }
    }
    /**
     * Same as sendDelayedMessage with zero delay, and it also cancels anything pending.
     */
    protected void sendMessage(int what) {
        clearMessages();
        if (handler == null) {
            handler = new TimerHandler(this);
        }
        handler.sendEmptyMessageDelayed(what, 0);
    }

    @Override
    public void g() {
        super.g();
        // Cancels requests tagged with this fragment's class name. unbinder stays null in
        // subclasses that never bind views.
        clearMessages();
        ForexApi.cancelRequests(simpleName);
        if (unbinder!=null){
            unbinder.a();
        }
    }

    @Override
    public void u() {
        super.u();
    }

    @Override
    public void v() {
        super.v();
    }
}
