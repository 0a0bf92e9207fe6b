/*
 * Shows settings: a night-mode check box that saves and applies the theme and rebuilds the screen,
 * a user-info row that leads to the profile (through a login or selection screen when needed), and
 * a row that opens the phone dialer. onBackPressed returns RESULT_OK when the default night mode
 * no longer matches App.themeMode.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendebex.foreignexchange.App;
import com.fendebex.foreignexchange.PreferenceStore;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.util.IntentBuilder;
import com.fendebex.foreignexchange.view.IconTextRow;
import com.fendebex.foreignexchange.view.TitleBar;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.userInfo)
    IconTextRow mUserInfo;
    @BindView(R.id.callService)
    IconTextRow mCallService;
    @BindView(R.id.dayNightSwitch)
    CheckBox mDayNightSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The layout must be set before ButterKnife.bind. The box is checked before its listener is
     * attached, so the initial state does not trigger a theme change and recreate.
     */
    void initView() {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        mDayNightSwitch.setChecked(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);

        mDayNightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int nightMode = isChecked ? AppCompatDelegate.MODE_NIGHT_YES :
                        AppCompatDelegate.MODE_NIGHT_NO;
                // The choice is saved first and then applied as the default night mode; recreate
                // rebuilds this screen so the new mode takes effect on it.
                PreferenceStore.getInstance().setNightMode(isChecked);

                AppCompatDelegate.setDefaultNightMode(nightMode);
                recreate();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 643 is the code used to start UserInfoActivity, and its success is passed on to this
        // screen's caller. 6443 is used for the login and selection screens, and their success
        // leads straight on to UserInfoActivity.
        if (requestCode == 643 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        } else if (requestCode == 6443 && resultCode == RESULT_OK) {
            IntentBuilder.create(this, UserInfoActivity.class).startForResult(643);
        }
    }

    @Override
    public void onBackPressed() {
        // App.themeMode holds the last recorded mode. It is updated here so that a later visit
        // with no further change does not report RESULT_OK again.
        if (App.themeMode != AppCompatDelegate.getDefaultNightMode()) {
            App.themeMode = AppCompatDelegate.getDefaultNightMode();
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @OnClick({R.id.userInfo,R.id.callService})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.userInfo:
                if(UserManager.getInstance().isLoggedIn()){
                    IntentBuilder.create(SettingActivity.this,UserInfoActivity.class).startForResult(643);
                }else{
                    // A stored user who is not logged in goes to Login2Activity; with no stored
                    // user, SelectActivity is opened.
                    if(UserManager.getInstance().getUser()!=null){
                        startActivityForResult(new Intent(getActivity(),Login2Activity.class),6443);
                    }else{
                        startActivityForResult(new Intent(getActivity(), SelectActivity.class), 6443);
                    }
                }
                break;

            case R.id.callService:
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567 "));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
