/*
 * Binds the stop-loss/take-profit dialog's layout views to its fields and sends clicks on the
 * cancel and confirm buttons to its onClick. bind looks up each view by id, casts it to the
 * field's type and stores it on the target. It also records the two clickable views in a Bindings
 * object and returns that object. Bindings holds the target until unbind, which clears every field
 * and both click listeners exactly once; a second unbind throws.
 */
package com.fendebex.foreignexchange.fragment.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class SetStopLossAndWinDialogFragment$$ViewBinder<T extends com.fendebex.foreignexchange.fragment.order.SetStopLossAndWinDialogFragment> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// Bindings are created before any lookup so each clickable view can be recorded as soon as
		// it is found; subclasses may override createBindings to return their own Bindings.
		com.fendebex.foreignexchange.fragment.order.SetStopLossAndWinDialogFragment$$ViewBinder.Bindings<T> bindings = createBindings(target);
		View view;
		// findRequiredView fails when the id is absent from the layout, and castView fails when
		// the view has the wrong type; the description string names the field in that error.
		view = finder.findRequiredView(source, R.id.orderDirection, "field 'mOrderDirection'");
		target.mOrderDirection = finder.castView(view, R.id.orderDirection, "field 'mOrderDirection'");
		view = finder.findRequiredView(source, R.id.orderHandNum, "field 'mOrderHandNum'");
		target.mOrderHandNum = finder.castView(view, R.id.orderHandNum, "field 'mOrderHandNum'");
		view = finder.findRequiredView(source, R.id.openPositionPrice, "field 'mOpenPositionPrice'");
		target.mOpenPositionPrice = finder.castView(view, R.id.openPositionPrice, "field 'mOpenPositionPrice'");
		view = finder.findRequiredView(source, R.id.stopLoss, "field 'mStopLoss'");
		target.mStopLoss = finder.castView(view, R.id.stopLoss, "field 'mStopLoss'");
		view = finder.findRequiredView(source, R.id.stopLossPrice, "field 'mStopLossPrice'");
		target.mStopLossPrice = finder.castView(view, R.id.stopLossPrice, "field 'mStopLossPrice'");
		view = finder.findRequiredView(source, R.id.stopLossHint, "field 'mStopLossHint'");
		target.mStopLossHint = finder.castView(view, R.id.stopLossHint, "field 'mStopLossHint'");
		view = finder.findRequiredView(source, R.id.stopWin, "field 'mStopWin'");
		target.mStopWin = finder.castView(view, R.id.stopWin, "field 'mStopWin'");
		view = finder.findRequiredView(source, R.id.stopWinPrice, "field 'mStopWinPrice'");
		target.mStopWinPrice = finder.castView(view, R.id.stopWinPrice, "field 'mStopWinPrice'");
		view = finder.findRequiredView(source, R.id.stopWinPriceHint, "field 'mStopWinPriceHint'");
		target.mStopWinPriceHint = finder.castView(view, R.id.stopWinPriceHint, "field 'mStopWinPriceHint'");
		view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onClick'");
		target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
		// The view is also kept in Bindings so clearViews can detach its listener during unbind.
		bindings.cancelView = view;
		// The debouncing listener ignores a repeat click while one is still being handled, so a
		// quick double tap runs onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// Both buttons call the same target method, which tells them apart by view id.
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
		target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
		bindings.confirmView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
		target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
		view = finder.findRequiredView(source, R.id.lastPrice, "field 'mLastPrice'");
		target.mLastPrice = finder.castView(view, R.id.lastPrice, "field 'mLastPrice'");
		return bindings;
	}

	protected com.fendebex.foreignexchange.fragment.order.SetStopLossAndWinDialogFragment$$ViewBinder.Bindings<T> createBindings(T target) {
		return new Bindings<T>(target);
	}

	protected static class Bindings<T extends com.fendebex.foreignexchange.fragment.order.SetStopLossAndWinDialogFragment> implements Unbinder {
		/**
		 * Nulled by unbind; a null target is how a repeated unbind is detected.
		 */
		private T target;

		View cancelView;

		View confirmView;

		protected Bindings(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// Unbinding twice is an error, not a no-op.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			clearViews(target);
			target = null;
		}

		protected void clearViews(T target) {
			target.mOrderDirection = null;
			target.mOrderHandNum = null;
			target.mOpenPositionPrice = null;
			target.mStopLoss = null;
			target.mStopLossPrice = null;
			target.mStopLossHint = null;
			target.mStopWin = null;
			target.mStopWinPrice = null;
			target.mStopWinPriceHint = null;
			// Each listener captures the target, so removing it keeps the button from holding the
			// fragment reachable after unbind.
			cancelView.setOnClickListener(null);
			target.mCancel = null;
			confirmView.setOnClickListener(null);
			target.mConfirm = null;
			target.mTitle = null;
			target.mLastPrice = null;
		}
	}
}
