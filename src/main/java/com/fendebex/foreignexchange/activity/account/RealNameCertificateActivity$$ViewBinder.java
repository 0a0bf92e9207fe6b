/*
 * Binds the certificate form's inputs, input layouts, submit button and both ID card image views
 * into the activity. Clicks on the submit button reach the activity's onViewClicked through a
 * debouncing listener. The returned unbinder keeps the submit view so that unbind can detach that
 * listener as well as null every bound field. Unbind works once and throws on a second call.
 */
package com.fendebex.foreignexchange.activity.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class RealNameCertificateActivity$$ViewBinder<T extends RealNameCertificateActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        CertificateViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each pair finds a required view and then casts it to the field's type; a missing or
        // mismatched view fails here, with the quoted field name in the message.
        view = finder.findRequiredView(source, R.id.certificate_name_input, "field 'mCertificateNameInput'");
        target.mCertificateNameInput = finder.castView(view, R.id.certificate_name_input, "field 'mCertificateNameInput'");
        view = finder.findRequiredView(source, R.id.certificate_idNum_input, "field 'mCertificateIdNumInput'");
        target.mCertificateIdNumInput = finder.castView(view, R.id.certificate_idNum_input, "field 'mCertificateIdNumInput'");
        view = finder.findRequiredView(source, R.id.certificate_name, "field 'mCertificateName'");
        target.mCertificateName = finder.castView(view, R.id.certificate_name, "field 'mCertificateName'");
        view = finder.findRequiredView(source, R.id.certificate_idNum, "field 'mCertificateIdNum'");
        target.mCertificateIdNum = finder.castView(view, R.id.certificate_idNum, "field 'mCertificateIdNum'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'mSubmit' and method 'onViewClicked'");
        target.mSubmit = finder.castView(view, R.id.btn_submit, "field 'mSubmit'");
        // Stored so that clearFields can detach the click listener from this exact view.
        unbinder.submitView = view;
        // Clicks reach onViewClicked through doClick; the debouncing wrapper drops taps that
        // arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.id_card_front_photo, "field 'mIdCardFrontPhoto'");
        target.mIdCardFrontPhoto = finder.castView(view, R.id.id_card_front_photo, "field 'mIdCardFrontPhoto'");
        view = finder.findRequiredView(source, R.id.id_card_behind_photo, "field 'mIdCardBehindPhoto'");
        target.mIdCardBehindPhoto = finder.castView(view, R.id.id_card_behind_photo, "field 'mIdCardBehindPhoto'");
        return unbinder;
    }

    protected CertificateViewUnbinder<T> createUnbinder(T target) {
        return new CertificateViewUnbinder<>(target);
    }

    protected static class CertificateViewUnbinder<T extends RealNameCertificateActivity> implements Unbinder {
        private T target;

        View submitView;

        protected CertificateViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is the only record of whether unbinding has happened: it is nulled after
            // clearing, so a second unbind throws here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mCertificateNameInput = null;
            target.mCertificateIdNumInput = null;
            target.mCertificateName = null;
            target.mCertificateIdNum = null;
            // Removing the listener drops the view's reference to the anonymous listener, which
            // itself holds the activity.
            submitView.setOnClickListener(null);
            target.mSubmit = null;
            target.mIdCardFrontPhoto = null;
            target.mIdCardBehindPhoto = null;
        }
    }
}
