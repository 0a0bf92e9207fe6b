package com.fendebex.foreignexchange.fragment.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.activity.MainActivity;
import com.fendebex.foreignexchange.domain.User;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.fragment.OrderFragment;
import com.fendebex.foreignexchange.netty.MessageService;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.DecimalUtils;
import com.google.gson.JsonElement;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stub.api.Broker;

/**
 * For the order screens' tests: a new user on the stand-in broker, the quote service on the stand-in
 * quote server (the screens bind it), orders placed through the stand-in's order path, the screens'
 * views, and polling of the main looper.
 */
public final class OrderSupport {

    private static final AtomicInteger users = new AtomicInteger();

    private final Broker broker;
    private final String phone;
    private final ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private OrderSupport(Broker broker, String phone) {
        this.broker = broker;
        this.phone = phone;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageService.class),
                service.get().onBind(null));
    }

    /** Starts the stand-ins, adds a user whose account holds balance and starts the quote service. */
    public static OrderSupport newUser(double balance) throws Exception {
        Broker broker = StandIns.start();
        String phone = String.format("139%08d", (System.nanoTime() / 1000 + users.incrementAndGet()) % 100000000);
        broker.addUser(phone, "123456", balance);
        return new OrderSupport(broker, phone);
    }

    /** Signs the user in through the app's login call, as the login screen does. */
    public OrderSupport signIn() throws Exception {
        final boolean[] done = new boolean[1];
        ForexApi.login(phone, "123456").setListener(new DataCallback<User>() {
            @Override
            public void onDataSuccess(User user) {
                user.setUserPhone(phone);
                UserManager.getInstance().saveUser(user, phone);
                done[0] = true;
            }
        }).request();
        until("signed in", () -> done[0]);
        return this;
    }

    /** Starts a screen (null intent: the plain one); stop() closes it. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(0, controller);
        return controller.get();
    }

    /** The main screen on the Orders tab's sub-tab tab, as the market and mine tabs open it. */
    public MainActivity openOrders(int tab) {
        MainActivity main = open(MainActivity.class, null);
        main.showOrderTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Closes the screens and the quote service, and lets the replies still on their way arrive. */
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        service.destroy();
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public JsonElement call(String path, String... params) {
        return broker.call(phone, path, params);
    }

    /** A market order (0: sell, 1: buy) through the stand-in's submitOrder; returns its showId. */
    public String buy(int varietyId, int direction, double hands) {
        return order("0", varietyId, direction, hands, 0, "/order/forexOrder/getVarietyPositionOrders.do");
    }

    /** A pending order at price; returns its showId. */
    public String entrust(int varietyId, int direction, double hands, double price) {
        return order("1", varietyId, direction, hands, price, "/order/forexOrder/getVarietyPutOrders.do");
    }

    private String order(String buyType, int varietyId, int direction, double hands, double price, String list) {
        call("/order/forexOrder/submitOrder.do", "buyType", buyType, "varietyId", "" + varietyId,
                "direction", "" + direction, "handsNum", "" + hands, "orderPrice", "" + price);
        long newest = 0;
        for (JsonElement group : call(list).getAsJsonArray()) {
            for (JsonElement order : group.getAsJsonObject().getAsJsonArray("orders")) {
                newest = Math.max(newest, order.getAsJsonObject().get("showId").getAsLong());
            }
        }
        return String.valueOf(newest);
    }

    public static OrderFragment orders(MainActivity main) {
        return (OrderFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
    }

    /** The Orders tab's page: 0 positions, 1 pending orders, 2 settled orders. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(MainActivity main, int page) {
        return (T) orders(main).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
    }

    public static ListView list(Fragment page) {
        return (ListView) page.getView().findViewById(R.id.listView);
    }

    public static int rows(Fragment page) {
        return list(page).getAdapter().getCount();
    }

    /** A text of the page's first row. */
    public static String row(Fragment page, int id) {
        return text(list(page).getChildAt(0), id);
    }

    public static void clickInFirstRow(Fragment page, int id) {
        list(page).getChildAt(0).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A text of the dialog shown last. */
    public static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** The view of the stop-loss/take-profit dialog that a screen opened. */
    public static View stopsDialog(FragmentManager fragments) {
        return ((SetStopLossAndWinDialogFragment) fragments.findFragmentByTag("SetStopLossAndWinDialogFragment")).getView();
    }

    /** Types a price into one of the stop dialog's pickers. */
    public static void type(View dialog, int picker, double price) {
        ((EditText) dialog.findViewById(picker).findViewById(R.id.number)).setText(DecimalUtils.formatWithoutGrouping(price, 5));
    }

    /** The bound that a stop dialog's label states ("≤1.09450" or "≥1.11500"). */
    public static double limit(View dialog, int label) {
        return Double.parseDouble(text(dialog, label).substring(1));
    }

    /** Runs the main looper until condition holds (fails after 10 s). */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
