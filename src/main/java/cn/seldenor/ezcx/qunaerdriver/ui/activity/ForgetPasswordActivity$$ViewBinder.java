/*
 * Wires the seven views of the password-reset layout into ForgetPasswordActivity's fields when
 * bind is called, and sets those fields back to null in unbind. Each view is looked up as
 * required, cast to the field's declared type and assigned. Four of them (obtain, password toggle,
 * commit, login link) also get a click listener that forwards to the activity's single onClick,
 * which branches on the view id.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.ezcx.qunaerdriver.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used to build the error message when the layout lacks a
    // required id.
    view = finder.findRequiredView(source, R.id.forget_phone, "field 'forgetPhone'");
    target.forgetPhone = finder.castView(view, R.id.forget_phone, "field 'forgetPhone'");
    view = finder.findRequiredView(source, R.id.forget_verification, "field 'forgetVerification'");
    target.forgetVerification = finder.castView(view, R.id.forget_verification, "field 'forgetVerification'");
    view = finder.findRequiredView(source, R.id.forget_obtain, "field 'forgetObtain' and method 'onClick'");
    target.forgetObtain = finder.castView(view, R.id.forget_obtain, "field 'forgetObtain'");
    // The debouncing listener drops a second tap that arrives in the same frame, so a double tap
    // does not, for example, request two verification codes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_password, "field 'forgetPassword'");
    target.forgetPassword = finder.castView(view, R.id.forget_password, "field 'forgetPassword'");
    view = finder.findRequiredView(source, R.id.forget_passwordvisible, "field 'forgetPasswordvisible' and method 'onClick'");
    target.forgetPasswordvisible = finder.castView(view, R.id.forget_passwordvisible, "field 'forgetPasswordvisible'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_commit, "field 'forgetCommit' and method 'onClick'");
    target.forgetCommit = finder.castView(view, R.id.forget_commit, "field 'forgetCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userforget_login, "field 'userforgetLogin' and method 'onClick'");
    target.userforgetLogin = finder.castView(view, R.id.userforget_login, "field 'userforgetLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.forgetPhone = null;
    target.forgetVerification = null;
    target.forgetObtain = null;
    target.forgetPassword = null;
    target.forgetPasswordvisible = null;
    target.forgetCommit = null;
    target.userforgetLogin = null;
  }
}
