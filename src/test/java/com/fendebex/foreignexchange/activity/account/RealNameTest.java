/*
 * Exercises the real-name certification screen, reached by tapping its row in the Mine tab hosted
 * in a bare activity. The tests type a name and an ID number and check the ID field's header and
 * error text by searching the view tree. They pick both ID-card photos through the photo dialog,
 * returning a generated JPEG as the gallery's result. A submission is checked against the record
 * the stub broker keeps, and a turned-down user's form is checked to come back prefilled. External
 * storage is marked as mounted before each test.
 */
package com.fendebex.foreignexchange.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.fragment.MineFragment;
import com.fendebex.foreignexchange.fragment.UploadUserImageDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stub.api.Broker;

import static com.fendebex.foreignexchange.MoneyScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    private Broker broker;

    @Before
    public void setUp() throws Exception {
        broker = start();
        // Set for every test, so any code that checks the storage state sees it as mounted while
        // photos are chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The Mine tab's real-name row, tapped; the screen it opens. */
    private static <T extends Activity> T openFromMineTab(Class<T> screen) throws Exception {
        BaseActivity host = open(BaseActivity.class);
        MineFragment mine = new MineFragment();
        // commitNow adds the fragment synchronously, so its view exists for the click on the next
        // line; with a plain commit, getView would still be null here.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.getView().findViewById(R.id.real_name_certification).performClick();
        return follow(host, screen);
    }

    /** Chooses a photo of the ID card from the gallery through the photo dialog. */
    private static void choosePhoto(RealNameCertificateActivity screen, int side) throws Exception {
        screen.findViewById(side).performClick();
        // Lets the dialog fragment show before its gallery button is looked up.
        settle();
        dialog(screen, UploadUserImageDialogFragment.class).getView().findViewById(R.id.takePhoneFromGallery).performClick();
        Intent gallery = requested(screen);
        // The gallery option must request ACTION_PICK; its intent is kept so the result can be
        // paired with it.
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Named after the view id, so the front and back photos go to different files in the cache
        // directory.
        File file = new File(screen.getCacheDir(), side + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 1200 × 800 bitmap compressed as JPEG at quality 90, so the screen gets a decodable
            // image.
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the file Uri as a successful result of the pick request, as a gallery would.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /** The TextView shown with this text, in view or below it, or null. */
    private static TextView shownText(View view, String text) {
        // Depth-first search: the view itself is checked, then each child in order, so the first
        // shown match wins. isShown checks every ancestor, so views under a hidden parent never
        // match.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void submitsTheNameTheIdNumberAndTwoPhotos() throws Exception {
        loginNew(broker, "13900013333", null, null);
        RealNameCertificateActivity certificate = openFromMineTab(RealNameCertificateActivity.class);
        type(certificate, R.id.certificate_name_input, "Qian Duo");
        // Too short to pass; the number accepted later has 18 characters.
        type(certificate, R.id.certificate_idNum_input, "1101011990030712");   // 16 characters
        // the field shows its header, and, once left, its error in a colour that reads on the form
        certificate.findViewById(R.id.certificate_idNum_input).requestFocus();
        certificate.findViewById(R.id.certificate_name_input).requestFocus();
        View idNumber = certificate.findViewById(R.id.certificate_idNum);
        assertNotNull(shownText(idNumber, certificate.getString(R.string.id_card_number)));
        assertNotEquals(Color.WHITE, shownText(idNumber, certificate.getString(R.string.id_card_number_invalid)).getCurrentTextColor());
        choosePhoto(certificate, R.id.id_card_front_photo);
        choosePhoto(certificate, R.id.id_card_behind_photo);
        // Both photos are in, yet submit stays disabled because the ID number is still invalid.
        assertFalse(certificate.findViewById(R.id.btn_submit).isEnabled());

        type(certificate, R.id.certificate_idNum_input, "110101199003071234");
        assertTrue(certificate.findViewById(R.id.btn_submit).isEnabled());
        certificate.findViewById(R.id.btn_submit).performClick();
        until(() -> "Authentication passed".equals(toastTitle()));
        // The broker keeps the name, the ID number and a trailing 1 as one space-separated string.
        assertEquals("Qian Duo 110101199003071234 1", broker.getRealName("13900013333"));
        // Finishing and RESULT_OK are checked only after the toast has been waited out.
        waitOutToast();
        assertTrue(certificate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(certificate).getResultCode());
    }

    @Test
    public void aTurnedDownRealNameIsUpdated() throws Exception {
        broker.addUser("13900014444", "123456", "Wu Di", null);
        // A rejected record makes the screen prefill the stored name, as the next assertion
        // checks.
        broker.rejectRealName("13900014444");
        login("13900014444", "123456");
        RealNameCertificateActivity certificate = openFromMineTab(RealNameCertificateActivity.class);
        assertEquals("Wu Di", text(certificate, R.id.certificate_name_input));
        // The lowercase final x is accepted and reaches the broker uppercased, as the awaited
        // record shows.
        type(certificate, R.id.certificate_idNum_input, "11010119900307444x");
        choosePhoto(certificate, R.id.id_card_front_photo);
        choosePhoto(certificate, R.id.id_card_behind_photo);
        certificate.findViewById(R.id.btn_submit).performClick();
        until(() -> "Wu Di 11010119900307444X 1".equals(broker.getRealName("13900014444")));
    }
}
