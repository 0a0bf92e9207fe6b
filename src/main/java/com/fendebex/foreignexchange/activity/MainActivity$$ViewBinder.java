/*
 * Connects MainActivity's view pager and bottom tab bar fields to the views in its layout. bind
 * finds each required view and casts it into its field. The returned BinderHolder keeps the target
 * until unbind() nulls both fields, and it refuses a second unbind.
 */
package com.fendebex.foreignexchange.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // No click listeners are bound for this activity, so the holder only has to remember the
        // target.
        MainActivity$$ViewBinder.BinderHolder<T> binder = createBinder(target);
        View view = null;
        // If R.id.viewPager is missing from the layout, lookup fails with a message that names the
        // field mViewPager.
        view = finder.findRequiredView(source, R.id.viewPager, "field \'mViewPager\'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field \'mViewPager\'");
        view = finder.findRequiredView(source, R.id.bottomTabs, "field \'mBottomTabs\'");
        target.mBottomTabs = finder.castView(view, R.id.bottomTabs, "field \'mBottomTabs\'");
        return binder;
    }

    protected MainActivity$$ViewBinder.BinderHolder<T> createBinder(T target) {
        return new MainActivity$$ViewBinder.BinderHolder(target);
    }

    protected static class BinderHolder<T extends MainActivity> implements Unbinder {
        private T target;

        protected BinderHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // After the first unbind the target is null, so a repeated call throws
            // IllegalStateException.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindViews(this.target);
                this.target = null;
            }
        }

        protected void unbindViews(T target) {
            // Nulling both fields releases the views, and any use of them afterwards in
            // MainActivity sees null.
            target.mViewPager = null;
            target.mBottomTabs = null;
        }
    }
}
