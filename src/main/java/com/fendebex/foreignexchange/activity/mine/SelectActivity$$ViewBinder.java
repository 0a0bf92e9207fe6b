/*
 * Binds SelectActivity's image and its two buttons for ButterKnife. bind casts each required view
 * into its target field and routes clicks on btn_login and btn_register through a debouncing
 * listener to target.onViewClicked. The returned SelectUnbinder keeps both buttons so unbind can
 * remove their listeners and null the fields. A second unbind throws.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class SelectActivity$$ViewBinder<T extends SelectActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    SelectUnbinder<T> unbinder = createUnbinder(target);
    target.mImageView = finder.castView(finder.<View>findRequiredView(source, R.id.imageView, "field 'mImageView'"), R.id.imageView, "field 'mImageView'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    // The button view is stored on the unbinder so its listener can be removed in unbindViews
    // after the target field is nulled.
    unbinder.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onViewClicked'");
    target.mBtnRegister = finder.castView(view, R.id.btn_register, "field 'mBtnRegister'");
    unbinder.registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected SelectUnbinder<T> createUnbinder( T target) {
    return new SelectUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind nulls it; the null target is what makes a repeated unbind throw.
   */
  protected static class SelectUnbinder<T extends SelectActivity> implements Unbinder {
    private T target;

    View loginView;

    View registerView;

    protected SelectUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.mImageView = null;
      // Listeners are removed so the views no longer hold the anonymous listeners, which reference
      // target.
      loginView.setOnClickListener(null);
      target.mBtnLogin = null;
      registerView.setOnClickListener(null);
      target.mBtnRegister = null;
    }
  }
}
