/*
 * Builds and shows a themed confirmation dialog with a message, an optional title, and either one
 * button or a pair of buttons, configured through chained setters before show. Instances come only
 * from the static factories, which register each one in a shared map keyed by the activity class's
 * simple name. That map lets obtainWithMessage reuse a dialog and dismissAll close them together.
 * The Dialog and its views are built lazily on the first show; later shows only refresh the
 * message text. Button and cancel events go to the optional callbacks, with dismissing or
 * finishing the activity as the fallback.
 */
package com.fendebex.foreignexchange.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A Dialog can show messages and two or one button for confirm or cancel.
 */
public class ConfirmDialog {

    /**
     * Registry of created dialogs per activity class simple name. Two instances of the same
     * activity class share one list, and a list is removed only by dismissAll.
     */
    private static Map<String, List<ConfirmDialog>> activeDialogs = new HashMap<>();
    TextView titleView;
    TextView messageView;
    LinearLayout buttonLayout;
    TextView negativeButton;
    TextView positiveButton;
    TextView singleButton;
    private Activity activity;
    /**
     * Null until the first show calls buildView; show and dismiss check it to tell whether the
     * view exists yet.
     */
    private Dialog dialog;
    private String messageText;
    private String titleText;
    /**
     * Controls only outside-touch cancelling, since dialog.setCancelable is never called. The back
     * key still cancels, and if this is false and no cancel listener is set, that cancel finishes
     * the activity.
     */
    private boolean cancelable;
    private ConfirmDialog.ButtonCallback positiveListener;
    private ConfirmDialog.ButtonCallback negativeListener;
    private ConfirmDialog.CancelCallback cancelListener;
    private ConfirmDismissCallback dismissListener;
    /**
     * Read once by buildView; longer messages are cut to this many lines.
     */
    private int maxLines = 3;
    private int positiveTextRes;
    private int negativeTextRes;
    /**
     * Applied to the positive button only in the two-button layout.
     */
    private int positiveTextColor = Color.WHITE;
    /**
     * Set only by setNegativeButton; it selects the two-button layout in buildView.
     */
    private boolean hasTwoButtons;
    private int singleButtonBackground = R.drawable.btn_dialog_single;
    private int messageGravity = Gravity.CENTER;
    /**
     * Top margin of the title in dp, converted to pixels in buildView.
     */
    private int titleMarginTop = 15;
    private int titleColor = Color.BLACK;
    private int messageColor = Color.BLACK;

    /**
     * Starts with an OK positive label and a cancelable dialog.
     */
    private ConfirmDialog(Activity activity) {
        this.activity = activity;
        this.positiveTextRes = R.string.ok;
        this.cancelable = true;
    }

