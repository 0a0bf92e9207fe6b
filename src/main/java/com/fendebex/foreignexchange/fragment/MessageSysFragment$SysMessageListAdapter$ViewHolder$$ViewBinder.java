/*
 * Sets a system-message row holder's title and date fields to views looked up by id in a source,
 * and returns an unbinder that nulls them. Each field is found with findRequiredView and then cast
 * to its declared type; the last argument names the field in the failure message. The unbinder
 * keeps the holder until unbind clears both fields and drops it, so a repeat call throws.
 */
package com.fendebex.foreignexchange.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class MessageSysFragment$SysMessageListAdapter$ViewHolder$$ViewBinder<T extends MessageSysFragment.SysMessageListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    MessageSysFragment$SysMessageListAdapter$ViewHolder$$ViewBinder.SysMessageViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.updateDate, "field 'mUpdateDate'");
    target.mUpdateDate = finder.castView(view, R.id.updateDate, "field 'mUpdateDate'");
    return unbinder;
  }

  protected SysMessageViewHolderUnbinder<T> createUnbinder(T target) {
    return new SysMessageViewHolderUnbinder<T>(target);
  }

  protected static class SysMessageViewHolderUnbinder<T extends MessageSysFragment.SysMessageListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected SysMessageViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing runs before target is dropped, because clearViews needs the holder to reach its
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mTitle = null;
      target.mUpdateDate = null;
    }
  }
}
