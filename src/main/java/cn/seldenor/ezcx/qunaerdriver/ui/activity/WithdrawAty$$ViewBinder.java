/*
 * Attaches the withdrawal screen's views to the matching fields of a WithdrawAty instance and
 * connects three of those views to its shared click handler. bind looks up six views by id, stores
 * each one in its field and adds a debounced listener to three of them. Each listener forwards the
 * clicked view to target.onClick. unbind clears the same six fields afterwards.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.ezcx.qunaerdriver.R;

public class WithdrawAty$$ViewBinder<T extends WithdrawAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup fails with an exception if the id is absent from the layout, and
        // the quoted text only feeds that error message; castView checks that the view's type
        // matches the field.
        view = finder.findRequiredView(source, R.id.bankcardName, "field 'bankcardName' and method 'onClick'");
        target.bankcardName = finder.castView(view, R.id.bankcardName, "field 'bankcardName'");
        // The view stored in the field also receives the listener, so all three clickable ids
        // reach the single target.onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The amount input and the available-amount label get no listener; the activity only reads
        // and writes them.
        view = finder.findRequiredView(source, R.id.et_money, "field 'mEtmoney'");
        target.mEtmoney = finder.castView(view, R.id.et_money, "field 'mEtmoney'");
        view = finder.findRequiredView(source, R.id.immediate_withdrawal, "field 'immediateWithdrawal' and method 'onClick'");
        target.immediateWithdrawal = finder.castView(view, R.id.immediate_withdrawal, "field 'immediateWithdrawal'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.withdrawal_record, "field 'withdrawalRecord'");
        target.withdrawalRecord = finder.castView(view, R.id.withdrawal_record, "field 'withdrawalRecord'");
        view = finder.findRequiredView(source, R.id.rule_description, "field 'ruleDescription' and method 'onClick'");
        target.ruleDescription = finder.castView(view, R.id.rule_description, "field 'ruleDescription'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // withpay_close gets no listener; the activity only shows or hides it, depending on a
        // stored flag.
        view = finder.findRequiredView(source, R.id.withpay_close, "field 'withpay_close'");
        target.withpay_close = finder.castView(view, R.id.withpay_close, "field 'withpay_close'");
    }

    @Override
    public void unbind(T target) {
        // Only the six fields set by bind are cleared here; the listeners stay attached to the
        // views.
        target.bankcardName = null;
        target.mEtmoney = null;
        target.immediateWithdrawal = null;
        target.withdrawalRecord = null;
        target.ruleDescription = null;
        target.withpay_close = null;
    }
}
