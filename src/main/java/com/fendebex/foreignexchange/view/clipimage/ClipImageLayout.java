package com.fendebex.foreignexchange.view.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image under a square frame: the frame's side is the layout's shorter side less a margin,
 * and the area around it is dimmed. The image can be dragged and pinched but always covers the
 * frame. clip() returns the part of the image inside the frame.
 */
public class ClipImageLayout extends FrameLayout {
    private final ImageView mZoomImageView;
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final int margin;
    private Bitmap bitmap;
    private float lastX, lastY;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = (int) (20 * getResources().getDisplayMetrics().density);
        mZoomImageView = new ImageView(context);
        mZoomImageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(mZoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Loads the image file at path, scaled down by powers of two to at most twice the screen's
     * longer side. A file that can't be decoded leaves the layout empty.
     */
    public void setZoomImageViewImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int limit = 2 * Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > limit) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        bitmap = decode(path, options);
        mZoomImageView.setImageBitmap(bitmap);
        fitImage();
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The framed part of the image as a new bitmap of the frame's size in pixels, or null before an
     * image is shown and laid out.
     */
    public Bitmap clip() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        Bitmap clipped = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clipped);
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return clipped;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w, h) - 2 * margin;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fitImage();
    }

    /**
     * Scales the image to just cover the frame and centres it on the frame.
     */
    private void fitImage() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - scale * bitmap.getWidth() / 2, frame.centerY() - scale * bitmap.getHeight() / 2);
        applyMatrix();
    }

    /**
     * Keeps the image covering the frame: scales it back up if it became smaller than the frame and
     * moves it back over any uncovered edge.
     */
    private void applyMatrix() {
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float grow = Math.max(frame.width() / image.width(), frame.height() / image.height());
        if (grow > 1) {
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
        }
        float dx = image.left > frame.left ? frame.left - image.left : Math.max(0, frame.right - image.right);
        float dy = image.top > frame.top ? frame.top - image.top : Math.max(0, frame.bottom - image.bottom);
        matrix.postTranslate(dx, dy);
        mZoomImageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                // fall through: the next move is measured from here
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // continue from the finger that stays down
                lastX = event.getX(index == 0 ? 1 : 0);
                lastY = event.getY(index == 0 ? 1 : 0);
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(frame, borderPaint);
    }
}
