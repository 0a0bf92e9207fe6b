/*
 * Lets the user crop a picture, given by a path in the CLIP_USER_IMAGE extra, and uploads the crop
 * as the new head image. On complete, the clipped bitmap is scaled down, Base64-encoded and sent
 * through updatePic. A successful response stores the returned text as the user's portrait, sets
 * RESULT_OK and closes. Cancel closes without setting a result, so the caller sees
 * RESULT_CANCELED.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.request.SimpleCallback;
import com.fendebex.foreignexchange.util.ImageHelper;
import com.fendebex.foreignexchange.view.clipimage.ClipImageLayout;

public class ClipHeadImageActivity extends BaseActivity {
    public final static String clipImagePath = Environment.getExternalStorageDirectory() + "/clipImage.jpg";
    @BindView(R.id.clipImageLayout)
    ClipImageLayout mClipImageLayout;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.complete)
    TextView mComplete;
    @BindView(R.id.image)
    ImageView mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_head_image);
        ButterKnife.bind(this);
        Intent data = getIntent();
        String imagePath = data.getStringExtra("CLIP_USER_IMAGE");
        boolean isFromCamera = data.getBooleanExtra("IS_FROM_CAMERA", false);
        if (isFromCamera) {
            // Removes every occurrence of "/raw//" from the path before loading. The camera and
            // non-camera branches treat the path the same way.
            imagePath = imagePath.replace("/raw//", "");
            mClipImageLayout.setZoomImageViewImage(imagePath);
        } else {
            imagePath = imagePath.replace("/raw//", "");
            mClipImageLayout.setZoomImageViewImage(imagePath);
        }
    }

    @OnClick({R.id.cancel, R.id.complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.complete:
                // clip() supplies the cropped bitmap. It is measured, scaled and encoded below,
                // then released.
                Bitmap bitmap = mClipImageLayout.clip();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ImageHelper.formatSize(bitmap.getAllocationByteCount());
                }
                ImageHelper imageHelper = ImageHelper.getInstance();
                Bitmap scaled = imageHelper.scaleDown(bitmap);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                }
                String base64 = ImageHelper.toBase64(scaled);
                // The full-size clip is recycled only after the Base64 string exists; nothing
                // below touches it again.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                uploadHeadImage(base64);
                break;
        }
    }

    /**
     * Sends the encoded image through requestOnce, tagged with TAG and using this activity as its
     * callback.
     */
    private void uploadHeadImage(String imageBase64) {
        ForexApi.updatePic(imageBase64)
                .setTag(TAG)
                .setCallback(this)
                .setListener(new SimpleCallback<ApiResponse<Object>>() {
                    @Override
                    protected void onResponseSuccess(ApiResponse<Object> response) {
                        // Without a success flag nothing happens, and the screen stays open for
                        // another try or a cancel.
                        if (response.isSuccess()) {
                            // The payload's text becomes the cached user's portrait. An empty
                            // string leaves the portrait unchanged, but the screen still finishes
                            // with RESULT_OK.
                            if (!TextUtils.isEmpty(response.getData().toString())) {
                                UserManager.getInstance().getUser().setUserPortrait(response.getData().toString());
                            }
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                })
                .requestOnce();

    }
}
