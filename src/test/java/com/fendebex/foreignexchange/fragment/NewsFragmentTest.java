/*
 * Drives the News tab of MainActivity under Robolectric against a broker that publishes flashes
 * and data rows. It checks the rows the list draws, pull to refresh, the 30-second reload, a
 * recycled row keeping its Glide picture, and the full-screen image viewer. setUp starts the
 * broker before each test. openNews builds MainActivity, finds the News page's ListView by its
 * pager tag, and waits for a freshly published row so the test sees a new load. row and text then
 * read rows by their content text.
 */
package com.fendebex.foreignexchange.fragment;

import static com.fendebex.foreignexchange.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fendebex.foreignexchange.Host;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.Ui;
import com.fendebex.foreignexchange.activity.ImageDetailActivity;
import com.fendebex.foreignexchange.activity.MainActivity;
import com.fendebex.foreignexchange.request.ForexApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import stub.api.Broker;

/** The News tab: the flash feed's rows, pull to refresh and the timed reload, and an image full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")   // tall enough to lay out every row
public class NewsFragmentTest {

    /**
     * Each test publishes through this broker the flashes and data it expects to see; setUp gives
     * every test a new one.
     */
    private Broker broker;
    private MainActivity main;
    /**
     * The News page's ListView, set by openNews, or taken from the front window in the Host test.
     */
    private ListView news;

    @Before
    public void setUp() throws Exception {
        broker = StandIns.start();
        Ui.messageService(false);
    }

    /** Starts the app and opens the News tab, which loads the feed again (told by a new flash). */
    private void openNews() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tag follows the pager adapter's android:switcher:<pager id>:<position> naming, so
        // position 2 is the News page; setup() has already laid out the pager, so the fragment and
        // its view exist.
        news = (ListView) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView().findViewById(R.id.listView);
        // Waiting for the first load before publishing "Tab opened" means that row can only come
        // from the load the tab click starts, not from the initial one.
        until("the first load", () -> news.getChildCount() > 0);
        broker.publishNews("Tab opened", null);
        ((ViewGroup) main.findViewById(R.id.bottomTabs)).getChildAt(2).performClick();
        row("Tab opened");
    }

    /** The row showing this text. */
    private View row(final String text) throws Exception {
        // until keeps rerunning the search and returns the first row it finds, so a row still
        // loading is waited for instead of failing the test.
        return until("the row " + text, () -> {
            for (int i = 0; i < news.getChildCount(); i++) {
                View row = news.getChildAt(i);
                // The content text must match exactly, so "Timed" never matches the "Timed again"
                // row.
                if (text.equals(((TextView) row.findViewById(R.id.content)).getText().toString())) return row;
            }
            return null;
        });
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theFlashFeedShowsTextDataAndImageRows() throws Exception {
        broker.publishNews("Rates on hold", null);
        broker.publishNews("Chart of the day", "image/chart.jpg");
        broker.publishData("Jobless claims", "1,250", "", "1,302K");   // no forecast yet, formatted figures
        openNews();
        View text = row("Rates on hold");
        assertEquals(View.GONE, text.findViewById(R.id.imageHint).getVisibility());
        assertEquals(View.GONE, text.findViewById(R.id.dataLayout).getVisibility());
        assertEquals(View.VISIBLE, row("Chart of the day").findViewById(R.id.imageHint).getVisibility());

        // This data row is not published by the test, so it has to come from the feed the list
        // loads on its own.
        View data = row("EUR/USD hourly close");
        assertEquals(View.VISIBLE, data.findViewById(R.id.dataLayout).getVisibility());
        assertEquals(View.VISIBLE, data.findViewById(R.id.organizeMarket).getVisibility());
        assertTrue(text(data, R.id.beforeData).startsWith("Previous: "));
        assertTrue(text(data, R.id.realData).startsWith("Actual: "));
        String impact = text(data, R.id.TextHint);
        // Either impact text is accepted, and the star count checked below follows whichever one
        // was shown.
        assertTrue(impact, impact.equals("影响较小") || impact.equals("利多 金银"));
        // its flag and its star rating load: three stars wide for an important move, one for a small one
        until("the flag", ((ImageView) data.findViewById(R.id.organizeMarket))::getDrawable);
        Drawable stars = until("the stars", ((ImageView) data.findViewById(R.id.starImage))::getDrawable);
        // The stars image's width-to-height ratio gives the star count: for example, a 90×30
        // drawable yields 90 / 30 = 3.
        assertEquals(impact.equals("利多 金银") ? 3 : 1, stars.getIntrinsicWidth() / stars.getIntrinsicHeight());

        View claims = row("Jobless claims");
        assertEquals(View.VISIBLE, claims.findViewById(R.id.dataLayout).getVisibility());
        // Previous and actual are shown as published, grouping comma and K suffix included, and
        // the empty forecast does not hide the data layout.
        assertEquals("Previous: 1,250", text(claims, R.id.beforeData));
        assertEquals("Actual: 1,302K", text(claims, R.id.realData));
    }

    @Test
    public void aNewFlashReadsMinutesAgoWhenTheAppStartsThroughTheHost() throws Exception {
        broker.publishNews("Just in", null);
        Host host = new Host();
        ((ViewGroup) host.launchMain().findViewById(R.id.bottomTabs)).getChildAt(2).performClick();
        // Runs the host for 500 ms so the launch and the first load finish before the window's
        // list is looked up.
        host.run(500);
        // The list is read from whichever activity host.front() reports, not from the main field
        // that openNews sets.
        news = (ListView) Host.onScreen(host.front().getWindow().getDecorView(), R.id.listView);
        // The flash was published just before the launch and is under a minute old, so its time
        // reads zero minutes.
        assertEquals("0 minutes ago", text(row("Just in"), R.id.time));
        host.stop();
    }

    @Test
    public void pullToRefreshAndTheTimedReloadShowNewRows() throws Exception {
        openNews();
        broker.publishNews("Pulled in", null);
        // Touches go to the list's parent, which handles the pull gesture.
        View frame = (View) news.getParent();
        long down = SystemClock.uptimeMillis();
        // ACTION_DOWN at y = 20 and six moves of 100 px each end at y = 620, a 600 px drag
        // downward that is released at that same point.
        for (int y = 0; y <= 600; y += 100) {
            frame.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, 20 + y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 620, 0));
        row("Pulled in");

        // every 30 s after the last load, the feed reloads
        for (String flash : new String[]{"Timed", "Timed again"}) {
            broker.publishNews(flash, null);
            // Each round publishes before advancing 30 s, so the new row can only come from the
            // reload that this tick triggers.
            Ui.advance(30_000);
            row(flash);
        }

        // a timed reload that fails (the server out of reach) leaves the next one to come
        String api = System.getProperty("forex.baseUrl");
        // Port 1 on localhost refuses connections, so the reload due at this tick fails.
        System.setProperty("forex.baseUrl", "http://127.0.0.1:1");
        Ui.advance(30_000);
        // The address is restored before the next tick, so only one reload fails, and the row
        // after it shows that the timer kept running.
        System.setProperty("forex.baseUrl", api);
        broker.publishNews("After a failed reload", null);
        Ui.advance(30_000);
        row("After a failed reload");
    }

    /** Waits until Glide has loaded this news picture (a second load of it joins one under way). */
    private void loaded(String path) throws Exception {
        // A one-element array lets the anonymous target set a flag that the waiting lambda can
        // read.
        final boolean[] done = new boolean[1];
        Glide.with(main).load(ForexApi.getJin10BaseUrl() + path).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                // Only a delivered bitmap sets the flag, so a failed load leaves until waiting.
                done[0] = true;
            }
        });
        until("the picture " + path, () -> done[0]);
    }

    @Test
    @Config(qualifiers = "w360dp-h400dp")   // the oldest flash below the fold: its picture not loaded
    public void aRowRecycledWhileAPictureLoadsKeepsItsOwn() throws Exception {
        broker.publishNews("Far picture", "image/far.png");
        for (int i = 0; i < 3; i++) broker.publishNews("Flash " + i, null);
        broker.publishNews("Near picture", "image/near.png");
        openNews();
        View near = row("Near picture");
        loaded("image/near.png");
        ImageView picture = (ImageView) near.findViewById(R.id.imageHint);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        ArrayAdapter<?> adapter = (ArrayAdapter<?>) news.getAdapter();
        int far = 0;
        while (!adapter.getItem(far).toString().contains("Far picture")) far++;
        // On the 400 dp screen the far flash lies past the last visible row, so layout never
        // started loading its picture.
        assertTrue(far > news.getLastVisiblePosition());

        // the row is bound to the far flash, whose picture starts loading, and at once back to its
        // own, which is in memory
        adapter.getView(far, near, news);
        // Rebinding the row at its own position puts the near flash back, and its picture, already
        // in memory, is set at once.
        adapter.getView(news.getPositionForView(near), near, news);
        // Waiting for the far picture to finish lets its late delivery reach the row, which must
        // not replace the rebound image.
        loaded("image/far.png");
        // assertSame compares the Bitmap objects themselves, not their pixels.
        assertSame(shown, ((BitmapDrawable) picture.getDrawable()).getBitmap());
    }

    @Test
    public void anImageOpensFullScreen() throws Exception {
        broker.publishNews("Gold chart", "image/gold_lite.png");
        openNews();
        Host.tap(row("Gold chart").findViewById(R.id.imageHint));
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), full.getComponent().getClassName());
        // The extra carries the list's _lite URL, the same one the row showed.
        assertEquals(ForexApi.getJin10BaseUrl() + "image/gold_lite.png", full.getStringExtra("image"));

        // the viewer shows the full picture (without "_lite") that the stand-in drew
        ImageDetailActivity image = Robolectric.buildActivity(ImageDetailActivity.class, full).setup().get();
        ImageView photo = (ImageView) image.findViewById(R.id.image);
        // Reads the full picture from the same server to learn its proportions.
        BufferedImage drawn = ImageIO.read(new URL(ForexApi.getJin10BaseUrl() + "image/gold.png"));
        Drawable shown = until("the picture", photo::getDrawable);
        // fitted to the view's width (Glide's fitCenter), in the drawn picture's proportions
        assertEquals(photo.getWidth(), shown.getIntrinsicWidth());
        // For example, a 360 px wide view and an 800×400 picture give 360 × 400 / 800 = 180 px, in
        // integer arithmetic.
        assertEquals(photo.getWidth() * drawn.getHeight() / drawn.getWidth(), shown.getIntrinsicHeight());
        // A click on the image closes the viewer.
        image.findViewById(R.id.image).performClick();
        until("the image to close", image::isFinishing);   // also re-arms ButterKnife's click debouncer
    }
}
