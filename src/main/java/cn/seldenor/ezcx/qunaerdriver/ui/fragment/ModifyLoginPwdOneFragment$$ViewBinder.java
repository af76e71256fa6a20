/*
 * Binds the prompt title, the code input and the verification-code button of the target fragment,
 * and routes clicks on that button and on tv_next to its single onClick. Every lookup uses
 * findRequiredView, so a missing id fails at bind time. unbind clears only the three fields, since
 * tv_next has no field.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.ezcx.qunaerdriver.R;

public class ModifyLoginPwdOneFragment$$ViewBinder<T extends ModifyLoginPwdOneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_prompt_title, "field 'mTvPromptTitle'");
    target.mTvPromptTitle = finder.castView(view, R.id.tv_prompt_title, "field 'mTvPromptTitle'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.tv_get_verification_code, "field 'mVerification' and method 'onClick'");
    target.mVerification = finder.castView(view, R.id.tv_get_verification_code, "field 'mVerification'");
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another within the same
    // frame, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_next is looked up only to attach its listener; onClick tells the two views apart by id.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvPromptTitle = null;
    target.mEtCode = null;
    target.mVerification = null;
  }
}
