package com.fendebex.foreignexchange;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.fendebex.foreignexchange.activity.MainActivity;
import com.fendebex.foreignexchange.domain.User;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The host's part that Robolectric leaves to the caller, done as Android does it: at launch creates
 * the manifest's content providers and sets the clock to real time, then launches the manifest's
 * launcher activity; creates each service the app starts, once, and hands its binder to
 * later bindService calls (Robolectric answers a bind with what is registered at the call); builds each activity the app starts (the one below is paused and stopped,
 * and gets the result when the new one finishes); destroys finished activities; draws the front
 * window when it changed; leaves intents for other apps to them. Between these it lets the main
 * looper's clock run with real time, since the stand-in servers answer on other threads.
 */
public final class Host {

    private static final long STEP_MILLIS = 10;

    /** One activity on the back stack. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen parent;
        final int requestCode;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Screen parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int startId;
    private Bitmap frame;

    /** Creates the manifest's providers, sets the clock and starts the activity that the manifest names for the launcher. */
    public Activity launch() throws PackageManager.NameNotFoundException {
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(loadClass(new ComponentName(provider.packageName, provider.name), ContentProvider.class)).create(provider);
        }
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(intent, -1);
        serve();
        return front();
    }

    /** A returning user's start (the guide already read), up to the main screen in front. */
    public MainActivity launchMain() throws Exception {
        PreferenceStore.getInstance().setHadReadGuidance(true);
        launch();
        if (!runUntil(() -> front() instanceof MainActivity, 3000)) {
            throw new IllegalStateException("the main screen did not open");
        }
        return (MainActivity) front();
    }

    /** The activity in front, or null when none is left. */
    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The created service of this class, or null. */
    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller == null ? null : type.cast(controller.get());
    }

    /** Lets the given time pass on the main looper, doing the host's part after each step. */
    public void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += STEP_MILLIS) {
            step();
        }
    }

    /** Runs until the condition holds or the timeout passes; returns the condition's last value. */
    public boolean runUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        for (long t = 0; t < timeoutMillis; t += STEP_MILLIS) {
            if (condition.call()) {
                return true;
            }
            step();
        }
        return condition.call();
    }

    /** Destroys the activities, front first, then the services. */
    public void stop() {
        while (!stack.isEmpty()) {
            Screen screen = stack.remove(stack.size() - 1);
            if (!screen.stopped) {
                screen.controller.pause().stop();
            }
            screen.controller.destroy();
        }
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void step() throws InterruptedException {
        serve();
        Thread.sleep(STEP_MILLIS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
        serve();
        draw();
    }

    /** The display's part: draws the front window when it changed, which also moves scroll animations on. */
    private void draw() {
        Activity front = front();
        View decor = front == null ? null : front.getWindow().getDecorView();
        if (decor == null || decor.getWidth() == 0 || !decor.isDirty()) return;
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        decor.draw(new Canvas(frame));
    }

    /** Services and activities the app asked for, and activities that finished. */
    private void serve() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            startService(intent);
        }
        Activity front = front();
        if (front != null) {
            ShadowActivity shadow = shadowOf(front);
            for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
                shadow.getNextStartedActivity();
                ComponentName component = started.intent.getComponent();
                if (component != null && component.getPackageName().equals(app.getPackageName())) {
                    open(started.intent, started.requestCode);
                }
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.controller.get().isFinishing()) {
                stack.remove(i);
                close(screen);
            }
        }
    }

    /**
     * Robolectric lists both startService and bindService here; the first one creates the service and
     * registers its binder for the binds that follow.
     */
    private void startService(Intent intent) {
        ComponentName component = intent.getComponent();
        ServiceController<? extends Service> controller = services.get(component.getClassName());
        if (controller == null) {
            controller = Robolectric.buildService(loadClass(component, Service.class), intent).create();
            services.put(component.getClassName(), controller);
            shadowOf(app).setComponentNameAndServiceForBindService(component, controller.get().onBind(intent));
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    private void open(Intent intent, int requestCode) {
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.stopped) {
            below.controller.pause();
        }
        Screen screen = new Screen(Robolectric.buildActivity(loadClass(intent.getComponent(), Activity.class), intent),
                below, requestCode);
        stack.add(screen);
        screen.controller.setup();
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    private void close(Screen screen) {
        if (!screen.stopped) {
            screen.controller.pause();
        }
        Screen parent = screen.parent;
        if (parent != null && stack.contains(parent) && stack.get(stack.size() - 1) == parent) {
            if (parent.stopped) {
                parent.controller.restart();
                parent.stopped = false;
            }
            if (screen.requestCode >= 0) {
                ShadowActivity child = shadowOf(screen.controller.get());
                shadowOf(parent.controller.get()).receiveResult(screen.controller.getIntent(),
                        child.getResultCode(), child.getResultIntent());
            }
            parent.controller.resume();
        }
        if (!screen.stopped) {
            screen.controller.stop();
        }
        screen.controller.destroy();
    }

    /** Signs in through the API stand-in as the login screens do, and saves the user. */
    public void login(final String phone, String password) throws Exception {
        ForexApi.login(phone, password).setListener(new ApiCallback<ApiResponse<User>>() {
            @Override
            public void onResponse(ApiResponse<User> response) {
                UserManager.getInstance().saveUser(response.getData(), phone);
            }
        }).request();
        if (!runUntil(() -> UserManager.getInstance().isLoggedIn(), 5000)) {
            throw new IllegalStateException("sign-in failed");
        }
    }

    /** The view with this id that a user sees on screen (not scrolled or paged away), or null. */
    public static View onScreen(View view, int id) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = onScreen(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view as a user does: scrolled into view, and only when it is shown on screen then. */
    public static void tap(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        if (onScreen(view, view.getId()) == null) throw new AssertionError("not on screen: " + view);
        view.performClick();
    }

    private static <T> Class<? extends T> loadClass(ComponentName component, Class<T> kind) {
        try {
            return Class.forName(component.getClassName()).asSubclass(kind);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no class for " + component, e);
        }
    }
}
