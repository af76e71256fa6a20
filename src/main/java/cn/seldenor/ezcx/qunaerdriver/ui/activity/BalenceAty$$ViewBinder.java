/*
 * Connects a BalenceAty's view fields to the views of a layout and routes clicks back into it.
 * bind looks up each view by resource id, casts it to the field's type and stores it on the
 * target. Four views (withdrawalRules, bankcardNum, immediateWithdrawal, fesfe) also get a click
 * listener that forwards to the target's onViewClicked, where the view's id picks the action.
 * unbind clears each field that bind set, so the two methods must change together when a field is
 * added or removed.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.qunaerdriver.R;

/**
 * Typed on T so that a subclass of BalenceAty is bound with the same field assignments.
 */
public class BalenceAty$$ViewBinder<T extends BalenceAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // a layout lacking any of these ids stops binding at that view rather than leaving a null
    // field.
    view = (View) finder.findRequiredView(source, R.id.hl_head, "field 'hlHead'");
    target.hlHead = (HeadLayout) finder.castView(view, R.id.hl_head, "field 'hlHead'");
    view = (View) finder.findRequiredView(source, R.id.withdrawal_rules, "field 'withdrawalRules' and method 'onViewClicked'");
    target.withdrawalRules = (ImageView) finder.castView(view, R.id.withdrawal_rules, "field 'withdrawalRules'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.account_balance, "field 'accountBalance'");
    target.accountBalance = (TextView) finder.castView(view, R.id.account_balance, "field 'accountBalance'");
    view = (View) finder.findRequiredView(source, R.id.bankcard_num, "field 'bankcardNum' and method 'onViewClicked'");
    target.bankcardNum = (TextView) finder.castView(view, R.id.bankcard_num, "field 'bankcardNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.immediate_withdrawal, "field 'immediateWithdrawal' and method 'onViewClicked'");
    target.immediateWithdrawal = (TextView) finder.castView(view, R.id.immediate_withdrawal, "field 'immediateWithdrawal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.total_income, "field 'totalIncome'");
    target.totalIncome = (TextView) finder.castView(view, R.id.total_income, "field 'totalIncome'");
    view = (View) finder.findRequiredView(source, R.id.bill_list, "field 'billList'");
    target.billList = (RecyclerView) finder.castView(view, R.id.bill_list, "field 'billList'");
    view = (View) finder.findRequiredView(source, R.id.fesfe, "field 'fesfe' and method 'onViewClicked'");
    target.fesfe = (TextView) finder.castView(view, R.id.fesfe, "field 'fesfe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // maneger_al and withpay_open are bound without a listener; only the activity sets their text
    // and visibility.
    view = (View) finder.findRequiredView(source, R.id.maneger_al, "field 'maneger_al'");
    target.maneger_al = (TextView) finder.castView(view, R.id.maneger_al, "field 'maneger_al'");
    view = (View) finder.findRequiredView(source, R.id.withpay_open, "field 'withpay_open'");
    target.withpay_open = (LinearLayout) finder.castView(view, R.id.withpay_open, "field 'withpay_open'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the references to the views, so the target does not keep the old
    // layout alive after unbinding.
    target.hlHead = null;
    target.withdrawalRules = null;
    target.accountBalance = null;
    target.bankcardNum = null;
    target.immediateWithdrawal = null;
    target.totalIncome = null;
    target.billList = null;
    target.fesfe = null;
    target.maneger_al = null;
    target.withpay_open = null;
  }
}
