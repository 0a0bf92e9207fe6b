/*
 * Looks up each view that TradeActivity needs by resource id in the given source, casts it to the
 * field's type and stores it in the activity's fields, then attaches click handling to the six
 * trade-related views. Each of those six listeners forwards to the activity's single onClick,
 * which tells the views apart by id. The returned unbinder keeps its own references to the six
 * clickable views so that unbind can detach their listeners after the activity's fields are
 * cleared. Bind is expected once per target, and unbind may run only once after it; a second
 * unbind throws.
 */
package com.fendebex.foreignexchange.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

/**
 * The type parameter lets subclasses of TradeActivity reuse the same bindings, since every
 * assignment goes through the target's package-visible fields.
 */
public class TradeActivity$$ViewBinder<T extends TradeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so each clickable view can be recorded on it
        // as soon as it is found.
        TradeActivity$$ViewBinder.ViewUnbinder unbinder = this.createUnbinder(target);
        // findRequiredView fails with the quoted field description when the id is absent from the
        // source, so a layout missing any of these views stops binding at the first missing one.
        target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.titleBar, "field \'mTitleBar\'"), R.id.titleBar, "field \'mTitleBar\'");
        target.mScrollView = finder.castView(finder.findRequiredView(source, R.id.scrollView, "field \'mScrollView\'"), R.id.scrollView, "field \'mScrollView\'");
        target.mTrendView = finder.castView(finder.findRequiredView(source, R.id.trendView, "field \'mTrendView\'"), R.id.trendView, "field \'mTrendView\'");
        target.mKlineView = finder.castView(finder.findRequiredView(source, R.id.klineView, "field \'mKlineView\'"), R.id.klineView, "field \'mKlineView\'");
        target.mChartTypeSelector = finder.castView(finder.findRequiredView(source, R.id.chartTypeSelector, "field \'mChartTypeSelector\'"), R.id.chartTypeSelector, "field \'mChartTypeSelector\'");
        target.mSlidingTabLayout = finder.castView(finder.findRequiredView(source, R.id.slidingTabLayout, "field \'mSlidingTabLayout\'"), R.id.slidingTabLayout, "field \'mSlidingTabLayout\'");
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field \'mViewPager\'"), R.id.viewPager, "field \'mViewPager\'");
        target.mPriceDiff = finder.castView(finder.findRequiredView(source, R.id.priceDiff, "field \'mPriceDiff\'"), R.id.priceDiff, "field \'mPriceDiff\'");
        target.mBuyAndSell = finder.castView(finder.findRequiredView(source, R.id.buyAndSell, "field \'mBuyAndSell\'"), R.id.buyAndSell, "field \'mBuyAndSell\'");
        // One lookup serves both the field and the click listener, which is why the description
        // names both; the same view instance is saved on the unbinder for later listener removal.
        View view = finder.findRequiredView(source, R.id.askPrice, "field \'mAskPrice\' and method \'onClick\'");
        target.mAskPrice = finder.castView(view, R.id.askPrice, "field \'mAskPrice\'");
        unbinder.askPriceView = view;
        // The debouncing wrapper filters rapid repeated clicks before the call reaches the
        // activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = finder.findRequiredView(source, R.id.bidPrice, "field \'mBidPrice\' and method \'onClick\'");
        target.mBidPrice = finder.castView(view2, R.id.bidPrice, "field \'mBidPrice\'");
        unbinder.bidPriceView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = finder.findRequiredView(source, R.id.marketBuyButton, "field \'mMarketBuyButton\' and method \'onClick\'");
        target.mMarketBuyButton = finder.castView(view3, R.id.marketBuyButton, "field \'mMarketBuyButton\'");
        unbinder.marketBuyView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view4 = finder.findRequiredView(source, R.id.marketSaleButton, "field \'mMarketSaleButton\' and method \'onClick\'");
        target.mMarketSaleButton = finder.castView(view4, R.id.marketSaleButton, "field \'mMarketSaleButton\'");
        unbinder.marketSaleView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view5 = finder.findRequiredView(source, R.id.entrustBuyButton, "field \'mEntrustBuyButton\' and method \'onClick\'");
        target.mEntrustBuyButton = finder.castView(view5, R.id.entrustBuyButton, "field \'mEntrustBuyButton\'");
        unbinder.entrustBuyView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view6 = finder.findRequiredView(source, R.id.entrustSaleButton, "field \'mEntrustSaleButton\' and method \'onClick\'");
        target.mEntrustSaleButton = finder.castView(view6, R.id.entrustSaleButton, "field \'mEntrustSaleButton\'");
        unbinder.entrustSaleView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        return unbinder;
    }

    /**
     * Overridable hook returning the unbinder that bind fills in; a subclass can supply its own
     * ViewUnbinder subclass to extend unbindViews.
     */
    protected TradeActivity$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
        return new TradeActivity$$ViewBinder.ViewUnbinder(target);
    }

    /**
     * Holds the target until unbind, plus the six views whose listeners must be removed; those
     * views are package-visible so bind can assign them directly.
     */
    protected static class ViewUnbinder<T extends TradeActivity> implements Unbinder {
        private T target;
        View askPriceView;
        View bidPriceView;
        View marketBuyView;
        View marketSaleView;
        View entrustBuyView;
        View entrustSaleView;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks the bindings as already cleared, so a repeated unbind throws
            // instead of touching the activity again.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindViews(this.target);
                // Dropping the target after clearing releases the activity reference held by this
                // unbinder.
                this.target = null;
            }
        }

        /**
         * Listeners are removed through the views saved on this unbinder, not through the
         * activity's fields, because those fields are set to null in the same pass.
         */
        protected void unbindViews(T target) {
            target.mTitleBar = null;
            target.mScrollView = null;
            target.mTrendView = null;
            target.mKlineView = null;
            target.mChartTypeSelector = null;
            target.mSlidingTabLayout = null;
            target.mViewPager = null;
            target.mPriceDiff = null;
            target.mBuyAndSell = null;
            this.askPriceView.setOnClickListener(null);
            target.mAskPrice = null;
            this.bidPriceView.setOnClickListener(null);
            target.mBidPrice = null;
            this.marketBuyView.setOnClickListener(null);
            target.mMarketBuyButton = null;
            this.marketSaleView.setOnClickListener(null);
            target.mMarketSaleButton = null;
            this.entrustBuyView.setOnClickListener(null);
            target.mEntrustBuyButton = null;
            this.entrustSaleView.setOnClickListener(null);
            target.mEntrustSaleButton = null;
        }
    }
}
