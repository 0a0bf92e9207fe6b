/*
 * Vertical pager whose full-height pages are drawn as faces of a rotating cube. Children are
 * stacked one height apart, and dispatchDraw turns each page near the scroll position around its
 * top or bottom edge with Camera. Pages form a ring: the first child moves to the end or the last
 * to the start, so the visible slot stays at currentPage * height while currentIndex tracks the
 * logical page. scrollToNext starts a Scroller animation, and computeScroll drives it, moving
 * further pages round while pagesToScroll remains.
 */
package com.fendebex.foreignexchange.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class StereoView extends ViewGroup {
    public interface StereoListener {
        /**
         * called when page was changed to previous
         *
         * @param index number of page that is now visible
         */
        void onPreviousPage(int index);

        void onNextPage(int index);
    }

    public enum State {
        Normal, ToPre, ToNext
    }

    private Context context;
    private int scrolledPages = 0;
    /**
     * Logical index reported to the listener; it wraps modulo the child count.
     */
    private int currentIndex = 1;

    private int width;
    private int height;

    private Camera camera;
    private Matrix matrix;
    /**
     * Set when a page moves round the ring mid-animation, so the next frame uses the plain
     * ViewGroup drawing once.
     */
    private boolean skipNextDraw = false;

    private Scroller scroller;
    private StereoListener listener;
    private float zoomFactor = 1.8f;
    /**
     * Rotation reached when a page is one full height away from the scroll position.
     */
    private float maxAngle = 90;
    private boolean interceptTouch = false;
    private State state = State.Normal;

    private int touchSlop;

    private boolean enabled = true;
    /**
     * On-screen child slot: onMeasure scrolls to currentPage * height, so with 1 the second child
     * shows and the first sits above it.
     */
    private int currentPage = 1;
    private int pagesToScroll;

    /**
     * Page count from speed: up to 2000 gives one page, then one more per full 800 above 2000;
     * e.g. 3700 gives 1700 / 800 = 2, plus 1, so 3 pages. Moving the first page to the end shifts
     * content up one height, so the scroll is pulled back by height to keep the same page on
     * screen, then animated over 1000 ms to currentPage * height plus the extra pages.
     */
    private void fling(float velocityY) {
        state = State.ToNext;
        moveFirstToEnd();
        velocityY = Math.abs(velocityY);
        float flingAbs = velocityY - 2000;
        int pagesToScroll = flingAbs > 0 ? (int) flingAbs : 0;
        pagesToScroll = pagesToScroll / 800 + 1;

        int currY = getScrollY() - height;
        setScrollY(currY);
        final int dy = height * currentPage - currY + (pagesToScroll - 1) * height;
        scroller.startScroll(0, currY, 0, dy, 1000);

        // The first page has already moved; the rest move one at a time in computeScroll.
        this.pagesToScroll = pagesToScroll - 1;
    }

    public StereoView(Context context) {
        this(context, null);
    }

    public StereoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public StereoView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.context = context;
        init(this.context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        camera = new Camera();
        matrix = new Matrix();

        if (scroller == null) {
            scroller = new Scroller(context);
        }
    }

    /**
     * Draws a child only if its top lies within one height of the scroll position. The angle grows
     * with the offset: height 1000 and offset 500 give 45 degrees. A page above the scroll
     * position pivots on its bottom edge and one below on its top, so neighbours hinge on their
     * shared edge.
     */
    private void drawPage(Canvas canvas, int index, long drawingTime) {
        int viewStart = height * index;
        int viewEnd = height * (index + 1);

        if (getScrollY() + height >= viewStart && viewStart >= getScrollY() - height) {
            float centerX = width / 2;
            float centerY = (getScrollY() > viewStart) ? viewEnd : viewStart;
            float rotateY = (getScrollY() - viewStart) * maxAngle / height;
            if (rotateY > 90 || rotateY < -90)
                return;

            canvas.save();
            camera.save();
            camera.rotateX(rotateY);
            camera.getMatrix(matrix);
            camera.restore();
            // Translating before and after the rotation moves its pivot from the origin to
            // (centerX, centerY).
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);

            canvas.concat(matrix);
            drawChild(canvas, getChildAt(index), drawingTime);
            canvas.restore();
        }
    }

    /**
     * moves the first page to the end and updates the current index
     */
    private void moveFirstToEnd() {
        currentIndex += 1;
        currentIndex %= getChildCount();

        int index = getChildCount();
        View toMove = getChildAt(0);
        removeViewAt(0);
        // After the removal the count is one less, so index - 1 is the end of the list.
        addView(toMove, index - 1);
        if (listener != null) {
            listener.onNextPage(currentIndex);
        }
    }

    /**
     * moves the last page to the start and updates the current index
     */
    private void moveLastToStart() {
        //a little confusing but effective
        currentIndex -= 1;
        // Adding the count before the modulo keeps the index non-negative: with four pages, 0 - 1
        // + 4 = 3.
        currentIndex += getChildCount();
        currentIndex %= getChildCount();

        int index = getChildCount();
        View toMove = getChildAt(index - 1);
        removeViewAt(index - 1);
        addView(toMove, 0);
        if (listener != null) {
            listener.onPreviousPage(currentIndex);
        }
    }

    /**
     * @return this view
     */
    public StereoView scrollToNext() {
        // An unfinished animation is aborted, and the new one starts from the current scroll
        // position; fling(-2000) always advances exactly one page.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        fling(-2000);
        return this;
    }

    @Override
    public void computeScroll() {
        // Scroller Y is measured from where the animation began; each page moved round shifts
        // content by one height, so ToNext subtracts and ToPre adds height * scrolledPages to stay
        // aligned. Once the scroll passes the next boundary with pages still owed, another page
        // moves round. Both counters reset when the scroller finishes.
        if (scroller.computeScrollOffset()) {
            if (state == State.ToPre) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY() + height * scrolledPages);
                if (getScrollY() < height + 2 && pagesToScroll > 0) {
                    skipNextDraw = true;

                    moveLastToStart();
                    scrolledPages++;
                    pagesToScroll--;
                }
            } else if (state == State.ToNext) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY() - height * scrolledPages);
                if (getScrollY() > height && pagesToScroll > 0) {
                    skipNextDraw = true;
                    moveFirstToEnd();

                    pagesToScroll--;
                    scrolledPages++;
                }
            } else {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
            }
            postInvalidate();
        }
        if (scroller.isFinished()) {
            scrolledPages = 0;
            pagesToScroll = 0;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // When enabled, every child goes through drawPage with rotation; when disabled, or for one
        // frame after a ring move, the default ViewGroup drawing is used.
        if (!skipNextDraw) {
            if (enabled) {
                for (int i = 0; i < getChildCount(); i++)
                    drawPage(canvas, i, getDrawingTime());
            } else {
                super.dispatchDraw(canvas);
            }
        } else {
            skipNextDraw = false;
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Stacks visible children top to bottom at their measured size; GONE children take no
        // space and pull later pages up.
        int top = 0;
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child gets this view's own measure specs; width and height then drive layout and
        // rotation, and every measure snaps the scroll back to currentPage.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        height = getMeasuredHeight();
        scrollTo(0, currentPage * height);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // interceptTouch is never changed in this class, so touch events always reach the
        // children.
        return interceptTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setStereoListener(StereoListener listener) {
        this.listener = listener;
    }
}
