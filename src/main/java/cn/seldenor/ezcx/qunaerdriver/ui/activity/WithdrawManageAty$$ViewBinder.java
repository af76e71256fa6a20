/*
 * Wires WithdrawManageAty's six views from the layout source into the activity's fields and
 * attaches click handling. bind looks up each id as a required view and casts it into the matching
 * field. For the three bind rows it also routes clicks through a debouncing listener to the
 * activity's single onClick, which switches on the view id. unbind nulls the same six fields, so
 * bind must run before any of them is read.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.ezcx.qunaerdriver.R;

public class WithdrawManageAty$$ViewBinder<T extends WithdrawManageAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, so a missing row stops binding before the cast.
        view = finder.findRequiredView(source, R.id.alipay_info, "field 'alipayInfo'");
        target.alipayInfo = finder.castView(view, R.id.alipay_info, "field 'alipayInfo'");
        view = finder.findRequiredView(source, R.id.band_alipay, "field 'bandAlipay' and method 'onClick'");
        target.bandAlipay = finder.castView(view, R.id.band_alipay, "field 'bandAlipay'");
        // All three rows share one onClick, and the view passed through is what lets it tell them
        // apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.wx_info, "field 'wxInfo'");
        target.wxInfo = finder.castView(view, R.id.wx_info, "field 'wxInfo'");
        view = finder.findRequiredView(source, R.id.bind_wx, "field 'bindWx' and method 'onClick'");
        target.bindWx = finder.castView(view, R.id.bind_wx, "field 'bindWx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bank_info, "field 'bankInfo'");
        target.bankInfo = finder.castView(view, R.id.bank_info, "field 'bankInfo'");
        view = finder.findRequiredView(source, R.id.bind_bank, "field 'bindBank' and method 'onClick'");
        target.bindBank = finder.castView(view, R.id.bind_bank, "field 'bindBank'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.alipayInfo = null;
        target.bandAlipay = null;
        target.wxInfo = null;
        target.bindWx = null;
        target.bankInfo = null;
        target.bindBank = null;
    }
}
