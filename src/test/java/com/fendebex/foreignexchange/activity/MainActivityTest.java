/*
 * Drives MainActivity's start-up against the Broker returned by StandIns.start(). The version the
 * broker publishes decides whether an update dialog appears, and confirming it queues an APK
 * download in the shadowed DownloadManager. The test fakes download progress by editing the shadow
 * request and notifying the downloads content URI, and completion leads to an install intent. Push
 * notices set on the broker appear in a dialog that shows only after its WebView reports the page
 * visible. Helpers poll with Ui.until and read the private pushDialog field by reflection, and
 * tearDown publishes version 48 again so no update is left offered.
 */
package com.fendebex.foreignexchange.activity;

import static com.fendebex.foreignexchange.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendebex.foreignexchange.PreferenceStore;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.Ui;
import com.fendebex.foreignexchange.fragment.UpdateDialogFragment;
import com.fendebex.foreignexchange.view.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;

import stub.api.Broker;

/** The main screen's start: the version check and update download, then the push popup. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.Downloads.class)
public class MainActivityTest {

    /** Robolectric's download rows give their byte counts through getLong only; ApkDownloader uses getInt. */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        /**
         * Every query result is wrapped, so any int column that reads 0 falls back to the same
         * column's long value cast to int.
         */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    int value = super.getInt(column);
                    // Example: a row whose bytes so far hold 40 only as a long gives 0 from
                    // getInt, so getLong's 40 is cast and returned; a column that really holds 0
                    // gives 0 either way.
                    return value != 0 ? value : (int) getLong(column);
                }
            };
        }
    }

    /**
     * Tests publish versions and pushes on this broker before they build MainActivity.
     */
    private Broker broker;

    @Before
    public void setUp() throws Exception {
        broker = StandIns.start();
        Ui.messageService(false);
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, so a version 49 published by one
        // test is no longer offered to the next start.
        broker.publishVersion(48, false);   // the app's own version: no update
    }

    private static UpdateDialogFragment updateDialog(final MainActivity main) throws Exception {
        // The fragment is looked up by the tag MainActivity adds it under; until repeats the
        // lookup, because the version reply reaches the main looper only some time after the
        // screen starts.
        return until("the update dialog", () -> (UpdateDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("UpdateDialogFragment"));
    }

    private static Dialog pushDialog(final MainActivity main) throws Exception {
        // pushDialog is private, so it is read by reflection, and each poll reads it again to see
        // the dialog the activity creates later.
        final Field field = MainActivity.class.getDeclaredField("pushDialog");
        field.setAccessible(true);
        return until("the push dialog", () -> (Dialog) field.get(main));
    }

    /** What the WebView does once the page shows: MainActivity shows the push dialog then. */
    private static WebView pageVisible(Dialog dialog) {
        WebView page = (WebView) dialog.findViewById(R.id.push_content);
        // Robolectric's WebView renders nothing, so the test plays the client's page-visible
        // callback itself, which is the point where MainActivity shows the dialog.
        shadowOf(page).getWebViewClient().onPageCommitVisible(page, "");
        return page;
    }

    /** Confirms the update and returns the id of the download it started. */
    private static long confirm(MainActivity main, UpdateDialogFragment dialog) throws Exception {
        // Clicking confirm starts the download, and the first row of the unfiltered query is taken
        // as that download.
        dialog.getView().findViewById(R.id.confirm).performClick();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloads.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        cursor.close();
        // The expected address is the forex.baseUrl system property followed by the APK path for
        // version 49, the version these tests publish.
        assertEquals(System.getProperty("forex.baseUrl") + "/download/app-49.apk",
                request(main, id).getUri().toString());
        return id;
    }

    private static ShadowDownloadManager.ShadowRequest request(MainActivity main, long id) {
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Shadow.extract gives the shadow of the platform Request, whose status and sizes the
        // progress helper can then set.
        return Shadow.extract(shadowOf(downloads).getRequest(id));
    }

    /** The download service's progress report: the row changes and its observers hear of it. */
    private static void progress(MainActivity main, long id, int status, int bytes) {
        ShadowDownloadManager.ShadowRequest request = request(main, id);
        request.setStatus(status);
        // With the total fixed at 100, the bytes argument is also the percentage: 40 bytes shows
        // as 40% and as "40/100".
        request.setTotalSize(100);
        request.setBytesSoFar(bytes);
        // Setting fields on the shadow request notifies no one, so a change is sent on this
        // download's row URI to reach the observers that re-read the progress.
        main.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
    }

    private static Intent installIntent(final MainActivity main) throws Exception {
        // getNextStartedActivity returns null until an activity has been started and removes the
        // intent it returns, so until polls for it.
        Intent intent = until("the install intent", () -> shadowOf(main).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // This MIME type is the one Android uses for APK packages, so the intent asks the system
        // to install the downloaded file.
        assertEquals("application/vnd.android.package-archive", intent.getType());
        return intent;
    }

    @Test
    public void anUpdateDownloadsWithProgressThenAsksToInstall() throws Exception {
        // Version 49 is newer than the app's own 48, and false makes the update optional, so the
        // dialog keeps its cancel button.
        broker.publishVersion(49, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpdateDialogFragment dialog = updateDialog(main);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.cancel).getVisibility());
        assertEquals("Version 1.0.49", ((TextView) dialog.getView().findViewById(R.id.tv_desc)).getText().toString());

        long id = confirm(main, dialog);
        // The loading dialog is taken right after confirm, while it is the latest dialog shown and
        // before any progress is reported.
        final LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        progress(main, id, DownloadManager.STATUS_RUNNING, 40);
        until("40% shown", () -> ((ProgressBar) loading.findViewById(R.id.pb)).getProgress() == 40);
        // The text is bytes so far over total size, here the 40 and 100 set by progress.
        assertEquals("40/100", ((TextView) loading.findViewById(R.id.tv_update)).getText().toString());

        progress(main, id, DownloadManager.STATUS_SUCCESSFUL, 100);
        // A successful row plus a completion broadcast carrying this id lead to the install
        // intent; the loading dialog is then gone and, since the update is optional, the screen
        // stays open.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        installIntent(main);
        assertFalse(loading.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aForcedUpdateHasNoCancelAndClosesTheAppAfterTheInstallIntent() throws Exception {
        // true marks version 49 as a forced update, which hides cancel and makes the dialog not
        // cancelable.
        broker.publishVersion(49, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpdateDialogFragment dialog = updateDialog(main);
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.cancel).getVisibility());
        assertFalse(dialog.isCancelable());

        long id = confirm(main, dialog);
        // No completion broadcast is sent here: the row turning successful, notified through the
        // content URI, is enough to reach the install intent.
        progress(main, id, DownloadManager.STATUS_SUCCESSFUL, 100);
        installIntent(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancellingTheUpdateGoesOnToThePushCheck() throws Exception {
        broker.publishVersion(49, false);
        // Type "html" carries inline HTML, which is checked below through loadDataWithBaseURL; the
        // "h5" push in the next test carries a URL that is loaded as a page.
        broker.push("Holiday hours", "<p>Markets close early.</p>", "html");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cancelling the update is what lets the start go on to the push check.
        updateDialog(main).getView().findViewById(R.id.cancel).performClick();

        Dialog push = pushDialog(main);
        WebView page = pageVisible(push);
        assertTrue(push.isShowing());
        assertEquals("<p>Markets close early.</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aNewPushPopsUpOnceAsAPage() throws Exception {
        // The push content is an article page served under forex.baseUrl.
        String url = System.getProperty("forex.baseUrl") + "/article/article.html";
        broker.push("Deposit guide", url, "h5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog push = pushDialog(main);
        assertFalse(push.isShowing());   // shown once the page is visible
        WebView page = pageVisible(push);
        assertTrue(push.isShowing());
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals("Deposit guide", ((TextView) push.findViewById(R.id.push_title)).getText().toString());

        push.findViewById(R.id.cancel).performClick();
        assertFalse(push.isShowing());
        String seen = PreferenceStore.getInstance().getPushId();
        // Closing the dialog stores the push id, and the check is only that the stored value is
        // not the text "null".
        assertFalse("null".equals(seen));

        // the next start asks again and shows nothing
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Field field = MainActivity.class.getDeclaredField("pushDialog");
        field.setAccessible(true);
        // Waits a fixed 1.5 s of wall time while the looper runs, so that the second start's
        // replies have arrived before the test asserts that no dialog was made.
        final long end = System.currentTimeMillis() + 1500;
        until("the start's replies", () -> System.currentTimeMillis() > end);
        // A null field shows that the second start, with this push id stored, made no dialog for
        // the same push.
        assertNull(field.get(again));
    }

    @Test
    public void aPushPageThatShowsAfterTheScreenClosedShowsNoDialog() throws Exception {
        broker.push("Rates", "<p>New rates.</p>", "html");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog push = pushDialog(main.get());
        // The screen is destroyed before its page reports visible, so the late callback must not
        // show a dialog for a closed activity.
        main.pause().stop().destroy();
        pageVisible(push);
        assertFalse(push.isShowing());
    }
}
