package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Stand-in for the frame side of Ultra-PTR's load-more variant: a stock PtrClassicFrameLayout that,
 * with a PtrDefaultHandler2 set, calls its onLoadMoreBegin once when the content, already at its
 * end, is pulled up by 48dp. refreshComplete() ends the load, after which the next pull up may load
 * again. Layouts whose screens load more on a pull up declare this class.
 */
public class PtrLoadMoreFrameLayout extends PtrClassicFrameLayout {
    private PtrHandler handler;
    private boolean loadingMore;
    private float downY;

    public PtrLoadMoreFrameLayout(Context context) {
        this(context, null);
    }

    public PtrLoadMoreFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                loadingMore = false;
            }

            @Override
            public void onUIReset(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            }
        });
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        super.setPtrHandler(ptrHandler);
        handler = ptrHandler;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !loadingMore && !isRefreshing()
                && handler instanceof PtrDefaultHandler2
                && downY - e.getY() > 48 * getResources().getDisplayMetrics().density
                && ((PtrDefaultHandler2) handler).checkCanDoLoadMore(this, getContentView())) {
            loadingMore = true;
            ((PtrDefaultHandler2) handler).onLoadMoreBegin(this);
        }
        return super.dispatchTouchEvent(e);
    }
}
