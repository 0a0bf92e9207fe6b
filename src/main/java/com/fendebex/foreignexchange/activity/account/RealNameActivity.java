package com.fendebex.foreignexchange.activity.account;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.domain.RealNameInfo;

public class RealNameActivity extends AppCompatActivity {

    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.idCardNumber)
    TextView mIdCardNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        ButterKnife.bind(this);
        // The caller must pass a "data" extra; without it realNameInfo is null and getRealName() below
        // throws.
        RealNameInfo realNameInfo = getIntent().getParcelableExtra("data");

        // show only the first character of the name, mask the rest
        String name = realNameInfo.getRealName();
        StringBuilder sb = new StringBuilder();
        // One asterisk per remaining character keeps the length, so a three-character name shows
        // as its first character plus "**"; an empty name shows as empty text.
        for (int i = 0; i < name.length(); i++) {
            if (i == 0) {
                sb.append(name.charAt(0));
            }else {
                sb.append("*");
            }
        }
        mName.setText(sb.toString());
        mIdCardNumber.setText(realNameInfo.getIdCardNumber());
    }

}
