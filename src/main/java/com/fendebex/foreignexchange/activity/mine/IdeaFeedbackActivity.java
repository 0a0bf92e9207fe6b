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
import com.fendebex.foreignexchange.util.ToastUtils;

/**
 * Sends the user's feedback text with ForexApi.addFeedback, along with the saved user's name,
 * real name and phone (none when nobody has logged in). On success a toast thanks the user and
 * the screen closes; otherwise the server's message is shown and the text stays.
 */
public class IdeaFeedbackActivity extends BaseActivity {

    @BindView(R.id.idea_feedback_content)
    EditText mContent;
    @BindView(R.id.idea_feedback_send)
    TextView mSend;

    /** The send button is enabled only while the trimmed text is not empty. */
    private final SimpleTextWatcher contentWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            mSend.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_feedback);
        ButterKnife.bind(this);
        mSend.setEnabled(false);
        mContent.addTextChangedListener(contentWatcher);
    }

    @OnClick(R.id.idea_feedback_send)
    public void onClick() {
        String content = TextViewUtils.getTrimmedText(mContent);
        User user = UserManager.getInstance().getUser();
        String userName = user == null ? null : user.getUserName();
        String realName = user == null ? null : user.getRealName();
        String userPhone = user == null ? UserManager.getInstance().getLastPhone() : user.getUserPhone();
        // User has no getter for its id, so no userId is sent (null parameters are left out).
        ForexApi.addFeedback(content, null, userName, realName, userPhone)
                .setTag(TAG)
                .setErrorListener(this)
                .setListener(new ApiCallback<ApiResponse>() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        if (response.isSuccess()) {
                            ToastUtils.showShort(R.string.idea_feedback_success);
                            finish();
                        } else {
                            ToastUtils.showShortText(response.getMsg());
                        }
                    }
                }).requestOnce();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContent.removeTextChangedListener(contentWatcher);
    }
}