    /**
     * Resolves the message resource through the activity at once, so the text is fixed at
     * creation.
     */
    public static ConfirmDialog createWithMessageRes(Activity activity, int messageRes) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        registerDialog(activity, confirmDialog);
        confirmDialog.setMessageRes(messageRes);
        return confirmDialog;
    }

    /**
     * Returns the first dialog registered for this activity class, overwriting its message, or
     * creates and registers a new one when none exists. A reused dialog keeps its earlier title,
     * buttons and callbacks. If it was already shown, the new message appears on its next show.
     */
    public static ConfirmDialog obtainWithMessage(Activity activity, String message) {
        String cls = activity.getClass().getSimpleName();
        ConfirmDialog confirmDialog;
        List<ConfirmDialog> confirmDialogList = activeDialogs.get(cls);
        if (confirmDialogList != null && confirmDialogList.size() > 0) {
            confirmDialog = confirmDialogList.get(0);
        } else {
            confirmDialog = createWithMessage(activity, message);
        }
        confirmDialog.setMessage(message);
        return confirmDialog;
    }

    /**
     * Dismisses every registered dialog for this activity class, then drops the list so later
     * obtainWithMessage calls create fresh dialogs.
     */
    public static void dismissAll(Activity activity) {
        String cls = activity.getClass().getSimpleName();
        List<ConfirmDialog> confirmDialogList = activeDialogs.get(cls);
        if (confirmDialogList != null) {
            for (ConfirmDialog confirmDialog : confirmDialogList) {
                confirmDialog.dismiss();
            }
            activeDialogs.remove(cls);
        }
    }

    /**
     * Appends the dialog to the list for its activity class, creating the list on first use.
     */
    private static void registerDialog(Activity activity, ConfirmDialog dialog) {
        String cls = activity.getClass().getSimpleName();
        List<ConfirmDialog> confirmDialogList = activeDialogs.get(cls);
        if (confirmDialogList == null) {
            confirmDialogList = new LinkedList<>();
        }
        confirmDialogList.add(dialog);
        activeDialogs.put(cls, confirmDialogList);
    }

    private ConfirmDialog setMessageRes(int messageRes) {
        this.messageText = activity.getText(messageRes).toString();
        return this;
    }

    /**
     * Dialog with a message.
     */
    public static ConfirmDialog createWithMessage(Activity activity, String message) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        registerDialog(activity, confirmDialog);
        confirmDialog.setMessage(message);
        return confirmDialog;
    }


    /**
     * Creates the Dialog, inflates its layout and copies the current settings onto the views. show
     * calls it once per instance.
     */
    private void buildView() {
        dialog = new Dialog(activity, R.style.DialogTheme_NoTitle);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_smart, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Back presses and outside touches arrive here. A cancel callback takes precedence;
        // without one, a non-cancelable dialog finishes its activity.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel(ConfirmDialog.this.dialog);
                } else if (!cancelable) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(ConfirmDialog.this.dialog);
                }
            }
        });
        titleView = (TextView) view.findViewById(R.id.title);
        messageView = (TextView) view.findViewById(R.id.message);
        buttonLayout = (LinearLayout) view.findViewById(R.id.doubleButtons);
        negativeButton = (TextView) view.findViewById(R.id.negative);
        positiveButton = (TextView) view.findViewById(R.id.position);
        singleButton = (TextView) view.findViewById(R.id.singleButton);

        messageView.setText(messageText);
        messageView.setGravity(messageGravity);
        messageView.setMaxLines(maxLines);
        messageView.setTextColor(messageColor);

        // A null or empty title hides the title view entirely.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams titleViewLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Converts titleMarginTop from dp to pixels; at a density of 2.0 the default 15
            // becomes 30 px.
            titleViewLP.setMargins(0, (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, titleMarginTop,
                    activity.getResources().getDisplayMetrics()), 0, 0);
            titleView.setLayoutParams(titleViewLP);
            titleView.setText(titleText);
            titleView.setTextColor(titleColor);
        }

        if (hasTwoButtons) {
            singleButton.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveTextRes);
            positiveButton.setTextColor(positiveTextColor);
            // Without a positive listener this button does nothing. With one, the dialog stays
            // open until the callback dismisses it.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog);
                    }
                }
            });
            negativeButton.setText(negativeTextRes);
            // The negative button falls back to dismissing when no listener is set.
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog);
                    } else {
                        ConfirmDialog.this.dialog.dismiss();
                    }

                }
            });
        } else {
            singleButton.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            singleButton.setBackgroundResource(singleButtonBackground);
            singleButton.setText(positiveTextRes);
            // In single-button mode the listener runs if set; otherwise the button dismisses the
            // dialog.
            singleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog);
                    } else {
                        ConfirmDialog.this.dialog.dismiss();
                    }
                }
            });

        }
    }

    /**
     * Changes only the label and keeps any positive listener already set.
     */
    public ConfirmDialog setPositiveTextRes(int positiveTextRes) {
        this.positiveTextRes = positiveTextRes;
        return this;
    }

    public ConfirmDialog setPositiveButton(int positiveTextRes, ConfirmDialog.ButtonCallback listener) {
        this.positiveTextRes = positiveTextRes;
        this.positiveListener = listener;
        return this;
    }

    /**
     * Sets the window width to a fraction of the screen width and lets the height wrap the
     * content. On a 1080 px wide screen, ratio 0.8 gives 864 px.
     */
    private void resizeDialog(double ratio) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = (int) (metrics.widthPixels * ratio);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public ConfirmDialog setCancelListener(CancelCallback callback) {
        cancelListener = callback;
        return this;
    }

    public ConfirmDialog setDismissListener(ConfirmDismissCallback callback) {
        this.dismissListener = callback;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.messageText = message;
        return this;
    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * The first call builds the whole view; later calls only re-apply the message, so other
     * setters called after the first show have no visible effect. Nothing is shown while the
     * activity is finishing. Once shown, the width is set to 80% of the screen.
     */
    public void show() {
        if (dialog != null) {
            messageView.setText(messageText);
        } else {
            buildView();
        }
        if (!activity.isFinishing()) {
            dialog.show();
            resizeDialog(0.8);
        }
    }

    /**
     * Supplying a negative button switches to the two-button layout, and nothing here switches it
     * back.
     */
    public ConfirmDialog setNegativeButton(int negativeTextRes, ConfirmDialog.ButtonCallback listener) {
        this.negativeTextRes = negativeTextRes;
        this.negativeListener = listener;
        this.hasTwoButtons = true;
        return this;
    }

    /**
     * Does nothing before the first show or when the dialog is not currently showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Callback of positive Button or negative Button clicking by user.
     */
    public interface ButtonCallback {
        /**
         * Callback method be called when positive Button or negative Button clicking.
         *
         * @param dialog current dialog, you can call {@link Dialog#dismiss()} by this param
         */
        void onClick(Dialog dialog);
    }

    /**
     * Callback of this dialog cancelling.
     **/
    public interface CancelCallback {
        /**
         * Callback method be called when this dialog canceling.
         */
        void onCancel(Dialog dialog);
    }

    /**
     * Callback of this dialog dismissing.
     **/
    public interface ConfirmDismissCallback {
        /**
         * Callback method be called when this dialog dismissing.
         */
        void onDismiss(Dialog dialog);
    }
}
