/*
 * Connects each view in the detail layout to the matching field of the activity, and returns an
 * object that later clears those fields. bind looks up each required id in the source, checks the
 * view's type and stores it in the field. unbind undoes this by nulling the same fields. The two
 * methods must stay in step: every field assigned in bind needs a matching null in clearViews, and
 * unbind may run only once per unbinder.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.view.IconTextRow;

public class MoveOutGoldDetailActivity$$ViewBinder<T extends MoveOutGoldDetailActivity> implements ViewBinder<T> {
  /**
   * The unbinder is created first so that it holds the target before any lookup. findRequiredView
   * fails with an error naming the field when the id is absent from the source, and castView
   * checks the view against the field's type, so a layout that lacks any of these ids stops
   * binding at that line.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    MoveOutViewUnbinder<T> unbinder = createUnbinder(target);
    target.mIvMoveOut = finder.castView(finder.findRequiredView(source, R.id.iv_MoveOut, "field 'mIvMoveOut'"), R.id.iv_MoveOut, "field 'mIvMoveOut'");
    // The three line views are stored as plain View, so no cast is needed; the activity only sets
    // their background colour.
    target.mLine1 = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mIvMoveOutAuditing = finder.castView(finder.findRequiredView(source, R.id.iv_MoveOut_Auditing, "field 'mIvMoveOutAuditing'"), R.id.iv_MoveOut_Auditing, "field 'mIvMoveOutAuditing'");
    target.mLine2 = finder.findRequiredView(source, R.id.line2, "field 'mLine2'");
    target.mIvMoveOutTransfer = finder.castView(finder.findRequiredView(source, R.id.iv_MoveOut_Transfer, "field 'mIvMoveOutTransfer'"), R.id.iv_MoveOut_Transfer, "field 'mIvMoveOutTransfer'");
    target.mLine3 = finder.findRequiredView(source, R.id.line3, "field 'mLine3'");
    target.mIvMoveOutSuccess = finder.castView(finder.findRequiredView(source, R.id.iv_MoveOut_Success, "field 'mIvMoveOutSuccess'"), R.id.iv_MoveOut_Success, "field 'mIvMoveOutSuccess'");
    target.mLl = finder.castView(finder.findRequiredView(source, R.id.ll, "field 'mLl'"), R.id.ll, "field 'mLl'");
    target.mTvMoveOut = finder.castView(finder.findRequiredView(source, R.id.tv_MoveOut, "field 'mTvMoveOut'"), R.id.tv_MoveOut, "field 'mTvMoveOut'");
    target.mTvMoveOutAuditing = finder.castView(finder.findRequiredView(source, R.id.tv_MoveOut_Auditing, "field 'mTvMoveOutAuditing'"), R.id.tv_MoveOut_Auditing, "field 'mTvMoveOutAuditing'");
    target.mTvMoveOutTransfer = finder.castView(finder.findRequiredView(source, R.id.tv_MoveOut_Transfer, "field 'mTvMoveOutTransfer'"), R.id.tv_MoveOut_Transfer, "field 'mTvMoveOutTransfer'");
    target.mTvMoveOutSuccess = finder.castView(finder.findRequiredView(source, R.id.tv_MoveOut_Success, "field 'mTvMoveOutSuccess'"), R.id.tv_MoveOut_Success, "field 'mTvMoveOutSuccess'");
    target.mMoveOutMoney = finder.castView(finder.findRequiredView(source, R.id.moveOut_Money, "field 'mMoveOutMoney'"), R.id.moveOut_Money, "field 'mMoveOutMoney'");
    target.mMoveOutStatus = finder.castView(finder.findRequiredView(source, R.id.moveOut_Status, "field 'mMoveOutStatus'"), R.id.moveOut_Status, "field 'mMoveOutStatus'");
    target.mCurrentParities = finder.castView(finder.findRequiredView(source, R.id.currtent_Parities, "field 'mCurrentParities'"), R.id.currtent_Parities, "field 'mCurrentParities'");
    target.mMoveOutTrueMoney = finder.castView(finder.findRequiredView(source, R.id.moveOut_True_Money, "field 'mMoveOutTrueMoney'"), R.id.moveOut_True_Money, "field 'mMoveOutTrueMoney'");
    target.mMoveOutBank = finder.castView(finder.findRequiredView(source, R.id.moveOut_Bank, "field 'mMoveOutBank'"), R.id.moveOut_Bank, "field 'mMoveOutBank'");
    target.mMoveOutWater = finder.castView(finder.findRequiredView(source, R.id.moveOut_Water, "field 'mMoveOutWater'"), R.id.moveOut_Water, "field 'mMoveOutWater'");
    target.mMoveOutTime = finder.castView(finder.findRequiredView(source, R.id.moveOut_Time, "field 'mMoveOutTime'"), R.id.moveOut_Time, "field 'mMoveOutTime'");
    target.mMoveOutTrueTime = finder.castView(finder.findRequiredView(source, R.id.moveOut_True_Time, "field 'mMoveOutTrueTime'"), R.id.moveOut_True_Time, "field 'mMoveOutTrueTime'");
    target.mTvDesc = finder.castView(finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'"), R.id.tv_desc, "field 'mTvDesc'");
    // Returns the unbinder created above, which holds this same target.
    return unbinder;
  }

  /**
   * This protected hook lets a subclass supply its own unbinder, for example one whose clearViews
   * also nulls extra fields.
   */
  protected MoveOutViewUnbinder<T> createUnbinder(T target) {
    return new MoveOutViewUnbinder<T>(target);
  }

  /**
   * Holds the single target it was built for. Setting target to null on unbind is how a second
   * unbind is detected.
   */
  protected static class MoveOutViewUnbinder<T extends MoveOutGoldDetailActivity> implements Unbinder {
    private T target;

    protected MoveOutViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      // Dropping the reference after clearing means the unbinder no longer keeps the activity
      // reachable.
      target = null;
    }

    /**
     * Nulls the same twenty-one fields that bind assigns, in the same order. It only clears
     * references and leaves the views untouched, since none of them were given a listener here.
     */
    protected void clearViews(T target) {
      target.mIvMoveOut = null;
      target.mLine1 = null;
      target.mIvMoveOutAuditing = null;
      target.mLine2 = null;
      target.mIvMoveOutTransfer = null;
      target.mLine3 = null;
      target.mIvMoveOutSuccess = null;
      target.mLl = null;
      target.mTvMoveOut = null;
      target.mTvMoveOutAuditing = null;
      target.mTvMoveOutTransfer = null;
      target.mTvMoveOutSuccess = null;
      target.mMoveOutMoney = null;
      target.mMoveOutStatus = null;
      target.mCurrentParities = null;
      target.mMoveOutTrueMoney = null;
      target.mMoveOutBank = null;
      target.mMoveOutWater = null;
      target.mMoveOutTime = null;
      target.mMoveOutTrueTime = null;
      target.mTvDesc = null;
    }
  }
}
