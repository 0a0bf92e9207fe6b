package com.fendebex.foreignexchange;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendebex.foreignexchange.activity.MainActivity;
import com.fendebex.foreignexchange.activity.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

import stub.api.ApiServer;
import stub.api.Market;
import stub.quote.QuoteServer;

/**
 * Starts the app the way Android would, with Robolectric as its host (README, "Start the app"):
 * the stand-in API and quote servers over one market, the base-URL setting pointed at them, the
 * manifest's Application and launcher activity, the splash and, on a first run, the guide (its
 * buttons tapped), up to the main screen with the Market tab's products and live quotes. Each
 * screen shown is written to target/screens/NN-name.png and its texts are printed.
 * Not a test: its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static QuoteServer quotes;
    private static ApiServer api;
    private final File screens = new File("target/screens");
    private int shots;
    private Host host;

    /** Runs before Robolectric creates the Application: the servers and the base-URL setting. */
    @BeforeClass
    public static void startServers() throws Exception {
        Market market = new Market(System.currentTimeMillis());
        quotes = new QuoteServer(market);
        quotes.start();
        api = new ApiServer(market).setQuoteServer(quotes.getHost(), quotes.getPort()).start();
        System.setProperty("forex.baseUrl", api.getBaseUrl());
        System.setProperty("forex.assetUrl", api.getBaseUrl());
        System.out.println("Stand-ins: API " + api.getBaseUrl() + ", quotes " + quotes.getHost() + ":" + quotes.getPort());
    }

    @AfterClass
    public static void stopServers() {
        api.close();
        quotes.close();
    }

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        System.out.println("Application: " + App.getAppContext().getClass().getName());
        host = new Host();
        host.launch();
        host.run(100);
        show("splash");

        // after a second the splash shows the guide (first run) or the main screen
        host.runUntil(() -> !(host.front() instanceof SplashActivity) || onScreen(R.id.btn_next) != null, 5000);
        for (int page = 1; page <= 3 && onScreen(R.id.btn_next) != null; page++) {
            show("guide-" + page);
            onScreen(R.id.btn_next).performClick();   // "next"; on the last page, "enter"
            host.run(700);                            // the next page scrolls in
        }

        host.runUntil(() -> host.front() instanceof MainActivity, 5000);
        host.runUntil(() -> onScreen(android.R.id.list) != null && ((ViewGroup) onScreen(android.R.id.list)).getChildCount() > 0, 10000);
        final String listed = texts(onScreen(android.R.id.list), new StringBuilder()).toString();
        // a live quote moves a price on screen
        host.runUntil(() -> !texts(onScreen(android.R.id.list), new StringBuilder()).toString().equals(listed), 10000);
        show("main-market");
        host.stop();
    }

    private View onScreen(int id) {
        Activity activity = host.front();
        return activity == null ? null : Host.onScreen(activity.getWindow().getDecorView(), id);
    }

    /** Writes the front activity's window to target/screens and prints the texts on screen. */
    private void show(String name) throws Exception {
        Activity activity = host.front();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(screens, String.format(Locale.US, "%02d-%s.png", ++shots, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + file + " (" + activity.getClass().getSimpleName() + ")");
        System.out.print(texts(decor, new StringBuilder()));
    }

    /** The texts of the TextViews on screen, one a line. */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view == null || !view.isShown() || !view.getGlobalVisibleRect(new Rect())) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }
}
