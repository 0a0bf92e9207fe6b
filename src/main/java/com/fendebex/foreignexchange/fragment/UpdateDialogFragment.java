/*
 * Confirm/cancel dialog that is configured with chained setters and filled in once its activity is
 * created. onCreateView inflates and binds the views. onActivityCreated sizes the window, hides
 * each part that has no value and applies cancelability. A click on either button dismisses the
 * dialog and reports to listener. setCallback fills listener with a confirm-only wrapper and
 * setListener with the given object; whichever of the two is called last wins.
 */
package com.fendebex.foreignexchange.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fendebex.foreignexchange.R;

/**
 * Dialog with an optional title, description and image plus cancel and confirm buttons. Set it up
 * through the chained setters before showing it, because title, desc and imageRes are read only in
 * onActivityCreated(Bundle).
 */
public class UpdateDialogFragment extends DialogFragment {

    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    @BindView(R.id.image)
    ImageView mImage;

    /**
     * Passed to setCancelable. false, the default, means back presses and outside touches do not
     * close the dialog, so only the buttons dismiss it.
     */
    private boolean autoDismiss;
    /**
     * When true the cancel button is GONE, and confirm becomes the only button.
     */
    private boolean hideCancel;

    @BindView(R.id.title)
    TextView mTitle;


    private String title;
    private String desc;
    /**
     * -1 means no image. Any other value goes straight to setImageResource, so it must be a real
     * drawable id.
     */
    private int imageRes = -1;
    private Unbinder unbinder;


    public static UpdateDialogFragment newInstance() {
        return new UpdateDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_update, container, false);
        // Binding here means the view fields are non-null from onActivityCreated until
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Wrapping lets onViewClicked call onCancel unconditionally; with a wrapper, cancel does
     * nothing beyond dismiss.
     */
    public UpdateDialogFragment setCallback(ConfirmListener listener) {
        this.listener = new CallbackWrapper(listener);
        return this;
    }

    public UpdateDialogFragment setListener(UpdateDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's own title bar, so only the layout's mTitle shows a
        // title. Theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    public void show(FragmentManager fragmentManager) {
        // The class simple name is the tag, so findFragmentByTag with that name finds a shown
        // instance.
        show(fragmentManager, UpdateDialogFragment.class.getSimpleName());
    }


    public UpdateDialogFragment setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public UpdateDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateDialogFragment setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // getDialog() is only non-null when the fragment is shown as a dialog. The window takes
        // 90% of the real display width, so 1080 px gives 972 px.
        Window window = getDialog().getWindow();
        if (window != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            window.setLayout((int) (metrics.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (hideCancel) {
            mCancel.setVisibility(View.GONE);
        } else {
            mCancel.setVisibility(View.VISIBLE);
        }

        // A null or empty desc hides the text view instead of leaving a blank line.
        if (desc != null && !TextUtils.isEmpty(desc)) {
            mTvDesc.setText(desc);
        } else {
            mTvDesc.setVisibility(View.GONE);
        }
        setCancelable(autoDismiss);
        if (title != null && !TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        } else {
            mTitle.setVisibility(View.GONE);
        }
        // Without an image, the description gets a 42 px top margin (pixels, not dp). The new
        // LinearLayout params assume mTvDesc sits in a LinearLayout and replace whatever params
        // the layout file gave it.
        if (imageRes != -1) {
            mImage.setImageResource(imageRes);
        } else {
            mImage.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 42, 0, 0);
            mTvDesc.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onDestroyView() {
        // After unbinding, the view fields are null, so nothing may touch them until the view is
        // created again.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public UpdateDialogFragment setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public UpdateDialogFragment setHideCancel(boolean hideCancel) {
        this.hideCancel = hideCancel;
        return this;
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        // Both buttons call dismiss() first and then notify the listener, which may be null.
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.confirm:
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    /**
     * Set by either setter. When it is null, clicks only dismiss.
     */
    public UpdateDialogListener listener;

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Adds cancel to the confirm-only callback, so one object can receive both buttons.
     */
    public interface UpdateDialogListener extends ConfirmListener {
        void onCancel();
    }

    /**
     * Adapts a ConfirmListener to the full interface and tolerates a null wrapped listener.
     * onCancel does nothing.
     */
    private class CallbackWrapper implements UpdateDialogFragment.UpdateDialogListener {
        ConfirmListener listener;

        public CallbackWrapper(ConfirmListener listener) {
            this.listener = listener;
        }

        @Override
        public void onConfirm() {
            if (listener != null) {
                listener.onConfirm();
            }
        }

        @Override
        public void onCancel() {

        }
    }
}
