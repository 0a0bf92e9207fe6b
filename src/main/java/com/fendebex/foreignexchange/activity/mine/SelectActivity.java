/*
 * Entry screen offering login or registration. Each button opens its activity with request code 0.
 * A result of RESULT_OK with the "finish" extra set closes this screen as well, passing RESULT_OK
 * up. Whenever this activity is destroyed, the shared preference store records hasLogin as true.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendebex.foreignexchange.PreferenceStore;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;

public class SelectActivity extends BaseActivity {

    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.btn_register)
    Button mBtnRegister;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    // data is null-checked because a returning activity may set RESULT_OK without
                    // an Intent. A non-OK result, or one without "finish", leaves this screen
                    // open.
                    if (data != null) {
                        if (data.getBooleanExtra("finish", false)) {
                            // The finish signal is not forwarded: the result carries RESULT_OK but
                            // no data.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether or not login or registration completed, so the flag does
        // not itself mean a user is logged in.
        PreferenceStore.getInstance().setHasLogin(true);
    }

    @OnClick({R.id.btn_login, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Both buttons share request code 0, so onActivityResult handles the login and
                // register results the same way.
                startActivityForResult(new Intent(SelectActivity.this, Login2Activity.class), 0);
                break;
            case R.id.btn_register:
                startActivityForResult(new Intent(SelectActivity.this, RegisterActivity.class), 0);
                break;
        }
    }
}
