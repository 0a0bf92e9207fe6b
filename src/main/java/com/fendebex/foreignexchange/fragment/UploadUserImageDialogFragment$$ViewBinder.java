package com.fendebex.foreignexchange.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

/**
 * Binds the three option views of UploadUserImageDialogFragment and routes clicks on all of them
 * to its onClick. Each view is looked up as required in source and cast into its field. It is also
 * kept on the unbinder, which removes its click listener and nulls the field when unbind runs. The
 * unbinder can be used once; a second unbind throws.
 */
public class UploadUserImageDialogFragment$$ViewBinder<T extends UploadUserImageDialogFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created first so that each view can be stored on it right after lookup, before the
        // shared view variable is reused.
        UploadDialogUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws with this description when the id is missing from source.
        view = finder.findRequiredView(source, R.id.takePhoneFromCamera, "field 'mTakePhoneFromCamera' and method 'onClick'");
        target.mTakePhoneFromCamera = finder.castView(view, R.id.takePhoneFromCamera, "field 'mTakePhoneFromCamera'");
        unbinder.cameraView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap calls onClick
        // once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The gallery id fills the field named mTakePhoneFromPhone, so that field holds the
        // gallery option.
        view = finder.findRequiredView(source, R.id.takePhoneFromGallery, "field 'mTakePhoneFromPhone' and method 'onClick'");
        target.mTakePhoneFromPhone = finder.castView(view, R.id.takePhoneFromGallery, "field 'mTakePhoneFromPhone'");
        unbinder.galleryView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.takePhoneCancel, "field 'mTakePhoneCancel' and method 'onClick'");
        target.mTakePhoneCancel = finder.castView(view, R.id.takePhoneCancel, "field 'mTakePhoneCancel'");
        unbinder.cancelView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        return unbinder;
    }

    /**
     * Overridable hook for supplying a subclass of the unbinder.
     */
    protected UploadDialogUnbinder<T> createUnbinder(T target) {
        return new UploadDialogUnbinder<T>(target);
    }

    protected static class UploadDialogUnbinder<T extends UploadUserImageDialogFragment> implements Unbinder {
        private T target;

        protected UploadDialogUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        /**
         * For each view, the listener is removed, then the field is nulled. The three stored views
         * come from bind, so this only works after bind has run.
         */
        protected void unbind(T target) {
            cameraView.setOnClickListener(null);
            target.mTakePhoneFromCamera = null;
            galleryView.setOnClickListener(null);
            target.mTakePhoneFromPhone = null;
            cancelView.setOnClickListener(null);
            target.mTakePhoneCancel = null;
        }

        /**
         * Package-private so that bind can fill them. They are used only to remove their click
         * listeners.
         */
        View cameraView;
        View galleryView;
        View cancelView;
    }
}
