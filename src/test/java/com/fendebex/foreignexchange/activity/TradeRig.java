package com.fendebex.foreignexchange.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fendebex.foreignexchange.Host;
import com.fendebex.foreignexchange.domain.Product;
import com.fendebex.foreignexchange.domain.User;
import com.fendebex.foreignexchange.domain.account.AccountFinanceInfo;
import com.fendebex.foreignexchange.domain.order.EntrustOrder;
import com.fendebex.foreignexchange.domain.order.HoldingOrder;
import com.fendebex.foreignexchange.domain.order.OrderGroup;
import com.fendebex.foreignexchange.domain.order.PositionGroup;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.netty.MessageService;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Test support for the trade screens: the real MessageService (against the stand-in quote server)
 * bound as the host would, a product from the hall list, sign-in as the demo user, the user's
 * orders as the app reads them, and polling.
 */
final class TradeRig {

    private static ServiceController<MessageService> service;

    private TradeRig() {
    }

    /** Idles the main looper until the condition holds (or fails after a few seconds). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** A tap on a view shown on screen; idling re-arms ButterKnife's debounced listeners for the next one. */
    static void click(View view) {
        Host.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The order form on the trade screen's page 0 (market) or 1 (pending). */
    static View page(FragmentActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
    }

    /** The number pickers and text views under root, in layout order. */
    static void collect(View root, List<NumberPicker> wheels, List<TextView> texts) {
        if (root instanceof NumberPicker) {
            wheels.add((NumberPicker) root);
        } else if (root instanceof TextView) {
            texts.add((TextView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), wheels, texts);
            }
        }
    }

    /** The hall list's product of that symbol, as MarketFragment hands it to the trade screen. */
    static Product product(final String symbol) throws InterruptedException {
        final List<Product> found = new ArrayList<>();
        ForexApi.getHallVariety().setListener(new DataCallback<List<Product>>() {
            @Override
            public void onDataSuccess(List<Product> data) {
                for (Product product : data) {
                    if (product.getVarietyType().equals(symbol)) found.add(product);
                }
            }
        }).request();
        await(() -> !found.isEmpty());
        return found.get(0);
    }

    /** Signs the demo user in and loads the account, as Login2Activity does. */
    static void login() throws InterruptedException {
        final boolean[] done = new boolean[1];
        ForexApi.login("13800138000", "123456").setListener(new DataCallback<User>() {
            @Override
            public void onDataSuccess(User user) {
                UserManager.getInstance().saveUser(user, "13800138000");
                ForexApi.getCurrentUserAccount().setListener(new DataCallback<AccountFinanceInfo>() {
                    @Override
                    public void onDataSuccess(AccountFinanceInfo account) {
                        UserManager.getInstance().getUser().fromAccount(account);
                        done[0] = true;
                    }
                }).request();
            }
        }).request();
        await(() -> done[0]);
    }

    /** The signed-in user's open positions, as the holdings page reads them. */
    static List<HoldingOrder> positions() throws InterruptedException {
        final List<HoldingOrder> orders = new ArrayList<>();
        final boolean[] done = new boolean[1];
        ForexApi.getVarietyPositionOrders().setListener(new DataCallback<List<PositionGroup>>() {
            @Override
            public void onDataSuccess(List<PositionGroup> groups) {
                for (PositionGroup group : groups) orders.addAll(group.getOrders());
                done[0] = true;
            }
        }).request();
        await(() -> done[0]);
        return orders;
    }

    /** The signed-in user's pending orders, as the entrust page reads them. */
    static List<EntrustOrder> pendingOrders() throws InterruptedException {
        final List<EntrustOrder> orders = new ArrayList<>();
        final boolean[] done = new boolean[1];
        ForexApi.getVarietyPutOrders().setListener(new DataCallback<List<OrderGroup>>() {
            @Override
            public void onDataSuccess(List<OrderGroup> groups) {
                for (OrderGroup group : groups) orders.addAll(group.getOrders());
                done[0] = true;
            }
        }).request();
        await(() -> done[0]);
        return orders;
    }

    /** Creates the real MessageService and lets bindService hand out its binder. */
    static void startQuoteService() {
        service = Robolectric.buildService(MessageService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MessageService.class), service.get().onBind(null));
    }

    /** Stops the service (its connection and I/O threads). */
    static void stopQuoteService() {
        if (service != null) service.destroy();
        service = null;
    }

    static Intent intent(Class<? extends Activity> screen, Product product) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("product", product);
    }

    /** Opens a screen and idles until it is ready (e.g. has its first live quote). */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent, final Predicate<T> ready)
            throws InterruptedException {
        final ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        await(() -> ready.test(controller.get()));
        return controller;
    }
}
