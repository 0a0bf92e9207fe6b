package com.fendebex.foreignexchange.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

/**
 * Binds UpdateDialogFragment's views to its fields and routes clicks on cancel and confirm to
 * onViewClicked. bind looks up each view as required in source and casts it into the target's
 * field. It keeps the two clickable views on the unbinder so their listeners can be removed later.
 * The returned unbinder works once: it nulls every field, clears both listeners and drops its
 * target, so a second call throws.
 */
public class UpdateDialogFragment$$ViewBinder<T extends UpdateDialogFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created before any lookup so that each clickable view can be stored on it as soon as it
        // is found.
        UpdateDialogUnbinder<T> unbinder = createUnbinder(target);
        target.mTvDesc = finder.castView(finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'"), R.id.tv_desc, "field 'mTvDesc'");
        View view;
        // findRequiredView throws with the given description when the id is absent, so the layout
        // must contain every bound id.
        view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onViewClicked'");
        target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
        unbinder.cancelView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onViewClicked'");
        target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
        unbinder.confirmView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mImage = finder.castView(finder.findRequiredView(source, R.id.image, "field 'mImage'"), R.id.image, "field 'mImage'");
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        return unbinder;
    }

    /**
     * Overridable hook for supplying a subclass of the unbinder.
     */
    protected UpdateDialogUnbinder<T> createUnbinder(T target) {
        return new UpdateDialogUnbinder<T>(target);
    }

    protected static class UpdateDialogUnbinder<T extends UpdateDialogFragment> implements Unbinder {
        private T target;

        protected UpdateDialogUnbinder(T target) {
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
         * Reads cancelView and confirmView, which bind fills in. So this depends on bind having
         * completed.
         */
        protected void unbind(T target) {
            target.mTvDesc = null;
            cancelView.setOnClickListener(null);
            target.mCancel = null;
            confirmView.setOnClickListener(null);
            target.mConfirm = null;
            target.mImage = null;
            target.mTitle = null;
        }

        /**
         * Package-private so that bind can set them. They are kept only to clear their click
         * listeners.
         */
        View cancelView;
        View confirmView;
    }
}
