package com.fendebex.chart;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/** Lays a chart out at a fixed size and reads its drawing back. */
final class ChartPixels {

    private ChartPixels() {
    }

    static Bitmap render(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The pixel is painted (edges are anti-aliased, so coverage may be partial) in this colour. */
    static void assertColor(Bitmap bitmap, int x, int y, int color) {
        int pixel = bitmap.getPixel(x, y);
        boolean near = Color.alpha(pixel) >= 0x40
                && Math.abs(Color.red(pixel) - Color.red(color)) <= 8
                && Math.abs(Color.green(pixel) - Color.green(color)) <= 8
                && Math.abs(Color.blue(pixel) - Color.blue(color)) <= 8;
        assertTrue(String.format("(%d,%d) is #%08X, not #%08X", x, y, pixel, color), near);
    }

    static void assertBlank(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        assertTrue(String.format("(%d,%d) is #%08X", x, y, pixel), Color.alpha(pixel) == 0);
    }
}
