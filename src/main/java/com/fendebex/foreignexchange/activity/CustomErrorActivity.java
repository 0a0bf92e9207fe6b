/*
 * Shows the crash screen that the CustomActivityOnCrash library opens after an uncaught exception,
 * and reports the crash to the server. onCreate first sends the full error details and the Android
 * release to ForexApi.insertUserOptionLog. It then reads the CaocConfig carried in the crash
 * intent, which decides the primary button, the details button and the error image. The details
 * dialog can copy the same error text to the clipboard through copyErrorToClipboard.
 */
package com.fendebex.foreignexchange.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;

public class CustomErrorActivity extends BaseActivity {

    /**
     * Rebuilds the error text from the crash intent on each call and puts it on the system
     * clipboard as plain text under a localized label. Only the details dialog's copy button calls
     * it, so it always runs after onCreate has received the intent.
     */
    private void copyErrorToClipboard() {
        String errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.customactivityoncrash_error_activity_error_details_clipboard_label), errorInformation));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activityoncrash_error);

        // Uploads the crash details together with a fixed version string and the device's Android
        // release. The listener is empty, so whether the upload succeeds or fails has no effect on
        // this screen.
        ForexApi.insertUserOptionLog("1.0.48", CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent()), "null", Build.VERSION.RELEASE)
                .setTag(TAG)
                .setCallback(this)
                .setListener(new ApiCallback<ApiResponse<String>>() {
                    @Override
                    public void onResponse(ApiResponse<String> response) {

                    }
                })
                .requestOnce();
        Button restartButton = (Button) findViewById(R.id.customactivityoncrash_error_activity_restart_button);

        // This one config object drives all three choices below: restart or close, details shown
        // or hidden, and which error image is used.
        final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());
        // Restarting needs both the flag and a known restart activity class. If either is missing,
        // the same button closes the app instead and keeps the label from the layout.
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
            restartButton.setText(R.string.customactivityoncrash_error_activity_restart_app);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.restartApplication(CustomErrorActivity.this, config);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.closeApplication(CustomErrorActivity.this, config);
                }
            });
        }

        Button moreInfoButton = (Button) findViewById(R.id.customactivityoncrash_error_activity_more_info_button);

        // When details are disabled, the button is removed with GONE rather than INVISIBLE, so it
        // takes no space in the layout.
        if (config.isShowErrorDetails()) {
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog dialog = new AlertDialog.Builder(CustomErrorActivity.this)
                            .setTitle(R.string.customactivityoncrash_error_activity_error_details_title)
                            .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(CustomErrorActivity.this, getIntent()))
                            .setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null)
                            .setNeutralButton(R.string.customactivityoncrash_error_activity_error_details_copy,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            copyErrorToClipboard();
                                            Toast.makeText(CustomErrorActivity.this, R.string.customactivityoncrash_error_activity_error_details_copied, Toast.LENGTH_SHORT).show();
                                        }
                                    }).show();
                    // The dialog's message TextView exists only after show() has run, so the text
                    // size can only be set here. getDimension already returns pixels, and
                    // COMPLEX_UNIT_PX keeps the size from being scaled a second time.
                    TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.customactivityoncrash_error_activity_error_details_text_size));
                }
            });
        } else {
            moreInfoButton.setVisibility(View.GONE);
        }

        // The value is a nullable Integer. Null leaves the image that the layout already defines.
        Integer defaultErrorActivityDrawableId = config.getErrorDrawable();
        ImageView errorImageView = (ImageView) findViewById(R.id.customactivityoncrash_error_activity_image);

        if (defaultErrorActivityDrawableId != null) {
            errorImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), defaultErrorActivityDrawableId, getTheme()));
        }
    }
}
