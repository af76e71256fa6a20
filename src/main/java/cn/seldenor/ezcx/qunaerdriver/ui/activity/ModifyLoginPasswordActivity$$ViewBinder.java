/*
 * Binds the HeadLayout with id hl_head into ModifyLoginPasswordActivity's mHlHead and nulls it on
 * unbind. bind throws if the layout lacks that id.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.qunaerdriver.R;

public class ModifyLoginPasswordActivity$$ViewBinder<T extends ModifyLoginPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.hl_head, "field 'mHlHead'");
        target.mHlHead = finder.castView(view, R.id.hl_head, "field 'mHlHead'");
    }

    @Override
    public void unbind(T target) {
        target.mHlHead = null;
    }
}
