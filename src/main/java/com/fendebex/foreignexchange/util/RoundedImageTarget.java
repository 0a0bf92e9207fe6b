package com.fendebex.foreignexchange.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class RoundedImageTarget extends com.bumptech.glide.g.b.b {

    private Context context;
    private ImageView imageView;

    /**
     * Keeps its own view and context because the override below needs the context's resources and
     * sets the result on this view.
     */
    public RoundedImageTarget(ImageView view, Context context) {
        super(view);
        this.imageView = view;
        this.context = context;
    }

    @Override
    protected void a(Bitmap resource) {
        android.support.v4.b.a.m drawable = android.support.v4.b.a.o.a(context.getResources(), resource);
        drawable.a(true);
        imageView.setImageDrawable(drawable);
    }
}
