/*
 * Binds the fragment's list and refresh-layout fields to the views with those ids in the inflated
 * layout, and sets both back to null on unbind.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.qunaerdriver.R;

import com.cjj.MaterialRefreshLayout;

public class SystemMessageFragment$$ViewBinder<T extends SystemMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description in its message when no view has
    // that id, so a layout lacking it fails here rather than later.
    view = finder.findRequiredView(source, R.id.home_messge_list, "field 'homeMessgeList'");
    target.homeMessgeList = finder.castView(view, R.id.home_messge_list, "field 'homeMessgeList'");
    view = finder.findRequiredView(source, R.id.mrl_refresh, "field 'mrlRefresh'");
    target.mrlRefresh = finder.castView(view, R.id.mrl_refresh, "field 'mrlRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.homeMessgeList = null;
    target.mrlRefresh = null;
  }
}
