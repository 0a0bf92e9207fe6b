/*
 * Clips an image in ClipImageLayout and checks the pixels of the result. The image is written to a
 * temporary PNG because the layout loads it from a path. The layout is measured and laid out by
 * hand at 240x240. Native graphics mode makes getPixel return the colours that were actually
 * drawn.
 */
package com.fendebex.foreignexchange.view.clipimage;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipImageLayoutTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ClipImageLayout layout;

    /**
     * A 200x100 image of four 50px stripes, green, red, blue, yellow, in a 240x240 layout: the frame
     * is 200x200 at (20, 20), the image is scaled by 2 to cover it and centred, so the frame holds
     * the red and blue stripes.
     */
    @Before
    public void setUp() throws Exception {
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        int[] stripes = {Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < stripes.length; i++) {
            paint.setColor(stripes[i]);
            canvas.drawRect(50 * i, 0, 50 * (i + 1), 100, paint);
        }
        File file = folder.newFile("head.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless and ignores the quality value, so the stripe colours survive exactly.
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        layout = new ClipImageLayout(RuntimeEnvironment.getApplication());
        layout.setZoomImageViewImage(file.getPath());
        layout.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 240, 240);
    }

    @Test
    public void clipReturnsTheFramedPart() {
        Bitmap clipped = layout.clip();
        assertEquals(200, clipped.getWidth());
        assertEquals(200, clipped.getHeight());
        // Scaled by 2 and centred, the image's left edge sits at screen x -80. Clip x 5 is screen
        // x 25, which is image x 52.5 (red); clip x 195 is screen x 215, which is image x 147.5
        // (blue).
        assertEquals(Color.RED, clipped.getPixel(5, 100));
        assertEquals(Color.BLUE, clipped.getPixel(195, 100));
    }

    @Test
    public void dragStopsAtTheImageEdge() {
        long now = SystemClock.uptimeMillis();
        // Down at x 100, then a move to x 230: a drag of 130 px to the right.
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 230, 100, 0));

        // dragged right by 130, but only 100 screen px of image lie left of the frame
        Bitmap clipped = layout.clip();
        // The image's left edge stops at the frame's left edge, screen x 20, after a move of 100.
        // Clip x 5 then maps to image x 2.5 (green) and clip x 195 to image x 97.5 (red).
        assertEquals(Color.GREEN, clipped.getPixel(5, 100));
        assertEquals(Color.RED, clipped.getPixel(195, 100));
    }
}
