/*
 * Fills the three display fields from the layout by id. Each of the three clickable rows gets a
 * debounced listener that passes the tapped view on, so the activity's single onClick tells the
 * rows apart by view id. Bindings keeps the target and the three row views, so unbind can clear
 * the fields and remove the listeners. A second unbind throws.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

/**
 * Binds the avatar, nickname and phone views. The avatar, nickname and sign-out rows share
 * onClick(View).
 */
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    Bindings<T> unbinder = createBindings(target);
    View view;
    target.mAvatar = finder.castView(finder.findRequiredView(source, R.id.user_info_avatar, "field 'mAvatar'"), R.id.user_info_avatar, "field 'mAvatar'");
    target.mNickname = finder.castView(finder.findRequiredView(source, R.id.user_info_nickname, "field 'mNickname'"), R.id.user_info_nickname, "field 'mNickname'");
    target.mPhone = finder.castView(finder.findRequiredView(source, R.id.user_info_phone, "field 'mPhone'"), R.id.user_info_phone, "field 'mPhone'");
    // The rows are not fields of the activity. They are kept only on Bindings, so that their
    // listeners can be removed later.
    view = finder.findRequiredView(source, R.id.user_info_avatar_row, "method 'onClick'");
    unbinder.avatarRowView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap on a row is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_info_nickname_row, "method 'onClick'");
    unbinder.nicknameRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_info_logout, "method 'onClick'");
    unbinder.logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  /**
   * Protected, so a subclass of this binder can return its own Bindings that clear more state.
   */
  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  protected static class Bindings<T extends UserInfoActivity> implements Unbinder {
    private T target;
    View avatarRowView;
    View nicknameRowView;
    View logoutView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(this.target);
      this.target = null;
    }

    /**
     * Runs before unbind sets target to null. Afterwards the activity holds no views, and none of
     * the rows can call its onClick.
     */
    protected void clearFields(T target) {
      target.mAvatar = null;
      target.mNickname = null;
      target.mPhone = null;
      avatarRowView.setOnClickListener(null);
      nicknameRowView.setOnClickListener(null);
      logoutView.setOnClickListener(null);
    }
  }
}
