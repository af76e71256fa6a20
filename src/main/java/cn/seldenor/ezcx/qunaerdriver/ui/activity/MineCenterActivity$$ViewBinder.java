/*
 * Wires MineCenterActivity's views to its fields and clicks when bound, and drops those fields
 * when unbound. bind looks up eleven views in source by resource id through the finder, casts each
 * to its field's type and stores it on target. Eight of these views also get a click listener that
 * forwards the clicked view to target.onViewClicked, which picks an action from the view's id.
 * unbind nulls the same eleven fields, so the activity no longer references the views after the
 * binding ends.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.ezcx.qunaerdriver.R;

/**
 * T is bounded by MineCenterActivity so the binder can write its package-private fields directly,
 * and ButterKnife finds this class by appending $$ViewBinder to the target's class name.
 */
public class MineCenterActivity$$ViewBinder<T extends MineCenterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reassigned for each lookup, but every listener captures target rather than view,
        // so reassigning it does not affect listeners already set.
        View view;
        // findRequiredView throws if source has no view with this id, and the text names the field
        // and method so the error says which binding failed.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // castView casts to the field's declared type, ImageView here, and reports a layout view
        // of another type as an error naming the field.
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // DebouncingOnClickListener drops further clicks until the main thread has run a posted
        // reset, so a fast double tap triggers one action, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eight listeners call the same method, and onViewClicked tells them apart by
                // p0's id.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_center_setting, "field 'mineCenterSetting' and method 'onViewClicked'");
        target.mineCenterSetting = finder.castView(view, R.id.mine_center_setting, "field 'mineCenterSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // No listener is set here, because mineCenterMold only shows text, which the activity
        // fills on each resume.
        view = finder.findRequiredView(source, R.id.mine_center_mold, "field 'mineCenterMold'");
        target.mineCenterMold = finder.castView(view, R.id.mine_center_mold, "field 'mineCenterMold'");
        view = finder.findRequiredView(source, R.id.mycenter_avator, "field 'mycenterAvator' and method 'onViewClicked'");
        target.mycenterAvator = finder.castView(view, R.id.mycenter_avator, "field 'mycenterAvator'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mycenter_gender, "field 'mycenterGender'");
        target.mycenterGender = finder.castView(view, R.id.mycenter_gender, "field 'mycenterGender'");
        view = finder.findRequiredView(source, R.id.mine_myorders, "field 'mineMyorders' and method 'onViewClicked'");
        target.mineMyorders = finder.castView(view, R.id.mine_myorders, "field 'mineMyorders'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_mywattle, "field 'mineMywattle' and method 'onViewClicked'");
        target.mineMywattle = finder.castView(view, R.id.mine_mywattle, "field 'mineMywattle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_mymessage, "field 'mineMymessage' and method 'onViewClicked'");
        target.mineMymessage = finder.castView(view, R.id.mine_mymessage, "field 'mineMymessage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The unread badge is bound without a listener, and its visibility and text are set from
        // an unread count.
        view = finder.findRequiredView(source, R.id.mine_center_tv_unread, "field 'mineCenterTvUnread'");
        target.mineCenterTvUnread = finder.castView(view, R.id.mine_center_tv_unread, "field 'mineCenterTvUnread'");
        view = finder.findRequiredView(source, R.id.mine_mycars, "field 'mineMycars' and method 'onViewClicked'");
        target.mineMycars = finder.castView(view, R.id.mine_mycars, "field 'mineMycars'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_myrecommended, "field 'mineMyrecommended' and method 'onViewClicked'");
        target.mineMyrecommended = finder.castView(view, R.id.mine_myrecommended, "field 'mineMyrecommended'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // unbind must clear every field that bind set, because a field added to bind without a
        // matching line here keeps its view after unbind.
        target.ivBack = null;
        target.mineCenterSetting = null;
        target.mineCenterMold = null;
        target.mycenterAvator = null;
        target.mycenterGender = null;
        target.mineMyorders = null;
        target.mineMywattle = null;
        target.mineMymessage = null;
        target.mineCenterTvUnread = null;
        target.mineMycars = null;
        target.mineMyrecommended = null;
    }
}
