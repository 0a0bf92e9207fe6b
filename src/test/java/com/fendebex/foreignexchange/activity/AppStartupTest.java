package com.fendebex.foreignexchange.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fendebex.foreignexchange.Host;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.activity.mine.SelectActivity;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.netty.MessageService;
import com.fendebex.foreignexchange.view.BottomTabs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.api.Broker;

/** The app as launched from the launcher: splash, guide, main screen and its tabs, an expired session. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

    private Broker broker;
    private Host host;

    @Before
    public void setUp() throws Exception {
        // StandIns.start also clears the saved preferences, user, positions and Volley queue, so
        // nothing an earlier test saved or left pending carries over.
        broker = StandIns.start();
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreenAndALaterRunGoesStraightThere() throws Exception {
        Activity splash = host.launch();
        assertTrue(splash instanceof SplashActivity);
        assertNotNull(host.service(MessageService.class));
        ViewPager guide = (ViewPager) splash.findViewById(R.id.guidance);
        assertEquals(View.GONE, guide.getVisibility());
        // The guide stays hidden at launch and is shown once 1100 ms have passed.
        host.run(1100);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Each next click on pages 0, 1 and 2 keeps the splash in front; the click on the third
        // page opens MainActivity and finishes the splash.
        for (int page = 0; page < 3; page++) {
            assertSame(splash, host.front());
            assertEquals(page, guide.getCurrentItem());
            Host.onScreen(guide, R.id.btn_next).performClick();
            host.run(700);   // the page scrolls in
        }
        assertTrue(host.front() instanceof MainActivity);
        assertTrue(splash.isFinishing());
        host.stop();

        // No reset runs between the two launches, so what the first run saved is still there and
        // this launch goes straight to MainActivity with the guide gone.
        Activity again = host.launch();
        host.run(1100);
        assertTrue(host.front() instanceof MainActivity);
        assertEquals(View.GONE, again.findViewById(R.id.guidance).getVisibility());
    }

    @Test
    public void theLaunchInstallsTheCrashLibrarysHandler() throws Exception {
        // The default handler is process-wide, so it is put back in finally or later tests would
        // run with the crash library's handler.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            host.launch();
            assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("cat.ereza.customactivityoncrash."));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void tabsSwitchAndOrdersAsksForSignInWhileLoggedOut() throws Exception {
        MainActivity main = host.launchMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        BottomTabs tabs = (BottomTabs) main.findViewById(R.id.bottomTabs);
        // Each click moves the pager to that tab and selects it; the run ends on tab 2, which the
        // checks after the Orders click rely on.
        for (int tab : new int[]{3, 2, 0, 2}) {
            tabs.getChildAt(tab).performClick();
            host.run(50);
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(tabs.getChildAt(tab).isSelected());
        }

        // While logged out, tab 1 opens SelectActivity instead of switching, and after back the
        // pager stays on 2 with tab 1 unselected.
        tabs.getChildAt(1).performClick();
        host.run(50);
        assertTrue(host.front() instanceof SelectActivity);
        host.front().onBackPressed();
        host.run(50);
        assertSame(main, host.front());
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void aSessionExpiredOnTheServerLogsOutWithItsMessage() throws Exception {
        host.login("13800138000", "123456");
        broker.expireSessions("13800138000");
        host.launchMain();
        // the main screen's own requests for the signed-in user get the stand-in's 401
        assertTrue(host.runUntil(() -> !UserManager.getInstance().isLoggedIn(), 5000));
        assertEquals("Please sign in again", ShadowToast.getTextOfLatestToast());
    }
}
