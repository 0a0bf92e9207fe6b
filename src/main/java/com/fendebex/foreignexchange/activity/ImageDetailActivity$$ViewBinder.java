/*
 * Connects ImageDetailActivity's annotated fields to the views in a layout. bind looks up each
 * required view, casts it into the matching field and attaches a debounced click handler to the
 * image that calls onViewClicked. The returned BinderHolder remembers the target and the clicked
 * view, so a single unbind() can later remove the listener and null the fields.
 */
package com.fendebex.foreignexchange.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class ImageDetailActivity$$ViewBinder<T extends ImageDetailActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is created first so it can record the view that receives the click listener
        // and clear it on unbind.
        ImageDetailActivity$$ViewBinder.BinderHolder<T> binder = createBinder(target);
        View view = null;
        // The description string names the field and the method, and it appears in the failure
        // message when R.id.image is not in the layout.
        view = finder.findRequiredView(source, R.id.image, "field \'mImage\' and method \'onViewClicked\'");
        target.mImage = finder.castView(view, R.id.image, "field \'mImage\'");
        binder.clickView = view;
        // Butter Knife's DebouncingOnClickListener drops a click that arrives while a previous
        // click is still being handled, so rapid taps call onViewClicked only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.ll, "field \'mLl\'");
        target.mLl = finder.castView(view, R.id.ll, "field \'mLl\'");
        return binder;
    }

    protected ImageDetailActivity$$ViewBinder.BinderHolder<T> createBinder(T target) {
        return new ImageDetailActivity$$ViewBinder.BinderHolder(target);
    }

    protected static class BinderHolder<T extends ImageDetailActivity> implements Unbinder {
        private T target;
        View clickView;

        protected BinderHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind works only once. After the first call the target is null, and any later call
            // throws instead of touching fields a second time.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindViews(this.target);
                this.target = null;
            }
        }

        protected void unbindViews(T target) {
            // clickView is the image view stored during bind. It must be cleared here because the
            // listener holds a reference to the target activity.
            this.clickView.setOnClickListener(null);
            target.mImage = null;
            target.mLl = null;
        }
    }
}
