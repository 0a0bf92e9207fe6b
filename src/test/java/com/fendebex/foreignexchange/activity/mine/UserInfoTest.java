/*
 * Checks the nickname and avatar flows of UserInfoActivity for a user who signs in first.
 * signedInUserInfo() adds the phone with a known password to the Broker, signs in through the
 * login screen, and only then builds the info screen. The nickname test feeds
 * ModifyNickNameActivity's result back to the info screen and confirms the name with a fresh
 * getUserInfo() request. The avatar test goes from the gallery pick to ClipHeadImageActivity, then
 * downloads the uploaded image to inspect it. Native graphics mode does real bitmap encoding and
 * decoding, so pixels can be checked.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.domain.User;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static com.fendebex.foreignexchange.activity.mine.Screens.await;
import static com.fendebex.foreignexchange.activity.mine.Screens.click;
import static com.fendebex.foreignexchange.activity.mine.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User info: a new nickname, and a new avatar picked, cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoTest {

    /**
     * A fresh folder for each test, removed after it, holds the picture file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The info screen is built only after signIn() has waited for the login to finish.
     */
    private UserInfoActivity signedInUserInfo(String phone) throws Exception {
        StandIns.start().addUser(phone, "abc123");
        Screens.signIn(phone, "abc123");
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    @Test
    public void theNicknameMustBeLettersAndDigitsAndChangesOnTheServerAndScreen() throws Exception {
        UserInfoActivity info = signedInUserInfo("13500135001");
        click(info.findViewById(R.id.user_info_nickname_row));
        ShadowActivity.IntentForResult modify = shadowOf(info).getNextStartedActivityForResult();
        ModifyNickNameActivity nick = Robolectric.buildActivity(ModifyNickNameActivity.class, modify.intent).setup().get();

        // The underscore breaks the letters-and-digits rule, so the screen shows its warning and
        // stays open.
        type(nick.getWindow().getDecorView(), R.id.nickname, "Neo_1");
        click(nick.findViewById(R.id.confirmButton));
        assertEquals(nick.getString(R.string.modify_nick_name_error_warn),
                ((TextView) nick.findViewById(R.id.commonFailTvWarn)).getText().toString());
        assertFalse(nick.isFinishing());

        type(nick.getWindow().getDecorView(), R.id.nickname, "Neo1");
        click(nick.findViewById(R.id.confirmButton));
        // A valid name goes to the server, and the test waits for the screen to finish after the
        // reply.
        await(nick::isFinishing);
        assertEquals(nick.getString(R.string.modify_nick_name_success),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.description)).getText().toString());
        assertEquals("Neo1", UserManager.getInstance().getUser().getUserName());
        // Asks the server directly, so the new name is confirmed independently of the locally
        // saved user.
        final List<ApiResponse<User>> profile = new ArrayList<>();
        ForexApi.getUserInfo().setListener(new ApiCallback<ApiResponse<User>>() {
            @Override
            public void onResponse(ApiResponse<User> response) {
                profile.add(response);
            }
        }).request();
        await(() -> !profile.isEmpty());
        assertEquals("Neo1", profile.get(0).getData().getUserName());

        // Passing OK back from the nickname screen updates the row and sets the info screen's own
        // result to OK.
        shadowOf(info).receiveResult(modify.intent, Activity.RESULT_OK, null);
        assertEquals("Neo1", ((TextView) info.findViewById(R.id.user_info_nickname)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }

    @Test
    public void aPickedPictureIsCroppedAndUploaded() throws Exception {
        UserInfoActivity info = signedInUserInfo("13500135002");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The picture is 300 by 200, not square, so the square upload checked below shows the
        // crop. Plain red saved at full JPEG quality keeps the centre close to pure red.
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File picture = folder.newFile("head.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }

        click(info.findViewById(R.id.user_info_avatar_row));
        // The avatar row shows the picker dialog under this tag.
        DialogFragment dialog = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("UploadUserImageDialogFragment");
        click(dialog.getView().findViewById(R.id.takePhoneFromGallery));
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick result carries a file Uri. Its path comes back as the CLIP_USER_IMAGE extra of
        // the crop request, which is started with request code 144.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult clip = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(144, clip.requestCode);
        assertEquals(picture.getPath(), clip.intent.getStringExtra("CLIP_USER_IMAGE"));

        ClipHeadImageActivity clipper = Robolectric.buildActivity(ClipHeadImageActivity.class, clip.intent).setup().get();
        click(clipper.findViewById(R.id.complete));
        // The test waits for the crop screen to finish after the upload, and then reads the user's
        // new portrait URL.
        await(clipper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(clipper).getResultCode());
        String portrait = UserManager.getInstance().getUser().getUserPortrait();
        Bitmap uploaded;
        // Downloads and decodes the portrait URL to inspect what the server stored.
        try (InputStream in = new URL(portrait).openStream()) {
            uploaded = BitmapFactory.decodeStream(in);
        }
        assertEquals(uploaded.getWidth(), uploaded.getHeight());    // the square frame
        int centre = uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2);
        // Allows for JPEG loss: red above 200, green and blue below 50.
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 50 && Color.blue(centre) < 50);

        shadowOf(info).receiveResult(clip.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // The portrait URL sits under the base URL given by the forex.baseUrl system property.
        assertTrue(portrait.startsWith(System.getProperty("forex.baseUrl")));
    }
}
