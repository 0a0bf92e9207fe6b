/*
 * Fetches one record by the id passed in the launching intent and fills a detail screen plus a
 * three-step progress tracker from it. onCreate binds the views, then sends the request; the
 * success listener hands the record to showDetail. showDetail fills the text rows and then calls
 * showStatus, which writes the remark and uses the numeric status to choose which step helpers
 * run. Each helper recolours one step's icon and label, and some also recolour a connector line.
 * The views must be bound before the callback runs, because every helper writes to the bound
 * fields.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.domain.MoveOutInfo;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.DecimalUtils;
import com.fendebex.foreignexchange.view.IconTextRow;

public class MoveOutGoldDetailActivity extends BaseActivity {

    /**
     * These are the tracker views: one icon per step, joined by line views, with the text views
     * below carrying the step labels.
     */
    @BindView(R.id.iv_MoveOut)
    ImageView mIvMoveOut;
    @BindView(R.id.line1)
    View mLine1;
    @BindView(R.id.iv_MoveOut_Auditing)
    ImageView mIvMoveOutAuditing;
    @BindView(R.id.line2)
    View mLine2;
    @BindView(R.id.iv_MoveOut_Transfer)
    ImageView mIvMoveOutTransfer;
    @BindView(R.id.line3)
    View mLine3;
    @BindView(R.id.iv_MoveOut_Success)
    ImageView mIvMoveOutSuccess;
    @BindView(R.id.ll)
    LinearLayout mLl;
    @BindView(R.id.tv_MoveOut)
    TextView mTvMoveOut;
    @BindView(R.id.tv_MoveOut_Auditing)
    TextView mTvMoveOutAuditing;
    @BindView(R.id.tv_MoveOut_Transfer)
    TextView mTvMoveOutTransfer;
    @BindView(R.id.tv_MoveOut_Success)
    TextView mTvMoveOutSuccess;
    /**
     * IconTextRow rows whose sub text is filled by showDetail and showStatus.
     */
    @BindView(R.id.moveOut_Money)
    IconTextRow mMoveOutMoney;
    @BindView(R.id.moveOut_Status)
    IconTextRow mMoveOutStatus;
    @BindView(R.id.currtent_Parities)
    IconTextRow mCurrentParities;
    @BindView(R.id.moveOut_True_Money)
    IconTextRow mMoveOutTrueMoney;
    @BindView(R.id.moveOut_Bank)
    IconTextRow mMoveOutBank;
    @BindView(R.id.moveOut_Water)
    IconTextRow mMoveOutWater;
    @BindView(R.id.moveOut_Time)
    IconTextRow mMoveOutTime;
    @BindView(R.id.moveOut_True_Time)
    IconTextRow mMoveOutTrueTime;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_out_gold_detail);
        ButterKnife.bind(this);
        // A missing ioId extra gives -1, which is still sent to getIOInfo. The anonymous listener
        // overrides only onDataSuccess, so only a successful result reaches showDetail here.
        ForexApi.getIOInfo(getIntent().getIntExtra("ioId", -1))
                .setTag(TAG)
                .setCallback(this)
                .setListener(new DataCallback<MoveOutInfo>() {
                    @Override
                    public void onDataSuccess(MoveOutInfo info) {
                        showDetail(info);
                    }
                }).requestOnce();
    }

    /**
     * Zero is shown as a fixed string instead of going through the money format. Any other amount,
     * such as 12.5, goes through DecimalUtils.formatPlain and is inserted into the R.string.money
     * pattern.
     */
    private void showDetail(MoveOutInfo info) {
        double money = info.getMoney();
        if (money == 0) {
            mMoveOutMoney.setSubText("$0.00");
        } else {
            mMoveOutMoney.setSubText(getString(R.string.money, DecimalUtils.formatPlain(money)));
        }
        double parity = info.getRate();
        // The rate is concatenated as a raw double, so it prints in Java's default double text;
        // for example, 7.0 prints as "7.0".
        mCurrentParities.setSubText("1美元=" +parity+"人民币");
        mMoveOutTrueMoney.setSubText(info.getRealMoney());
        String account = info.getCardNumber();
        // Shows the bank name followed by the last four characters of the card number, so the
        // number must hold at least four characters. For example, "6222001234" gives "1234".
        mMoveOutBank.setSubText(info.getBankName()+"(尾号"+(account.substring((account.length()-4)))+")");
        mMoveOutWater.setSubText(info.getSerialNumber());
        mMoveOutTime.setSubText(info.getCreateTime());
        // showStatus also fills the remark, the status row and the finish time, so those are not
        // set here.
        showStatus(info);
    }

    private void showStatus(MoveOutInfo info) {

        // TextUtils.isEmpty treats null and "" alike, so both cases show only the prefix.
        if (TextUtils.isEmpty(info.getRemark())) {
            mTvDesc.setText("备注:");
        } else {
            mTvDesc.setText("备注:" + info.getRemark());
        }
        // status codes: 0 under review, 1 approved, 2/5 transferring,
        // 3 succeeded, 4 review rejected, 6 transfer rejected
        switch (info.getStatus()) {
            // Status 0 sets only the status row; no step helper runs.
            case 0:
                mMoveOutStatus.setSubText("审核中");
                break;
            case 1:
                mMoveOutStatus.setSubText("审核通过");
                showAuditingStatus(R.drawable.ic_auditing, "审核通过");
                break;
            // Codes 2 and 5 share one branch and render identically.
            case 2:
            case 5:
                mMoveOutStatus.setSubText("转账中");
                showAuditingStatus(R.drawable.ic_move_out_success, "审核通过");
                showTransferStatus(R.drawable.ic_transfer_accounts, "转账中");
                break;

            case 4:
                mMoveOutStatus.setSubText("审核拒绝");
                showAuditingStatus(R.drawable.ic_moveout_failed, "审核拒绝");
                break;
            // This is the only case that marks all three later steps and fills the finish-time
            // row. For every other status, mMoveOutTrueTime is not set by this class.
            case 3:
                mMoveOutStatus.setSubText("出金成功");
                showAuditingStatus(R.drawable.ic_move_out_success, "审核通过");
                showTransferStatus(R.drawable.ic_transfer_accounts, "转账中");
                showMoveOutSuccess(R.drawable.ic_move_out_success, "出金成功");
                mMoveOutTrueTime.setSubText(info.getFinishTime());
                break;
            // A transfer rejection still marks the review step as passed, and puts the failure
            // icon on the transfer step.
            case 6:
                mMoveOutStatus.setSubText("转账拒绝");
                showAuditingStatus(R.drawable.ic_move_out_success, "审核通过");
                showTransferStatus(R.drawable.ic_moveout_failed, "转账拒绝");
                break;
            // An unlisted code leaves the status row and the tracker unchanged.
            default:
                break;

        }
    }

    /**
     * Sets the review step's icon and label and applies the highlight colour. Unlike the other two
     * helpers, it recolours no line.
     */
    private void showAuditingStatus(int resId, String status) {
        mIvMoveOutAuditing.setImageResource(resId);
        mTvMoveOutAuditing.setTextColor(0xfffc603c);
        mTvMoveOutAuditing.setText(status);
    }

    /**
     * Also gives mLine2 the same colour value as the label.
     */
    private void showTransferStatus(int resId, String status) {
        mIvMoveOutTransfer.setImageResource(resId);
        mTvMoveOutTransfer.setTextColor(0xfffc603c);
        mTvMoveOutTransfer.setText(status);
        mLine2.setBackgroundColor(0xfffc603c);
    }

    /**
     * Colours mLine3 as well. mLine1 is never recoloured by any helper in this class.
     */
    private void showMoveOutSuccess(int resId, String status) {
        mIvMoveOutSuccess.setImageResource(resId);
        mTvMoveOutSuccess.setTextColor(0xfffc603c);
        mTvMoveOutSuccess.setText(status);
        mLine3.setBackgroundColor(0xfffc603c);
    }

}
