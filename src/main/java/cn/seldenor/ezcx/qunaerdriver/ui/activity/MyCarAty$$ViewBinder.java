/*
 * Binds MyCarAty's swipe-menu list, refresh layout and add-car text by id, failing through
 * findRequiredView if any of them is missing. No listeners are attached here; MyCarAty sets the
 * add-car listener itself. unbind clears the three fields.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.qunaerdriver.R;

import com.cjj.MaterialRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyCarAty$$ViewBinder<T extends MyCarAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.rv_order, "field 'rvOrder'");
        target.rvOrder = (SwipeMenuRecyclerView) finder.castView(view, R.id.rv_order, "field 'rvOrder'");
        view = (View) finder.findRequiredView(source, R.id.mrl_refresh, "field 'mrlRefresh'");
        target.mrlRefresh = (MaterialRefreshLayout) finder.castView(view, R.id.mrl_refresh, "field 'mrlRefresh'");
        view = (View) finder.findRequiredView(source, R.id.add_mycar, "field 'addMycar'");
        target.addMycar = (TextView) finder.castView(view, R.id.add_mycar, "field 'addMycar'");
    }

    @Override
    public void unbind(T target) {
        // Clears only the references; listeners set by the activity stay on the views.
        target.rvOrder = null;
        target.mrlRefresh = null;
        target.addMycar = null;
    }
}
