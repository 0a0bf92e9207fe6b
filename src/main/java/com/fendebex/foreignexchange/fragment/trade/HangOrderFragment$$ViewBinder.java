/*
 * Binds the fragment's layout views to its fields through Butter Knife's Finder and sends clicks
 * on seven of them to the fragment's single onClick method. bind looks up each required view,
 * casts it and assigns it to the matching field. For each clickable view it also stores the view
 * in a BindingHolder and attaches a debouncing listener. The holder returned from bind is the
 * Unbinder: the first unbind clears those listeners and nulls every bound field, and a second call
 * throws.
 */
package com.fendebex.foreignexchange.fragment.trade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class HangOrderFragment$$ViewBinder<T extends HangOrderFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created before any lookup so each clickable view can be recorded as it is
    // found; this same holder is what bind returns.
    BindingHolder<T> holder = createHolder(target);
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field and method in that error; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.longDirection, "field 'mLongDirection' and method 'onClick'");
    target.mLongDirection = finder.castView(view, R.id.longDirection, "field 'mLongDirection'");
    // Kept so releaseViews can detach this listener later, because the listener below captures
    // target.
    holder.longDirectionView = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, then forwards to the fragment's shared onClick, which dispatches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.shortDirection, "field 'mShortDirection' and method 'onClick'");
    target.mShortDirection = finder.castView(view, R.id.shortDirection, "field 'mShortDirection'");
    holder.shortDirectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.entrustPrice, "field 'mEntrustPrice' and method 'onClick'");
    target.mEntrustPrice = finder.castView(view, R.id.entrustPrice, "field 'mEntrustPrice'");
    holder.entrustPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.handsNum, "field 'mHandsNum' and method 'onClick'");
    target.mHandsNum = finder.castView(view, R.id.handsNum, "field 'mHandsNum'");
    holder.handsNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Display-only views get a field but no listener and no holder slot, so unbinding only nulls
    // their fields.
    view = finder.findRequiredView(source, R.id.marginDescription, "field 'mMarginDescription'");
    target.mMarginDescription = finder.castView(view, R.id.marginDescription, "field 'mMarginDescription'");
    view = finder.findRequiredView(source, R.id.stopLossRange, "field 'mStopLossRange'");
    target.mStopLossRange = finder.castView(view, R.id.stopLossRange, "field 'mStopLossRange'");
    view = finder.findRequiredView(source, R.id.stopLossPrice, "field 'mStopLossPrice' and method 'onClick'");
    target.mStopLossPrice = finder.castView(view, R.id.stopLossPrice, "field 'mStopLossPrice'");
    holder.stopLossPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.stopLossDescription, "field 'mStopLossDescription'");
    target.mStopLossDescription = finder.castView(view, R.id.stopLossDescription, "field 'mStopLossDescription'");
    view = finder.findRequiredView(source, R.id.stopProfitRange, "field 'mStopProfitRange'");
    target.mStopProfitRange = finder.castView(view, R.id.stopProfitRange, "field 'mStopProfitRange'");
    view = finder.findRequiredView(source, R.id.stopProfitPrice, "field 'mStopProfitPrice' and method 'onClick'");
    target.mStopProfitPrice = finder.castView(view, R.id.stopProfitPrice, "field 'mStopProfitPrice'");
    holder.stopProfitPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.stopProfitDescription, "field 'mStopProfitDescription'");
    target.mStopProfitDescription = finder.castView(view, R.id.stopProfitDescription, "field 'mStopProfitDescription'");
    view = finder.findRequiredView(source, R.id.expirationTime, "field 'mExpirationTime' and method 'onClick'");
    target.mExpirationTime = finder.castView(view, R.id.expirationTime, "field 'mExpirationTime'");
    holder.expirationTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return holder;
  }

  /**
   * Overridable hook that supplies the holder bind fills and returns; a subclass binder can return
   * its own BindingHolder subtype here.
   */
  protected BindingHolder<T> createHolder(T target) {
      return new BindingHolder<>(target);
  }

  protected static class BindingHolder<T extends HangOrderFragment> implements Unbinder{
    private T target;

    /**
     * Only views that received a click listener are kept here, and each must be non-null when
     * releaseViews runs.
     */
    View longDirectionView;
    View shortDirectionView;
    View entrustPriceView;
    View handsNumView;
    View stopLossPriceView;
    View stopProfitPriceView;
    View expirationTimeView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: a second unbind finds it null and throws instead of
      // releasing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);

      // Cleared after the release so the holder itself no longer references the fragment.
      target = null;
    }

    protected void releaseViews(T target) {
      // Listeners are removed as well as fields nulled because each listener captures target;
      // clearing them lets the views drop their reference to the fragment.
      longDirectionView.setOnClickListener(null);
      target.mLongDirection = null;
      shortDirectionView.setOnClickListener(null);
      target.mShortDirection = null;
      entrustPriceView.setOnClickListener(null);
      target.mEntrustPrice = null;
      handsNumView.setOnClickListener(null);
      target.mHandsNum = null;
      target.mMarginDescription = null;
      target.mStopLossRange = null;
      stopLossPriceView.setOnClickListener(null);
      target.mStopLossPrice = null;
      target.mStopLossDescription = null;
      target.mStopProfitRange = null;
      stopProfitPriceView.setOnClickListener(null);
      target.mStopProfitPrice = null;
      target.mStopProfitDescription = null;
      expirationTimeView.setOnClickListener(null);
      target.mExpirationTime = null;
    }
  }
}
