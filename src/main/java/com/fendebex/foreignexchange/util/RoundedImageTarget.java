/*
 * A Glide bitmap target that shows each loaded bitmap as a circle in its ImageView.
 */
package com.fendebex.foreignexchange.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class RoundedImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {

    private Context context;
    private ImageView imageView;

    public RoundedImageTarget(ImageView view, Context context) {
        super(view);
        this.imageView = view;
        this.context = context;
    }

    @Override
    protected void setResource(Bitmap resource) {
        android.support.v4.graphics.drawable.RoundedBitmapDrawable drawable = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(context.getResources(), resource);
        drawable.setCircular(true);
        imageView.setImageDrawable(drawable);
    }
}
