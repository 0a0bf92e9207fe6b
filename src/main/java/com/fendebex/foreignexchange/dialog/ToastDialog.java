/*
 * Shows a short-lived dialog with a title, an optional description and an icon, then dismisses it
 * after about two seconds. The static factories set the text and icon, defaulting to a success
 * icon. showAutoDismiss builds a fresh Dialog on each call, shows it at 80% of the screen width
 * and starts the timer. An optional callback hears every dismissal, whether it comes from the
 * timer or the user.
 */
package com.fendebex.foreignexchange.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;

public class ToastDialog {

    /**
     * These views are assigned by buildView and stay null before it runs.
     */
    TextView titleView;
    TextView descriptionView;
    ImageView iconView;

    private String message;
    private int iconRes;
    private String title;
    private CountDownTimer timer;
    private Activity activity;
    private Dialog dialog;
    private DismissCallback dismissCallback;

    private ToastDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The title is resolved from the resource through the activity immediately.
     */
    public static ToastDialog createWithTitleRes(Activity activity, int titleRes, String message) {
        ToastDialog dialog = new ToastDialog(activity);
        dialog.setTitleRes(titleRes);
        dialog.setMessage(message);
        dialog.setIconRes(R.drawable.ic_common_toast_succeed);
        return dialog;
    }

    public static ToastDialog createWithTitle(Activity activity, String title, String message) {
        ToastDialog dialog = new ToastDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIconRes(R.drawable.ic_common_toast_succeed);
        return dialog;
    }

    public static ToastDialog createWithIcon(Activity activity, String title, String message, int iconRes) {
        ToastDialog dialog = new ToastDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIconRes(iconRes);
        return dialog;
    }

    /**
     * Creates a new Dialog on every call, so repeated showAutoDismiss calls each open their own
     * window.
     */
    private void buildView() {
        dialog = new Dialog(activity, R.style.DialogTheme_NoTitle);
        View view = LayoutInflater.from(activity).inflate(R.layout.toast_custom, null);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss(dialog);
                }
            }
        });
        titleView = (TextView) view.findViewById(R.id.title);
        descriptionView = (TextView) view.findViewById(R.id.description);
        iconView = (ImageView) view.findViewById(R.id.image);

        titleView.setText(title);
        descriptionView.setText(message);
        iconView.setImageResource(iconRes);

        // The description is forced visible only when there is a message; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(message)) {
            descriptionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Width is a fraction of the screen width, so 1080 px at 0.8 gives 864 px; the height wraps
     * the content.
     */
    private void resizeWidth(double ratio) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = (int) (metrics.widthPixels * ratio);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private ToastDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ToastDialog setTitleRes(int titleRes) {
        this.title = activity.getText(titleRes).toString();
        return this;
    }

    public ToastDialog setOnDismissListener(DismissCallback callback) {
        this.dismissCallback = callback;
        return this;
    }

    public ToastDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Touches iconView, which exists only after buildView, so this must follow it, as it does in
     * showAutoDismiss.
     */
    public ToastDialog setIconHidden(boolean hidden) {
        if (hidden) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ToastDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Builds the view, sets the icon visibility, then shows the dialog only if the activity is
     * still alive. The timer starts even when nothing was shown.
     */
    public void showAutoDismiss(boolean hideIcon) {
        buildView();
        setIconHidden(hideIcon);
        if (!activity.isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
                resizeWidth(0.8);
            }
        }
        // Counts down 2000 ms. The 1 ms tick interval drives an empty onTick, so only onFinish has
        // an effect.
        timer = new CountDownTimer(2 * 1000, 1) {
            @Override
            public void onTick(long millisSecond) {

            }

            @Override
            public void onFinish() {
                // Skips dismissal when the dialog is already closed or the activity is finishing.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        if (!activity.isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        };
        timer.start();
    }

    /**
     * Callback of this dialog dismissing.
     **/
    public interface DismissCallback {
        /**
         * Callback method be called when this dialog dismissing.
         */
        void onDismiss(Dialog dialog);
    }

}
