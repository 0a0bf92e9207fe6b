/*
 * A Handler that keeps itself running: each message reposts one with the same what value, delayed
 * by that many milliseconds. Each message also passes a rising tick number to a weakly held
 * listener. Once the listener has been collected, nothing is reposted and the loop stops.
 */
package com.fendebex.foreignexchange.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class TimerHandler extends Handler {

    private int tickCount;
    WeakReference<TickListener> listenerRef;

    public TimerHandler(TickListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        this.tickCount = 0;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        TickListener listener = listenerRef.get();
        if (listener != null) {
            // Wraps the count before incrementing, so it restarts at 1 instead of overflowing.
            if (tickCount == Integer.MAX_VALUE) {
                tickCount = 0;
            }
            // msg.what doubles as the delay in milliseconds
            sendEmptyMessageDelayed(msg.what, msg.what);
            listener.onTick(++tickCount);
        }

    }

    public interface TickListener {
        /**
         * @param tickCount a count of current tick.
         */
        void onTick(int tickCount);
    }

}
