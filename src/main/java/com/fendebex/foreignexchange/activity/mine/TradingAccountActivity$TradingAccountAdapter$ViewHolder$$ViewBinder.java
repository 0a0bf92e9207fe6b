/*
 * Binds the three views of one trading-account list row into a row holder's fields: the status
 * image, the account text and the overdue text. No listeners are set, so the returned Bindings
 * needs only the holder itself, and unbind just nulls the three fields.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class TradingAccountActivity$TradingAccountAdapter$ViewHolder$$ViewBinder<T extends TradingAccountActivity.TradingAccountAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * source is the inflated row view; each ID must be present in it, or findRequiredView fails with
   * the quoted field name.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Bindings<T> unbinder = createBindings(target);

    View view;
    view = finder.findRequiredView(source, R.id.accountStatus, "field 'mAccountStatus'");
    target.mAccountStatus = finder.castView(view, R.id.accountStatus, "field 'mAccountStatus'");
    view = finder.findRequiredView(source, R.id.tradingAccount, "field 'mTradingAccount'");
    target.mTradingAccount = finder.castView(view, R.id.tradingAccount, "field 'mTradingAccount'");
    view = finder.findRequiredView(source, R.id.overdue, "field 'mOverdue'");
    target.mOverdue = finder.castView(view, R.id.overdue, "field 'mOverdue'");
    return unbinder;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  protected static class Bindings<T extends TradingAccountActivity.TradingAccountAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
      // target is cleared after unbinding, so a second call throws.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mAccountStatus = null;
      target.mTradingAccount = null;
      target.mOverdue = null;
    }
  }
}
