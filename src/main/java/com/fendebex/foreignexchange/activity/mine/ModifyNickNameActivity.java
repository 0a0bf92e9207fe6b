/*
 * Lets the user change their nickname. A watcher strips spaces as they are typed and enables the
 * confirm button only when the trimmed text is non-empty. Confirm runs a local alphanumeric check,
 * then sends an update request. On success the stored user gets the new name and is marked as
 * having one, a toast is shown, and the screen finishes with RESULT_OK. A failed response shows
 * the server message in the warning view.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.domain.User;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.SimpleTextWatcher;
import com.fendebex.foreignexchange.util.TextViewUtils;
import com.fendebex.foreignexchange.util.ValidationUtils;
import com.fendebex.foreignexchange.view.CommonFailWarn;
import com.fendebex.foreignexchange.view.ToastHelper;

public class ModifyNickNameActivity extends BaseActivity {

    @BindView(R.id.nickname)
    EditText mNickname;
    @BindView(R.id.commonFailTvWarn)
    CommonFailWarn mCommonFailTvWarn;
    @BindView(R.id.confirmButton)
    TextView mConfirmButton;

    /**
     * The button state is set before spaces are stripped. setText re-enters this watcher, and the
     * second pass finds no space and stops, e.g. "ab c" becomes "abc" with the cursor at the end.
     */
    SimpleTextWatcher nickNameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            boolean confirmEnabled = hasNickName();
            if (confirmEnabled != mConfirmButton.isEnabled()) {
                mConfirmButton.setEnabled(confirmEnabled);
            }
            String nickName = s.toString();
            if (nickName.contains(" ")) {
                nickName = nickName.replaceAll(" ", "");
                mNickname.setText(nickName);
                mNickname.setSelection(mNickname.getText().toString().length());
            }
        }
    };

    private void submitNickName(final String nickName) {
        // A name that fails the local check never reaches the server; only the warning is shown.
        if (!ValidationUtils.isAlphanumeric(nickName)) {
            mCommonFailTvWarn.show(getString(R.string.modify_nick_name_error_warn));
        } else {
            ForexApi.updateUserName(nickName)
                    .setTag(TAG)
                    .setErrorListener(this)
                    .setListener(new ApiCallback<ApiResponse>() {
                        @Override
                        public void onResponse(ApiResponse response) {
                            handleResponse(response);
                        }

                        public void handleResponse(final ApiResponse response) {
                            if (!response.isSuccess()) {
                                mCommonFailTvWarn.show(response.getMsg());
                            } else {
                                // The stored user is changed in place, then passed back to
                                // UserManager to save.
                                User userInfo = UserManager.getInstance().getUser();
                                userInfo.setUserName(nickName);
                                userInfo.setNickNameSet(true);
                                UserManager.getInstance().updateUser(userInfo);
                                ToastHelper.getInstance().showToastRes(getActivity(), R.string.modify_nick_name_success);
                                setResult(RESULT_OK);
                                finish();
                            }
                        }


                    }).requestOnce();
        }
    }

    /**
     * Because the text is trimmed first, whitespace-only input counts as empty.
     */
    private boolean hasNickName() {

        return !TextUtils.isEmpty(TextViewUtils.getTrimmedText(mNickname));
    }

    @OnClick(R.id.confirmButton)
    public void onClick() {
        // The trimmed text is sent, so leading and trailing whitespace never reaches validation or
        // the request.
        String nickName = TextViewUtils.getTrimmedText(mNickname);
        submitNickName(nickName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);
        ButterKnife.bind(this);
        // The watcher is added after binding because mNickname is null before ButterKnife.bind.
        mNickname.addTextChangedListener(nickNameWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNickname.removeTextChangedListener(nickNameWatcher);
    }
}
