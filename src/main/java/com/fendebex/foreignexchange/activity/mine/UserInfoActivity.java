package com.fendebex.foreignexchange.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.domain.User;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.fragment.UploadUserImageDialogFragment;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.PhoneFormatter;
import com.fendebex.foreignexchange.util.RoundedImageTarget;

/**
 * The logged-in user's avatar, nickname and phone. The avatar row opens
 * UploadUserImageDialogFragment, which hands a camera or gallery picture to ClipHeadImageActivity
 * (request 144); the nickname row opens ModifyNickNameActivity. After either change the screen
 * shows the new value and returns RESULT_OK, so the caller repaints its header. The sign-out row
 * ends the session on the server and here, and returns RESULT_OK too.
 */
public class UserInfoActivity extends BaseActivity {
    /** The code ClipHeadImageActivity is started with, by UploadUserImageDialogFragment. */
    private static final int REQUEST_CLIP_HEAD_IMAGE = 144;
    private static final int REQUEST_MODIFY_NICK_NAME = 145;

    @BindView(R.id.user_info_avatar)
    ImageView mAvatar;
    @BindView(R.id.user_info_nickname)
    TextView mNickname;
    @BindView(R.id.user_info_phone)
    TextView mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        showUser();
    }

    private void showUser() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        showAvatar(user);
        if (TextUtils.isEmpty(user.getUserName())) {
            mNickname.setText(R.string.is_not_set);
        } else {
            mNickname.setText(user.getUserName());
        }
        String phone = TextUtils.isEmpty(user.getUserPhone())
                ? UserManager.getInstance().getLastPhone() : user.getUserPhone();
        mPhone.setText(TextUtils.isEmpty(phone) ? "" : PhoneFormatter.formatPhone(phone));
    }

    /** The portrait, rounded; without one, the default head for the user's sex. */
    private void showAvatar(User user) {
        int defaultHead = R.drawable.ic_user_info_head_visitor;
        if (!TextUtils.isEmpty(user.getChinaSex())) {
            defaultHead = user.isMale() ? R.drawable.ic_user_info_head_boy : R.drawable.ic_user_info_head_girl;
        }
        if (TextUtils.isEmpty(user.getUserPortrait())) {
            mAvatar.setImageResource(defaultHead);
        } else {
            Glide.with(this)
                    .load(user.getUserPortrait())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(defaultHead)
                    .into(new RoundedImageTarget(mAvatar, this));
        }
    }

    @OnClick({R.id.user_info_avatar_row, R.id.user_info_nickname_row, R.id.user_info_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_info_avatar_row:
                UploadUserImageDialogFragment.newInstance().show(getSupportFragmentManager());
                break;
            case R.id.user_info_nickname_row:
                startActivityForResult(new Intent(this, ModifyNickNameActivity.class), REQUEST_MODIFY_NICK_NAME);
                break;
            case R.id.user_info_logout:
                logout();
                break;
        }
    }

    private void logout() {
        ForexApi.logout().setTag(TAG).setCallback(this).setListener(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onResponse(ApiResponse<Object> response) {
                UserManager.getInstance().logout();
                setResult(RESULT_OK);
                finish();
            }
        }).request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ClipHeadImageActivity has put the uploaded portrait on the user, ModifyNickNameActivity
        // the new nickname.
        if (resultCode == RESULT_OK
                && (requestCode == REQUEST_CLIP_HEAD_IMAGE || requestCode == REQUEST_MODIFY_NICK_NAME)) {
            showUser();
            setResult(RESULT_OK);
        }
    }
}
