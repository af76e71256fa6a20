/*
 * Binds the RecyclerView with id home_messge_list into the fragment's homeMessgeList field,
 * failing in findRequiredView if the layout lacks it, and clears that field again on unbind.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.qunaerdriver.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_messge_list, "field 'homeMessgeList'");
    target.homeMessgeList = finder.castView(view, R.id.home_messge_list, "field 'homeMessgeList'");
  }

  @Override
  public void unbind(T target) {
    target.homeMessgeList = null;
  }
}
