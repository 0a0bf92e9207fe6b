/*
 * Second step of resetting a password: it takes a new password for the phone number passed in the
 * intent and enables the confirm button only while the trimmed input fits the password rule. On
 * confirm it sends the phone number and password to the server. Success shows the server's message
 * in a dialog and closes the screen when the dialog is dismissed. A rejected request or a badly
 * formatted password shows its message in the error bar.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.dialog.ConfirmDialog;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.SimpleTextWatcher;
import com.fendebex.foreignexchange.view.CommonFailWarn;

public class FindPwd2Activity extends BaseActivity {

    @BindView(R.id.newpwd)
    EditText mNewpwd;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.errorBar)
    CommonFailWarn mErrorBar;
    // 6 to 18 letters and digits, neither digits only nor letters only
    private String passwordPattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$";
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd2);
        ButterKnife.bind(this);
        // phone may be null if the starting intent lacks the extra; it is read once here and
        // reused for the request.
        phone = getIntent().getStringExtra("phone");
        mNewpwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed before matching, so surrounding spaces do not count: "
                // abc123 " enables the button, while "abcdef" does not because it is letters only.
                String pwd = mNewpwd.getText().toString().trim();
                if (pwd.matches(passwordPattern))
                    mBtnOk.setEnabled(true);
                else mBtnOk.setEnabled(false);
            }
        });
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        String newpwd = mNewpwd.getText().toString().trim();
        // The pattern is checked again here instead of relying on the button's enabled state, so
        // an invalid password never reaches the request.
        if (newpwd.matches(passwordPattern)) {
            ForexApi.updateRetrievePassword(phone, newpwd).setCallback(this).setTag(TAG).setListener(new ApiCallback<ApiResponse<String>>() {
                @Override
                public void onResponse(ApiResponse<String> response) {
                    if (response.isSuccess()) {
                        ConfirmDialog.createWithMessage(getActivity(), response.getMsg()).setPositiveTextRes(R.string.ok)
                                .setDismissListener(new ConfirmDialog.ConfirmDismissCallback() {
                                    @Override
                                    public void onDismiss(Dialog dialog) {
                                        finish();
                                    }
                                }).show();
                    } else {
                        mErrorBar.show(response.getMsg());
                    }
                }
            }).requestOnce();
        } else {
            mErrorBar.show("新密码格式有误！");
        }

    }
}
