/*
 * Connects Login2Activity's layout views to its fields and sends clicks on the login button, the
 * two clear icons and the forgot-password link to the activity's onViewClicked. bind looks up each
 * required view by id and casts it into the matching field on the target. For each clickable view
 * it also stores the view in the holder and attaches a debouncing click listener. The holder it
 * returns is the Unbinder: its unbind removes those four listeners through the stored views and
 * nulls every bound field, and a second call throws IllegalStateException.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class Login2Activity$$ViewBinder<T extends Login2Activity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is created before any lookup so that each clickable view can be recorded on
        // it as soon as it is bound.
        BindingHolder<T> holder = createHolder(target);
        View view;
        // findRequiredView fails when the id is not in source, and the quoted description names
        // the field in that failure message, so a layout missing any of these ids stops binding.
        view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
        target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
        view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
        target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
        view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
        target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
        // The view is kept here because unbind nulls target.mBtnLogin but still needs the view to
        // remove its listener.
        holder.loginView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so
        // one tap cannot start two logins; all four listeners call the same onViewClicked, which
        // branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.viewPhone, "field 'mViewPhone'");
        target.mViewPhone = finder.castView(view, R.id.viewPhone, "field 'mViewPhone'");
        view = finder.findRequiredView(source, R.id.viewPwd, "field 'mViewPwd'");
        target.mViewPwd = finder.castView(view, R.id.viewPwd, "field 'mViewPwd'");
        view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onViewClicked'");
        target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
        holder.phoneCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.forgetPwd, "field 'mForgetPwd' and method 'onViewClicked'");
        target.mForgetPwd = finder.castView(view, R.id.forgetPwd, "field 'mForgetPwd'");
        holder.forgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.errorBar, "field 'mErrorBar'");
        target.mErrorBar = finder.castView(view, R.id.errorBar, "field 'mErrorBar'");
        view = finder.findRequiredView(source, R.id.pwd_cancel, "field 'mPwdCancel' and method 'onViewClicked'");
        target.mPwdCancel = finder.castView(view, R.id.pwd_cancel, "field 'mPwdCancel'");
        holder.pwdCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        return holder;
    }

    /**
     * Protected factory, so a subclass of this binder can return its own holder type with extra
     * cleanup.
     */
    protected BindingHolder<T> createHolder(T target) {
        return new BindingHolder<>(target);
    }

    protected static class BindingHolder<T extends Login2Activity> implements Unbinder {
        /**
         * Set to null by unbind, which marks this holder as already cleared.
         */
        private T target;

        View loginView;
        View phoneCancelView;
        View forgetPwdView;
        View pwdCancelView;

        protected BindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding twice is a usage error, so it throws instead of silently repeating the
            // cleanup.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        /**
         * The stored views are used rather than the target fields, so listeners are detached even
         * for fields already nulled earlier in this method.
         */
        protected void unbindViews(T target) {
            target.mEtPhone = null;
            target.mEtPwd = null;
            loginView.setOnClickListener(null);
            target.mBtnLogin = null;
            target.mViewPhone = null;
            target.mViewPwd = null;
            phoneCancelView.setOnClickListener(null);
            target.mCancel = null;
            forgetPwdView.setOnClickListener(null);
            target.mForgetPwd = null;
            target.mTitleBar = null;
            target.mErrorBar = null;
            pwdCancelView.setOnClickListener(null);
            target.mPwdCancel = null;
        }
    }
}
