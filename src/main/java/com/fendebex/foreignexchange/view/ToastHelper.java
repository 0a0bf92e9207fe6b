/*
 * Process-wide helper that shows centered short toasts using a custom layout with a title and a
 * description, through one shared Toast instance. Each call inflates a fresh view and sets it on
 * that toast before showing it.
 */
package com.fendebex.foreignexchange.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fendebex.foreignexchange.R;

public class ToastHelper {
    private Toast toast;

    /**
     * The holder class is loaded on the first getInstance call, so the JVM's class-initialization
     * rules create the instance lazily and only once.
     */
    private static class SingletonHolder {
        static ToastHelper INSTANCE = new ToastHelper();
    }

    public static ToastHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void showToastRes(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public void showToast(Context context, String msg) {
        // A plain message goes into the description slot with a null title, so it appears only in
        // the description text.
        showToastWithDescription(context,null,msg);
    }

    public void showToastWithDescription(Context context,String title,String description){
        if (toast == null)
            toast = new Toast(context);

        View toastView = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        TextView titleText = (TextView) toastView.findViewById(R.id.title);
        TextView descriptionText = (TextView) toastView.findViewById(R.id.description);

        if (TextUtils.isEmpty(description)){
            descriptionText.setVisibility(View.GONE);
        }else {
            descriptionText.setVisibility(View.VISIBLE);
        }

        titleText.setText(title);
        descriptionText.setText(description);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }
}
