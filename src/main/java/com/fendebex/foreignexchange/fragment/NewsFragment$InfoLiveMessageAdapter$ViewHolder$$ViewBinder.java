/*
 * Fills the ten view fields of a news row's ViewHolder from the views with matching ids in that
 * row, and returns an unbinder that nulls the same ten fields. bind() makes the unbinder before
 * any lookup. Each lookup goes through finder with the field name as its description, so a row
 * layout lacking one of these ids, or holding a different view type under it, fails at that field.
 * The unbinder is single use: unbind() clears the fields, drops its target and throws
 * IllegalStateException if called again.
 */
package com.fendebex.foreignexchange.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class NewsFragment$InfoLiveMessageAdapter$ViewHolder$$ViewBinder<T extends NewsFragment.InfoLiveMessageAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    target.mTime = finder.castView(finder.findRequiredView(source, R.id.time, "field 'mTime'"), R.id.time, "field 'mTime'");
    target.mContent = finder.castView(finder.findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
    target.mBeforeData = finder.castView(finder.findRequiredView(source, R.id.beforeData, "field 'mBeforeData'"), R.id.beforeData, "field 'mBeforeData'");
    target.mExpectData = finder.castView(finder.findRequiredView(source, R.id.expectData, "field 'mExpectData'"), R.id.expectData, "field 'mExpectData'");
    target.mRealData = finder.castView(finder.findRequiredView(source, R.id.realData, "field 'mRealData'"), R.id.realData, "field 'mRealData'");
    target.mDataLayout = finder.castView(finder.findRequiredView(source, R.id.dataLayout, "field 'mDataLayout'"), R.id.dataLayout, "field 'mDataLayout'");
    target.mImageHint = finder.castView(finder.findRequiredView(source, R.id.imageHint, "field 'mImageHint'"), R.id.imageHint, "field 'mImageHint'");
    target.mOrganizeMarket = finder.castView(finder.findRequiredView(source, R.id.organizeMarket, "field 'mOrganizeMarket'"), R.id.organizeMarket, "field 'mOrganizeMarket'");
    target.mStarImage = finder.castView(finder.findRequiredView(source, R.id.starImage, "field 'mStarImage'"), R.id.starImage, "field 'mStarImage'");
    // The id is spelled TextHint with an upper-case T, unlike the others; the row layout must use
    // it exactly so.
    target.mTextHint = finder.castView(finder.findRequiredView(source, R.id.TextHint, "field 'mTextHint'"), R.id.TextHint, "field 'mTextHint'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends NewsFragment.InfoLiveMessageAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the target is what makes the check above fire on a second call.
      target = null;
    }

    /**
     * Lists the same ten fields bind() sets; a binding added there needs its line here too.
     */
    protected void clearFields(T target) {
      target.mTime = null;
      target.mContent = null;
      target.mBeforeData = null;
      target.mExpectData = null;
      target.mRealData = null;
      target.mDataLayout = null;
      target.mImageHint = null;
      target.mOrganizeMarket = null;
      target.mStarImage = null;
      target.mTextHint = null;
    }
  }
}
