/*
 * Shows a single image full screen in a zoomable PhotoView. The image URL comes from the "image"
 * intent extra, and Glide loads it after every "_lite" is removed from the URL. Tapping the photo,
 * tapping outside it, or clicking the view closes the screen.
 */
package com.fendebex.foreignexchange.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fendebex.foreignexchange.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailActivity extends AppCompatActivity{

    @BindView(R.id.image)
    PhotoView mImage;
    @BindView(R.id.ll)
    LinearLayout mLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        ButterKnife.bind(this);
        // The intent must carry the "image" extra. For example, "a_lite.jpg" is loaded as "a.jpg".
        String url = getIntent().getStringExtra("image");
        Glide.with(this).load(url.replace("_lite","")).into(mImage);


        // PhotoView reports taps through its own listener. Both tap callbacks finish the activity,
        // so a tap anywhere closes the viewer.
        mImage.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            public void onOutsidePhotoTap() {
                finish();
            }

            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }

    /**
     * This is also attached to R.id.image as a debounced click handler by the view binder.
     */
    @OnClick({R.id.image})
    public void onViewClicked() {
        finish();
    }
}
