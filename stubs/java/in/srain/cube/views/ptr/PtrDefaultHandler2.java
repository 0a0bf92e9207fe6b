package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Stand-in for the pull-up (load-more) handler of Ultra-PTR's load-more variant, which no registry
 * here serves; stock 1.0.11 only refreshes on a pull down. A PtrLoadMoreFrameLayout calls
 * onLoadMoreBegin when its content is pulled up past its end; the frame's refreshComplete() ends the
 * load either way.
 */
public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);

    /** True when the content can't scroll any further down, so a pull up asks for more. */
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content) {
        return content != null && !content.canScrollVertically(1);
    }
}
