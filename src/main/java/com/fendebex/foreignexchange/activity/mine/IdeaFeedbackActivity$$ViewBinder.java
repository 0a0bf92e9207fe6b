/*
 * Butter Knife calls bind with the activity as target and the view source to search. Each field is
 * filled with the view found by id and cast to the field's type, and the send button gets a
 * debounced click listener. The returned Bindings keeps the target and the send view, so unbind
 * can null the fields and detach the listener. Unbind can run only once.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

/**
 * Binds the feedback text and the send button; a tap on the button calls onClick().
 */
public class IdeaFeedbackActivity$$ViewBinder<T extends IdeaFeedbackActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    Bindings<T> unbinder = createBindings(target);
    View view;
    target.mContent = finder.castView(finder.findRequiredView(source, R.id.idea_feedback_content, "field 'mContent'"), R.id.idea_feedback_content, "field 'mContent'");
    // One lookup serves both the mSend field and the click listener, so the view is found once and
    // kept on Bindings for unbind.
    view = finder.findRequiredView(source, R.id.idea_feedback_send, "field 'mSend' and method 'onClick'");
    target.mSend = finder.castView(view, R.id.idea_feedback_send, "field 'mSend'");
    unbinder.sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  protected static class Bindings<T extends IdeaFeedbackActivity> implements Unbinder {
    private T target;
    View sendView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one set target to null.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mContent = null;
      sendView.setOnClickListener(null);
      target.mSend = null;
    }
  }
}
