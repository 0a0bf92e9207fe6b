/*
 * Collects a real name, an ID number and two ID card photos, and sends them either as a new
 * authentication or, when a "data" extra prefilled the form, as an update. onCreate binds the
 * views, prefills from the extra and opens a picker dialog for each card side. onImageSelected
 * shows a chosen photo, marks its side and records its path. Text edits and photo choices re-run
 * updateSubmitState. onViewClicked encodes the recorded photos with encodeImageFile, sends the
 * request, and reports the outcome through the activity result and a toast dialog.
 */
package com.fendebex.foreignexchange.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.domain.RealNameInfo;
import com.fendebex.foreignexchange.dialog.ToastDialog;
import com.fendebex.foreignexchange.fragment.UploadUserImageDialogFragment;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.ImageHelper;
import com.fendebex.foreignexchange.view.MTextInputLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class RealNameCertificateActivity extends BaseActivity {

    @BindView(R.id.certificate_name_input)
    EditText mCertificateNameInput;
    @BindView(R.id.certificate_idNum_input)
    EditText mCertificateIdNumInput;

    /**
     * The isValid() results of this layout and of mCertificateIdNum, together with both photo
     * flags, decide whether submit is enabled.
     */
    @BindView(R.id.certificate_name)
    MTextInputLayout mCertificateName;
    @BindView(R.id.certificate_idNum)
    MTextInputLayout mCertificateIdNum;
    @BindView(R.id.btn_submit)
    Button mSubmit;

    @BindView(R.id.id_card_front_photo)
    ImageView mIdCardFrontPhoto;
    @BindView(R.id.id_card_behind_photo)
    ImageView mIdCardBehindPhoto;

    /**
     * Null when the activity was started without a "data" extra; in onViewClicked, null picks
     * submitAuthentication and non-null picks updateAuthentication.
     */
    private RealNameInfo certificateInfo;

    /**
     * Set only by onImageSelected and never cleared here, so once a side has a photo it stays
     * counted as chosen.
     */
    private boolean frontPhotoUploaded = false, backPhotoUploaded = false;
    // key: the photo's side ("FRONT" or "BEHIND"), value: the photo's file path
    private HashMap<String, String> uploadedPhotoPaths = new HashMap<>();

    /**
     * Returns the photo downsampled and passed through ImageHelper.toBase64, or null when the file
     * cannot be opened on either of its two reads.
     */
    private String encodeImageFile(String photoPath) {
        File file = new File(photoPath);
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Logger.d(e.toString(), new Object[0]);
        }
        if (inStream == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight; it consumes
        // the stream, which is why a new stream is opened for the real decode.
        BitmapFactory.decodeStream(inStream, null, options);
        closeStream(inStream);
        int width = options.outWidth;
        int height = options.outHeight;
        double exponent = 0;
        int sampleBoundWidth = 600;
        int sampleBoundHeight = 600;
        // sample down by a power of two so the longer side does not exceed about 600 px
        if (height >= sampleBoundHeight || width >= sampleBoundWidth) {
            // The ratio comes from the longer side, or from height when the sides are equal.
            // Example: 2400x1800 gives base 4, and log2 4 = 2, so the exponent is 2; 1000x800
            // gives base about 1.67, whose log2 of about 0.74 rounds up to 1.
            double base = width > height ? width / (double) sampleBoundWidth : height / (double) sampleBoundHeight;
            exponent = Math.ceil(Math.log(base) / Math.log(2));
        }
        // Exponent 2 gives inSampleSize 4, so 2400x1800 decodes near 600x450. An image under 600
        // on both sides keeps exponent 0 and decodes at full size with sample size 1.
        options.inSampleSize = (int) Math.pow(2, exponent);
        options.inJustDecodeBounds = false;
        try {
            inStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Logger.d(e.toString(), new Object[0]);
            inStream = null;
        }
        if (inStream == null) {
            return null;
        }
        Bitmap photo = BitmapFactory.decodeStream(inStream, null, options);
        closeStream(inStream);
        return ImageHelper.toBase64(photo);
    }

    /**
     * An IOException on close is only logged, so encodeImageFile carries on to its next step.
     */
    private void closeStream(FileInputStream inStream) {
        try {
            inStream.close();
        } catch (IOException e) {
            Logger.d(e.toString(), new Object[0]);
        }
    }

    /**
     * Re-run after each text change and each photo choice; all four conditions must hold for the
     * button to be enabled.
     */
    private void updateSubmitState() {
        mSubmit.setEnabled(mCertificateName.isValid() && mCertificateIdNum.isValid()
                && frontPhotoUploaded && backPhotoUploaded);
    }

    /**
     * Shows the chosen file in the matching image view through Glide, marks that side as chosen,
     * and records the path under side for encoding at submit time.
     */
    public void onImageSelected(String side, String photoPath, int sideCode) {
        // 852 is the code the front view's picker is opened with; every other value, including 859
        // from the behind view, takes the behind branch.
        if (sideCode == 852) {
            Glide.with(this).load(photoPath).asBitmap()
                    .into(mIdCardFrontPhoto);
            frontPhotoUploaded = true;
        } else {
            Glide.with(this).load(photoPath).asBitmap()
                    .into(mIdCardBehindPhoto);
            backPhotoUploaded = true;
        }
        // A second pick for the same side replaces the earlier path, so only the latest file is
        // submitted.
        uploadedPhotoPaths.put(side, photoPath);
        updateSubmitState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_cetificate);
        ButterKnife.bind(this);
        // The extra is optional here: without it the fields start empty and submit creates a new
        // record instead of updating one.
        certificateInfo = getIntent().getParcelableExtra("data");
        if (certificateInfo != null) {
            // The watchers are attached further down, so filling the fields here does not call
            // updateSubmitState.
            mCertificateNameInput.setText(certificateInfo.getRealName());
            mCertificateIdNumInput.setText(certificateInfo.getIdCardNumber());
        }

        mIdCardFrontPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadUserImageDialogFragment.newInstance().setFromRealName(true)
                        .setSideCode(852)
                        .show(getSupportFragmentManager());
            }
        });

        mIdCardBehindPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadUserImageDialogFragment.newInstance().setFromRealName(true)
                        .setSideCode(859)
                        .show(getSupportFragmentManager());
            }
        });

        // One watcher serves both fields; only afterTextChanged acts, re-checking the submit state
        // after each edit.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        };

        mCertificateNameInput.addTextChangedListener(textWatcher);

        mCertificateIdNumInput.addTextChangedListener(textWatcher);

    }

    /**
     * Branches on certificateInfo: with no prefill data it sends a new submission, otherwise an
     * update, with the same four values and the same response handling.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        if (certificateInfo == null) {
            // The ID number is upper-cased before sending, so a typed trailing x goes out as X.
            // Both photos are read and encoded right here, before the request is built.
            ForexApi.submitAuthentication(mCertificateIdNumInput.getText().toString().toUpperCase(),
                    mCertificateNameInput.getText().toString(),
                    encodeImageFile(uploadedPhotoPaths.get("FRONT")),
                    encodeImageFile(uploadedPhotoPaths.get("BEHIND")))
                    .setTag(TAG)
                    .setCallback(this)
                    .setListener(new ApiCallback<ApiResponse<Object>>() {
                        @Override
                        public void onResponse(ApiResponse<Object> response) {
                            handleResponse(response);
                        }

                        public void handleResponse(ApiResponse apiResponse) {
                            // The result is set before any dialog appears, so it is already in
                            // place when finish runs on dismissal.
                            setResult(apiResponse.isSuccess() ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                            if (apiResponse.isSuccess()) {
                                // On success the activity closes only once the toast dialog is
                                // dismissed; on failure the activity stays open.
                                ToastDialog.createWithIcon(RealNameCertificateActivity.this, apiResponse.getMsg(), null, R.drawable.ic_common_toast_succeed)
                                        .setOnDismissListener(
                                                new ToastDialog.DismissCallback() {
                                                    @Override
                                                    public void onDismiss(Dialog dialog) {
                                                        finish();
                                                    }
                                                }).showAutoDismiss(false);

                            } else {
                                ToastDialog.createWithIcon(RealNameCertificateActivity.this, apiResponse.getMsg(), null, R.drawable.ic_failed)
                                        .showAutoDismiss(false);
                            }
                        }
                    }).request();
        } else {
            ForexApi.updateAuthentication(mCertificateIdNumInput.getText().toString().toUpperCase(),
                    mCertificateNameInput.getText().toString(),
                    encodeImageFile(uploadedPhotoPaths.get("FRONT")),
                    encodeImageFile(uploadedPhotoPaths.get("BEHIND")))
                    .setTag(TAG)
                    .setCallback(this)
                    .setListener(new ApiCallback<ApiResponse<Object>>() {
                        @Override
                        public void onResponse(ApiResponse<Object> response) {
                            handleResponse(response);
                        }

                        public void handleResponse(ApiResponse apiResponse) {
                            setResult(apiResponse.isSuccess() ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                            if (apiResponse.isSuccess()) {
                                ToastDialog.createWithIcon(RealNameCertificateActivity.this, apiResponse.getMsg(), null, R.drawable.ic_common_toast_succeed)
                                        .setOnDismissListener(
                                                new ToastDialog.DismissCallback() {
                                                    @Override
                                                    public void onDismiss(Dialog dialog) {
                                                        finish();
                                                    }
                                                }).showAutoDismiss(false);

                            } else {
                                ToastDialog.createWithIcon(RealNameCertificateActivity.this, apiResponse.getMsg(), null, R.drawable.ic_failed)
                                        .showAutoDismiss(false);
                            }
                        }
                    }).request();
        }


    }
}
