/*
 * Binds the trading-account screen's list, pull-to-refresh layout, empty-state text and
 * add-account button into TradingAccountActivity's fields, and sends clicks on the button to the
 * activity's no-argument onClick. The returned Bindings keeps the button view so unbind can detach
 * that listener before nulling the fields. A second unbind throws IllegalStateException.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class TradingAccountActivity$$ViewBinder<T extends TradingAccountActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    Bindings<T> unbinder = createBindings(target);

    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    // The debounced listener calls onClick with no view argument, matching the method's signature
    // in the activity.
    view = finder.findRequiredView(source, R.id.addNewTradingAccount, "field 'mAddNewTradingAccount' and method 'onClick'");
    target.mAddNewTradingAccount = finder.castView(view, R.id.addNewTradingAccount, "field 'mAddNewTradingAccount'");
    unbinder.addAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
    // mEmpty is only assigned here; TradingAccountActivity itself hands it to the list as its
    // empty view.
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
    return unbinder;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  protected static class Bindings<T extends TradingAccountActivity> implements Unbinder {
    View addAccountView;
    private T target;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.target);
      this.target = null;
    }

    /**
     * Fields are nulled in the order they were bound, with the button's listener removed through
     * the saved view before its field is cleared.
     */
    protected void clearFields(T target) {
      target.mListView = null;
      target.mSwipeRefreshLayout = null;
      this.addAccountView.setOnClickListener(null);
      target.mAddNewTradingAccount = null;
      target.mEmpty = null;
    }
  }
}
