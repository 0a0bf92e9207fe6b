/*
 * Checks that the image viewer loads a picture URL passed in the "image" extra and finishes after
 * a single tap. The test uploads a picture through Pages to get that URL and polls the main looper
 * until the ImageView has a drawable. It then sends one touch to the view's centre and idles the
 * looper before reading isFinishing.
 */
package com.fendebex.foreignexchange.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    @Test
    public void theViewerShowsTheImageAndClosesOnATap() throws Exception {
        StandIns.start();
        String picture = Pages.uploadPicture();
        final ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class).putExtra("image", picture))
                .setup().get();
        final ImageView image = (ImageView) activity.findViewById(R.id.image);
        Pages.await(() -> image.getDrawable() != null);
        assertFalse(activity.isFinishing());

        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The down and up events share one downTime and one point and are 50 ms apart, so the pair
        // reads as a single short touch at the centre.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling 500 ms of looper time lets any delayed work posted by the tap handling run before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }
}
