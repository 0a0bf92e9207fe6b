/*
 * Binds four views of ClipHeadImageActivity. The clip layout and the image view are plain field
 * assignments. Cancel and complete also get debounced listeners that call the activity's onClick.
 * The unbinder holds those two views so it can remove their listeners; it then nulls all four
 * fields and refuses a second unbind.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class ClipHeadImageActivity$$ViewBinder<T extends ClipHeadImageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ClipHeadImageUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.clipImageLayout, "field 'mClipImageLayout'");
    target.mClipImageLayout = finder.castView(view, R.id.clipImageLayout, "field 'mClipImageLayout'");
    // The description names both the field and the method, so a missing cancel view is reported
    // with everything that depended on it.
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onClick'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.complete, "field 'mComplete' and method 'onClick'");
    target.mComplete = finder.castView(view, R.id.complete, "field 'mComplete'");
    unbinder.completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own unbinder.
   */
  protected ClipHeadImageUnbinder<T> createUnbinder(T target) {
    return new ClipHeadImageUnbinder<T>(target);
  }

  protected static class ClipHeadImageUnbinder<T extends ClipHeadImageActivity> implements Unbinder {
    private T target;

    View cancelView;

    View completeView;

    protected ClipHeadImageUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared, so a repeated call fails fast.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * For cancel and complete the listener is detached before the field is dropped; the other two
     * fields are simply nulled.
     */
    protected void unbindFields(T target) {
      target.mClipImageLayout = null;
      cancelView.setOnClickListener(null);
      target.mCancel = null;
      completeView.setOnClickListener(null);
      target.mComplete = null;
      target.mImage = null;
    }
  }
}
