/*
 * Drives two screens from the Mine section with the Screens helpers. The feedback form's send
 * button stays off for blank text, and the trimmed message is recorded by the stub broker under
 * the signed-in phone. The message centre is checked for its two tab titles and for each page's
 * empty-list text after switching tabs.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.api.Broker;

import static com.fendebex.foreignexchange.activity.mine.Screens.await;
import static com.fendebex.foreignexchange.activity.mine.Screens.click;
import static com.fendebex.foreignexchange.activity.mine.Screens.idle;
import static com.fendebex.foreignexchange.activity.mine.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sending feedback, and the deprecated message centre's two tabs. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndMessagesTest {

    @Test
    public void feedbackReachesTheServerWithTheUsersPhone() throws Exception {
        Broker broker = StandIns.start();
        Screens.signIn(Screens.DEMO_PHONE, Screens.DEMO_PASSWORD);
        IdeaFeedbackActivity feedback = Robolectric.buildActivity(IdeaFeedbackActivity.class).setup().get();
        View root = feedback.getWindow().getDecorView();
        View send = root.findViewById(R.id.idea_feedback_send);
        // Only spaces: the send button stays disabled, so blank feedback cannot be sent.
        type(root, R.id.idea_feedback_content, "   ");
        assertFalse(send.isEnabled());
        type(root, R.id.idea_feedback_content, " The charts are clear ");
        click(send);
        // The toast and the broker are checked only after the screen has finished.
        await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.idea_feedback_success), ShadowToast.getTextOfLatestToast());
        // The leading and trailing spaces are dropped, and the broker prefixes the sender's phone
        // and a colon.
        assertTrue(broker.getFeedback().contains(Screens.DEMO_PHONE + ": The charts are clear"));
    }

    @Test
    public void theMessageCentreShowsTradeAndSystemTabs() throws Exception {
        StandIns.start();
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        TabLayout tabs = (TabLayout) centre.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("交易消息", tabs.getTabAt(0).getText().toString());
        assertEquals("系统消息", tabs.getTabAt(1).getText().toString());
        ViewPager pager = (ViewPager) centre.findViewById(R.id.viewPage);
        // Page 0 is checked before any tab is selected.
        assertEquals(centre.getString(R.string.now_is_not_has_trade_message), emptyText(centre, 0));

        tabs.getTabAt(1).select();
        // Lets the pager settle on page 1, so its fragment exists before it is looked up.
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(centre.getString(R.string.now_is_not_has_system_message), emptyText(centre, 1));
    }

    /** The empty-list text of the page the pager's adapter made for this position. */
    private static String emptyText(MessageCenterActivity centre, int position) {
        // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives the
        // fragments it adds; for a page that was never created, page would be null here.
        Fragment page = centre.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPage + ":" + position);
        TextView empty = page.getView().findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        return empty.getText().toString();
    }
}
