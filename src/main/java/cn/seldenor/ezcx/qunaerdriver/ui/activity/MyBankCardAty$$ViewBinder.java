/*
 * Connects the bank card screen's views to a MyBankCardAty instance. bind looks up each view by id
 * in source, casts it to the field's type and stores it on the target. The delete icon, the
 * add-card text and the dianji row also get a click listener that forwards to target.onClick, so a
 * single switch on the view id handles all three. unbind clears the same eight fields.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.qunaerdriver.R;

public class MyBankCardAty$$ViewBinder<T extends MyBankCardAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the layout lacks this id, so a
        // renamed or removed view shows up here rather than as a null field later.
        view = (View) finder.findRequiredView(source, R.id.hl_head, "field 'hlHead'");
        target.hlHead = (HeadLayout) finder.castView(view, R.id.hl_head, "field 'hlHead'");
        view = (View) finder.findRequiredView(source, R.id.bank_name, "field 'bankName'");
        target.bankName = (TextView) finder.castView(view, R.id.bank_name, "field 'bankName'");
        view = (View) finder.findRequiredView(source, R.id.bankcard_num, "field 'bankcardNum'");
        target.bankcardNum = (TextView) finder.castView(view, R.id.bankcard_num, "field 'bankcardNum'");
        view = (View) finder.findRequiredView(source, R.id.cardholder, "field 'cardholder'");
        target.cardholder = (TextView) finder.castView(view, R.id.cardholder, "field 'cardholder'");
        view = (View) finder.findRequiredView(source, R.id.ll_mybankcard, "field 'llMybankcard'");
        target.llMybankcard = (LinearLayout) finder.castView(view, R.id.ll_mybankcard, "field 'llMybankcard'");
        // The description names both the field and onClick because this one view is stored in
        // cardDetele and also receives the listener attached below.
        view = (View) finder.findRequiredView(source, R.id.card_detele, "field 'cardDetele' and method 'onClick'");
        target.cardDetele = (ImageView) finder.castView(view, R.id.card_detele, "field 'cardDetele'");
        // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
        // has run, so a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_addbankcard, "field 'tvAddbankcard' and method 'onClick'");
        target.tvAddbankcard = (TextView) finder.castView(view, R.id.tv_addbankcard, "field 'tvAddbankcard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.dianji, "field 'dianji' and method 'onClick'");
        target.dianji = (LinearLayout) finder.castView(view, R.id.dianji, "field 'dianji'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears only the references set in bind; the listeners stay attached to the views
        // themselves.
        target.hlHead = null;
        target.bankName = null;
        target.bankcardNum = null;
        target.cardholder = null;
        target.llMybankcard = null;
        target.cardDetele = null;
        target.tvAddbankcard = null;
        target.dianji = null;
    }
}
