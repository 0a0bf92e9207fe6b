/*
 * Binds the order-details activity's views in the ButterKnife way. Each required view is looked up
 * by id from the source through the Finder, cast, and stored in the activity's package-visible
 * field. The two button views also get a click listener that forwards to target.onClick. The
 * returned Binding keeps those two button views so that unbind can detach their listeners and null
 * every field it set.
 */
package com.fendebex.foreignexchange.activity.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class OrderDetailsActivity$$ViewBinder<T extends OrderDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The Binding is created before any lookup so the two button views can be stored in it as soon
    // as they are found.
    Binding<T> binding = createBinding(target);
    View view;
    // findRequiredView throws when the id is absent from the layout. The description string names
    // the field so that failure points at the field that could not be bound.
    target.mVarietyName = finder.castView(finder.findRequiredView(source, R.id.varietyName, "field 'mVarietyName'"), R.id.varietyName, "field 'mVarietyName'");
    target.mTradeType = finder.castView(finder.findRequiredView(source, R.id.tradeType, "field 'mTradeType'"), R.id.tradeType, "field 'mTradeType'");
    target.mHandsNum = finder.castView(finder.findRequiredView(source, R.id.handsNum, "field 'mHandsNum'"), R.id.handsNum, "field 'mHandsNum'");
    target.mProfitLoss = finder.castView(finder.findRequiredView(source, R.id.profitLoss, "field 'mProfitLoss'"), R.id.profitLoss, "field 'mProfitLoss'");
    target.mOpenPositionPrice = finder.castView(finder.findRequiredView(source, R.id.openPositionPrice, "field 'mOpenPositionPrice'"), R.id.openPositionPrice, "field 'mOpenPositionPrice'");
    target.mStopProfitPrice = finder.castView(finder.findRequiredView(source, R.id.stopProfitPrice, "field 'mStopProfitPrice'"), R.id.stopProfitPrice, "field 'mStopProfitPrice'");
    target.mOvernightInterest = finder.castView(finder.findRequiredView(source, R.id.overnightInterest, "field 'mOvernightInterest'"), R.id.overnightInterest, "field 'mOvernightInterest'");
    target.mHandingCharge = finder.castView(finder.findRequiredView(source, R.id.handingCharge, "field 'mHandingCharge'"), R.id.handingCharge, "field 'mHandingCharge'");
    target.mOrderNumber = finder.castView(finder.findRequiredView(source, R.id.orderNumber, "field 'mOrderNumber'"), R.id.orderNumber, "field 'mOrderNumber'");
    // The button view is looked up once and then used twice, for the field and for the click
    // listener. Its description therefore names both the field and the method.
    view = finder.findRequiredView(source, R.id.setStopProfitStopLossButton, "field 'mSetStopProfitStopLossButton' and method 'onClick'");
    target.mSetStopProfitStopLossButton = finder.castView(view, R.id.setStopProfitStopLossButton, "field 'mSetStopProfitStopLossButton'");
    // The view is kept here as well as in the activity field. clearViews nulls that field, and
    // this copy is still needed to remove the listener.
    binding.stopProfitStopLossView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick.
    // target.onClick tells the two buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.closePositionButton, "field 'mClosePositionButton' and method 'onClick'");
    target.mClosePositionButton = finder.castView(view, R.id.closePositionButton, "field 'mClosePositionButton'");
    binding.closePositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mOpenTime = finder.castView(finder.findRequiredView(source, R.id.opentime, "field 'mOpenTime'"), R.id.opentime, "field 'mOpenTime'");
    target.mProfitLossPoint = finder.castView(finder.findRequiredView(source, R.id.profitLossPoint, "field 'mProfitLossPoint'"), R.id.profitLossPoint, "field 'mProfitLossPoint'");
    target.mWaitHolding = finder.castView(finder.findRequiredView(source, R.id.waitHolding, "field 'mWaitHolding'"), R.id.waitHolding, "field 'mWaitHolding'");
    target.mStopLossPrice = finder.castView(finder.findRequiredView(source, R.id.stopLossPrice, "field 'mStopLossPrice'"), R.id.stopLossPrice, "field 'mStopLossPrice'");
    target.mButtomLayout = finder.castView(finder.findRequiredView(source, R.id.buttom_layout, "field 'mButtomLayout'"), R.id.buttom_layout, "field 'mButtomLayout'");
    target.mTrendView = finder.castView(finder.findRequiredView(source, R.id.trendView, "field 'mTrendView'"), R.id.trendView, "field 'mTrendView'");
    target.mKlineView = finder.castView(finder.findRequiredView(source, R.id.klineView, "field 'mKlineView'"), R.id.klineView, "field 'mKlineView'");
    target.mChartTypeSelector = finder.castView(finder.findRequiredView(source, R.id.chartTypeSelector, "field 'mChartTypeSelector'"), R.id.chartTypeSelector, "field 'mChartTypeSelector'");
    return binding;
  }

  /**
   * Protected so a subclass binder can supply its own Binding subclass. bind calls it first.
   */
  protected Binding<T> createBinding(T target) {
    return new Binding<>(target);
  }

  /**
   * Holds the target from bind until unbind. It also holds the two clickable views whose listeners
   * must be removed.
   */
  protected static class Binding<T extends OrderDetailsActivity> implements Unbinder {
    private T target;

    View stopProfitStopLossView;

    View closePositionView;

    protected Binding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call fails instead of touching fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      // Dropping the target marks the binding as cleared for the check above and releases the
      // activity reference.
      target = null;
    }

    /**
     * The click listeners are removed through the views stored in this Binding, because the
     * matching target fields are set to null in the same pass.
     */
    protected void clearViews(T target) {
      target.mVarietyName = null;
      target.mTradeType = null;
      target.mHandsNum = null;
      target.mProfitLoss = null;
      target.mOpenPositionPrice = null;
      target.mStopProfitPrice = null;
      target.mOvernightInterest = null;
      target.mHandingCharge = null;
      target.mOrderNumber = null;
      stopProfitStopLossView.setOnClickListener(null);
      target.mSetStopProfitStopLossButton = null;
      closePositionView.setOnClickListener(null);
      target.mClosePositionButton = null;
      target.mOpenTime = null;
      target.mProfitLossPoint = null;
      target.mWaitHolding = null;
      target.mStopLossPrice = null;
      target.mButtomLayout = null;
      target.mTrendView = null;
      target.mKlineView = null;
      target.mChartTypeSelector = null;
    }
  }
}
