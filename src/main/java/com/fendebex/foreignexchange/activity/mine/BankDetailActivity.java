/*
 * Shows one bank card handed over by the caller and lets the user delete it. onCreate reads the
 * card and its list position from the intent and fills in the card view. The OK button sends
 * ForexApi.removeBankCard with that card's id. On success a toast dialog closes the screen with
 * RESULT_OK; on failure a dialog says the delete failed.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.dialog.ToastDialog;
import com.fendebex.foreignexchange.domain.BankCard;
import com.fendebex.foreignexchange.fragment.UpdateDialogFragment;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;

public class BankDetailActivity extends BaseActivity {

    @BindView(R.id.bank_icon)
    ImageView mBankIcon;
    @BindView(R.id.bank_name)
    TextView mBankName;
    @BindView(R.id.bank_type)
    TextView mBankType;
    @BindView(R.id.bank_num)
    TextView mBankNum;
    @BindView(R.id.bank_background)
    LinearLayout mBankBackground;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    private BankCard bankInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Without a "POSITION" extra the default -1 is used, and in Java -1 % 2 is -1, not 0, so
        // that case gets the blue background like the odd positions.
        int position = intent.getIntExtra("POSITION", -1);
        // The card is expected as a Parcelable BankCard under the "BANKINFO" key; if it is absent,
        // the views keep their layout content.
        bankInfo = intent.getParcelableExtra("BANKINFO");

        if (bankInfo != null) {
            mBankName.setText(bankInfo.getBankName());
            Glide.with(this).load(bankInfo.getBankLogo()).into(mBankIcon);
            mBankNum.setText(bankInfo.getCardNumber());
            // Alternates card colours by list position: positions 0, 2 and 4 get the red
            // background, and 1, 3 and 5 get the blue one.
            if (position % 2 == 0) {
                mBankBackground.setBackgroundResource(R.drawable.bg_bank_red);
            } else {
                mBankBackground.setBackgroundResource(R.drawable.bg_bank_blue);
            }
        }

    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        // The delete uses the id of the card read in onCreate, and the server's answer decides
        // which dialog follows.
        ForexApi.removeBankCard(bankInfo.getId()).setTag(TAG).setCallback(this).setListener(new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onResponse(ApiResponse<String> apiResponse) {
                if (apiResponse.isSuccess()) {
                    ToastDialog.createWithTitle(BankDetailActivity.this, "删除成功", "")
                            .setOnDismissListener(new ToastDialog.DismissCallback() {
                                @Override
                                public void onDismiss(Dialog dialog) {
                                    // RESULT_OK is set only after the toast is dismissed, so the
                                    // caller learns of the delete when this screen finishes.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            }).showAutoDismiss(false);
                } else {
                    UpdateDialogFragment.newInstance().setDesc("删除失败").setTitle("")
                            .setHideCancel(true).setAutoDismiss(false)
                            .setCallback(new UpdateDialogFragment.ConfirmListener() {
                                @Override
                                public void onConfirm() {

                                }
                            }).show(BankDetailActivity.this.getSupportFragmentManager());
                }
            }
        }).requestOnce();
    }
}
