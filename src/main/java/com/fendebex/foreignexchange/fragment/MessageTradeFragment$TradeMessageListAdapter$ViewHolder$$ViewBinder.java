/*
 * Fills the five text fields of a trade-message row holder from views found by id in the row, and
 * returns an unbinder that nulls all five. Each lookup goes through findRequiredView and then
 * castView, so a row layout that lacks an id or holds a view of another type fails at bind time
 * rather than on first use. The unbinder keeps the holder until unbind clears its fields and drops
 * it.
 */
package com.fendebex.foreignexchange.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class MessageTradeFragment$TradeMessageListAdapter$ViewHolder$$ViewBinder<T extends MessageTradeFragment.TradeMessageListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is built first and returned last. createUnbinder is protected, so a subclass
    // can return one whose clearViews also clears its own fields.
    MessageTradeFragment$TradeMessageListAdapter$ViewHolder$$ViewBinder.TradeMessageViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.messageTitle, "field 'mMessageTitle'");
    target.mMessageTitle = finder.castView(view, R.id.messageTitle, "field 'mMessageTitle'");
    view = finder.findRequiredView(source, R.id.messageTime, "field 'mMessageTime'");
    target.mMessageTime = finder.castView(view, R.id.messageTime, "field 'mMessageTime'");
    view = finder.findRequiredView(source, R.id.messageAnaly, "field 'mMessageAnaly'");
    target.mMessageAnaly = finder.castView(view, R.id.messageAnaly, "field 'mMessageAnaly'");
    view = finder.findRequiredView(source, R.id.messageContent, "field 'mMessageContent'");
    target.mMessageContent = finder.castView(view, R.id.messageContent, "field 'mMessageContent'");
    view = finder.findRequiredView(source, R.id.messageDetail, "field 'mMessageDetail'");
    target.mMessageDetail = finder.castView(view, R.id.messageDetail, "field 'mMessageDetail'");
    return unbinder;
  }

  protected TradeMessageViewHolderUnbinder<T> createUnbinder(T target) {
    return new TradeMessageViewHolderUnbinder<T>(target);
  }

  protected static class TradeMessageViewHolderUnbinder<T extends MessageTradeFragment.TradeMessageListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected TradeMessageViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind succeeds only once per unbinder; after the first call the target is null, so a
      // repeat throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mMessageTitle = null;
      target.mMessageTime = null;
      target.mMessageAnaly = null;
      target.mMessageContent = null;
      target.mMessageDetail = null;
    }
  }
}
