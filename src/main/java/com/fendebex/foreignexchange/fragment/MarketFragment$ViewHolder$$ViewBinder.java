/*
 * Fills the six views of a market row holder from the row view: two names, ask price, bid price,
 * price difference and the banner image. bind looks up each id in source and returns an unbinder.
 * The unbinder holds the holder until unbind, which sets all six fields to null and then drops its
 * reference to the holder.
 */
package com.fendebex.foreignexchange.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class MarketFragment$ViewHolder$$ViewBinder<T extends MarketFragment.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup fails when the row layout lacks the id, and each cast must match the field's
    // declared type; for example, the view with id banner must be an ImageView for mBanner.
    target.mChineseName = finder.castView(finder.findRequiredView(source, R.id.chineseName, "field 'mChineseName'"), R.id.chineseName, "field 'mChineseName'");
    target.mEnglishName = finder.castView(finder.findRequiredView(source, R.id.englishName, "field 'mEnglishName'"), R.id.englishName, "field 'mEnglishName'");
    target.mAskPrice = finder.castView(finder.findRequiredView(source, R.id.askPrice, "field 'mAskPrice'"), R.id.askPrice, "field 'mAskPrice'");
    target.mBidPrice = finder.castView(finder.findRequiredView(source, R.id.bidPrice, "field 'mBidPrice'"), R.id.bidPrice, "field 'mBidPrice'");
    target.mPriceDiff = finder.castView(finder.findRequiredView(source, R.id.priceDiff, "field 'mPriceDiff'"), R.id.priceDiff, "field 'mPriceDiff'");
    target.mBanner = finder.castView(finder.findRequiredView(source, R.id.banner, "field 'mBanner'"), R.id.banner, "field 'mBanner'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends MarketFragment.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind: target is set to null after the first call, so a later
      // call throws instead of touching a holder whose views are already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mChineseName = null;
      target.mEnglishName = null;
      target.mAskPrice = null;
      target.mBidPrice = null;
      target.mPriceDiff = null;
      target.mBanner = null;
    }
  }
}
