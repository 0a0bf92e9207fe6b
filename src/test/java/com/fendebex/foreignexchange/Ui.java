package com.fendebex.foreignexchange;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.fendebex.foreignexchange.netty.MessageService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Test support: runs the main looper (Volley's delivery thread) until the screen shows something. */
public final class Ui {

    private Ui() {
    }

    /**
     * Hands the quote service's binder to the next bindService, as the system would (Robolectric
     * otherwise connects with a null binder). Connected: the service is created and streams the quote
     * stand-in's quotes (destroy it after the test); else no quote arrives.
     */
    public static ServiceController<MessageService> messageService(boolean connected) {
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class);
        if (connected) service.create();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageService.class),
                service.get().onBind(null));
        return service;
    }

    /**
     * Runs the main looper, its clock going along with real time, until value gives non-null and not
     * false; fails after 10 s.
     */
    public static <T> T until(String what, Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            runDue();
            T result = value.call();
            if (result != null && !Boolean.FALSE.equals(result)) return result;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        }
    }

    /** Moves the main looper's clock on by millis in frame steps, running what falls due. */
    public static void advance(long millis) {
        for (long t = 0; t < millis; t += 16) {
            runDue();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
        runDue();
    }

    /**
     * Runs the tasks due now one by one (idle() would spin forever on the pull-to-refresh scroller,
     * which reposts itself until the clock moves on).
     */
    private static void runDue() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int n = 0; n < 1000 && !main.isIdle(); n++) {
            main.runOneTask();
        }
    }
}
