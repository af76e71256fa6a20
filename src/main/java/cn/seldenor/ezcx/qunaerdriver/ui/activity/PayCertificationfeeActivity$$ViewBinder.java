/*
 * Connects the pay-certification-fee screen's views to its fields and click handler. bind looks up
 * six views by id in the source, casts each one and stores it on the target activity. Four of
 * them, the two payment options and the two buttons, also get a listener that forwards to
 * target.onClick. unbind sets the same six fields back to null.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.ezcx.qunaerdriver.R;

/**
 * ButterKnife.bind on a PayCertificationfeeActivity uses this binder; the target's fields are
 * package-private so they can be assigned from here.
 */
public class PayCertificationfeeActivity$$ViewBinder<T extends PayCertificationfeeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // every one of these views is mandatory.
    view = finder.findRequiredView(source, R.id.tv_pay_remark, "field 'tvPayRemark'");
    target.tvPayRemark = (TextView) finder.castView(view, R.id.tv_pay_remark, "field 'tvPayRemark'");
    view = finder.findRequiredView(source, R.id.tv_pay_price, "field 'tvPayPrice'");
    target.tvPayPrice = (TextView) finder.castView(view, R.id.tv_pay_price, "field 'tvPayPrice'");
    view = finder.findRequiredView(source, R.id.tv_pay_weixin, "field 'tvPayWeixin' and method 'onClick'");
    target.tvPayWeixin = (TextView) finder.castView(view, R.id.tv_pay_weixin, "field 'tvPayWeixin'");
    // The debouncing listener drops further clicks until its posted reset runs, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay_alipay, "field 'tvPayAlipay' and method 'onClick'");
    target.tvPayAlipay = (TextView) finder.castView(view, R.id.tv_pay_alipay, "field 'tvPayAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay_commit, "field 'btnPayCommit' and method 'onClick'");
    target.btnPayCommit = (Button) finder.castView(view, R.id.btn_pay_commit, "field 'btnPayCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay_later, "field 'btnPayLater' and method 'onClick'");
    target.btnPayLater = (Button) finder.castView(view, R.id.btn_pay_later, "field 'btnPayLater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every bound field so the activity stops referencing its views; the listeners already set
   * on the views are left in place.
   */
  @Override
  public void unbind(T target) {
    target.tvPayRemark = null;
    target.tvPayPrice = null;
    target.tvPayWeixin = null;
    target.tvPayAlipay = null;
    target.btnPayCommit = null;
    target.btnPayLater = null;
  }
}
