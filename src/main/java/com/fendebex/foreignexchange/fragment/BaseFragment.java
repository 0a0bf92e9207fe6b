/*
 * Forwarding to the host and message scheduling both go through this base class, and onDestroyView
 * tears them down in order. Each send goes through clearMessages first, so a new message replaces
 * whatever was still pending rather than joining it. The cancel tag is only known after onAttach,
 * and unbinder is only filled if a subclass binds views. So onDestroyView stops the queue first,
 * then cancels requests under that tag, then unbinds only when there is something to unbind.
 */
package com.fendebex.foreignexchange.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.TimerHandler;
import com.fendebex.httplib.ResultListener;

/**
 * Holds a lazily created TimerHandler, forwards request results and errors to a BaseActivity host, and clears
 * ticks, requests and bindings in onDestroyView().
 */
public class BaseFragment extends Fragment implements TimerHandler.TickListener ,ResultListener, Response.ErrorListener{
    protected String  simpleName;
    /**
     * Null until the first send. clearMessages allows for that, so it can run before any message
     * has been scheduled.
     */
    private TimerHandler handler;
    /**
     * Never assigned in this class. A subclass that binds views stores the result here so that
     * onDestroyView can release it.
     */
    protected Unbinder unbinder;

    /**
     * Clears first, so sendDelayedMessage(1, 500) followed by sendDelayedMessage(2, 100) leaves
     * only message 2 queued.
     */
    protected void sendDelayedMessage(int what, int delay) {
        clearMessages();
        if (handler == null) {
            handler = new TimerHandler(this);
        }
        handler.sendEmptyMessageDelayed(what, delay);
    }

    /**
     * Does nothing here. Subclasses override it to handle ticks from the TimerHandler, which is
     * constructed with this fragment as its listener.
     */
    @Override
    public void onTick(int tickCount) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The runtime subclass name is the tag used to cancel requests in onDestroyView(); it stays
        // null until this runs.
        simpleName = getClass().getSimpleName();
    }

    /**
     * getActivity() is null before attach and after detach, and a non-BaseActivity host gets
     * nothing. In both cases the callback is dropped silently.
     */
    @Override
    public void onSuccess(String tag) {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).onSuccess(tag);
        }
    }

    /**
     * Passing null removes every callback and message on this handler, whatever their what code.
     */
    protected void clearMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
    @Override
    public void onFinish(String tag) {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).onFinish(tag);
        }
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).onErrorResponse(error);
        }
    }
    /**
     * The same as a delay of 0: the message still goes through the handler queue instead of
     * running inline, so onTick-style handling happens on a later loop turn.
     */
    protected void sendMessage(int what) {
        clearMessages();
        if (handler == null) {
            handler = new TimerHandler(this);
        }
        handler.sendEmptyMessageDelayed(what, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the queue here keeps queued messages from being handled once the views are
        // gone.
        clearMessages();
        ForexApi.cancel(simpleName);
        if (unbinder!=null){
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
