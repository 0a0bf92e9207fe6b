/*
 * Shows a single indeterminate progress dialog shared by overlapping requests, tracked with a
 * counter. Each show raises the counter, each hide lowers it, and the dialog is dismissed when it
 * returns to zero. The nested factory builds the dialog and also shows it, and the dialog is
 * rebuilt when the owning activity changes. forceHide clears the count and dismisses regardless of
 * outstanding requests.
 */
package com.fendebex.foreignexchange.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fendebex.foreignexchange.R;

import java.util.concurrent.atomic.AtomicInteger;

public class LoadingDialogManager {

    private Dialog loadingDialog;
    /**
     * Number of show calls not yet matched by hide; it never goes below zero because hide ignores
     * a zero count.
     */
    private AtomicInteger requestCount = new AtomicInteger(0);
    private DialogInterface.OnCancelListener cancelListener;

    public LoadingDialogManager(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Extra hides at zero are ignored. After two shows, the first hide leaves the dialog up and
     * the second dismisses it.
     */
    public void hide() {
        if (requestCount.get() != 0) {
            requestCount.decrementAndGet();
            if (requestCount.get() == 0 && loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }


    /**
     * The first call creates the dialog, and the factory shows it itself. Later calls reuse that
     * dialog for the same activity; another activity gets a new one, as the first one's window may
     * be gone. Nothing is counted while the activity is finishing.
     */
    public void show(Activity activity) {
        if (!activity.isFinishing()) {
            if (requestCount.get() == 0) {
                if (loadingDialog == null || loadingDialog.getOwnerActivity() != activity) {
                    loadingDialog = LoadingDialogFactory.create(activity, cancelListener);
                    loadingDialog.setOwnerActivity(activity);
                } else {
                    loadingDialog.show();
                }
                requestCount.incrementAndGet();
            } else {
                requestCount.incrementAndGet();
            }
        }

    }

    /**
     * Resets the count to zero, so the next show starts a fresh cycle by creating or reshowing the
     * dialog.
     */
    public void forceHide() {
        requestCount.set(0);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the loading dialog: the back key cancels it, outside touches do not, and cancels go
     * to the manager's listener. create shows the dialog before returning.
     */
    private static class LoadingDialogFactory {

        public static Dialog create(Context context,
                                    DialogInterface.OnCancelListener cancelListener) {
            Dialog dialog = new Dialog(context, R.style.DialogTheme_NoTitle);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(createContentView(context));
            dialog.setOnCancelListener(cancelListener);

            dialog.show();
            return dialog;
        }

        /**
         * Returns a relative layout holding a centred indeterminate spinner.
         */
        private static View createContentView(Context context) {
            RelativeLayout relativeLayout = new RelativeLayout(context);

            ProgressBar loadingProgress = new ProgressBar(context, null, android.R.attr.progressBarStyle);
            loadingProgress.setIndeterminate(true);
            loadingProgress.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(loadingProgress, layoutParams);

            return relativeLayout;
        }
    }


}
