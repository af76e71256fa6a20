/*
 * Wires the order mode settings screen's views into the activity's fields and routes clicks from
 * eleven of them to the activity's single onViewClicked handler. bind looks up each view in turn
 * and stores the cast view in the target field. For clickable views it also attaches a debouncing
 * listener that forwards the clicked view, and onViewClicked then tells the views apart by id.
 * unbind clears all eighteen fields, so the views must not be reached through the target after it
 * runs.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.ezcx.qunaerdriver.R;

/**
 * The type bound lets the same binder serve the activity or any subclass of it, since it only
 * touches fields and the click method declared there.
 */
public class OrderModeSettingActivity$$ViewBinder<T extends OrderModeSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up every view in source through the finder, which decides how to search an activity,
   * view or dialog source. The order of lookups does not matter, but a failing lookup stops
   * binding and leaves the fields bound before it already set.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached before the next
    // findRequiredView overwrites it.
    View view;
    // A required lookup fails with an error when the layout has no view with this id, and the
    // quoted text names the field in that error message.
    view = finder.findRequiredView(source, R.id.tv_pai_xian, "field 'tvPaiXian'");
    target.tvPaiXian = (TextView) finder.castView(view, R.id.tv_pai_xian, "field 'tvPaiXian'");
    // The description names the method too, because this view also gets a click listener below.
    view = finder.findRequiredView(source, R.id.ll_send_orders, "field 'llSendOrders' and method 'onViewClicked'");
    target.llSendOrders = (LinearLayout) finder.castView(view, R.id.ll_send_orders, "field 'llSendOrders'");
    // The debouncing listener drops a click that arrives before the previous click's reset has
    // run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qiang_xian, "field 'tvQiangXian'");
    target.tvQiangXian = (TextView) finder.castView(view, R.id.tv_qiang_xian, "field 'tvQiangXian'");
    view = finder.findRequiredView(source, R.id.ll_grab_orders, "field 'llGrabOrders' and method 'onViewClicked'");
    target.llGrabOrders = (LinearLayout) finder.castView(view, R.id.ll_grab_orders, "field 'llGrabOrders'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    // Though only a TextView, this label is made clickable so it can act as one of the three
    // time-mode tabs.
    view = finder.findRequiredView(source, R.id.tv_mode_current_time, "field 'tvModeCurrentTime' and method 'onViewClicked'");
    target.tvModeCurrentTime = (TextView) finder.castView(view, R.id.tv_mode_current_time, "field 'tvModeCurrentTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mode_subscribe, "field 'tvModeSubscribe' and method 'onViewClicked'");
    target.tvModeSubscribe = (TextView) finder.castView(view, R.id.tv_mode_subscribe, "field 'tvModeSubscribe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mode_complete, "field 'tvModeComplete' and method 'onViewClicked'");
    target.tvModeComplete = (TextView) finder.castView(view, R.id.tv_mode_complete, "field 'tvModeComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_input_limit, "field 'tvInputLimit' and method 'onViewClicked'");
    target.tvInputLimit = (TextView) finder.castView(view, R.id.tv_input_limit, "field 'tvInputLimit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list and the containers are bound without listeners; the activity only changes their
    // visibility or content.
    view = finder.findRequiredView(source, R.id.rv_mode, "field 'rvMode'");
    target.rvMode = (RecyclerView) finder.castView(view, R.id.rv_mode, "field 'rvMode'");
    view = finder.findRequiredView(source, R.id.ll_current_time, "field 'llCurrentTime'");
    target.llCurrentTime = (LinearLayout) finder.castView(view, R.id.ll_current_time, "field 'llCurrentTime'");
    view = finder.findRequiredView(source, R.id.tv_subscribe_start, "field 'tvSubscribeStart' and method 'onViewClicked'");
    target.tvSubscribeStart = (TextView) finder.castView(view, R.id.tv_subscribe_start, "field 'tvSubscribeStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_subscribe_end, "field 'tvSubscribeEnd' and method 'onViewClicked'");
    target.tvSubscribeEnd = (TextView) finder.castView(view, R.id.tv_subscribe_end, "field 'tvSubscribeEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_subscribe, "field 'llSubscribe'");
    target.llSubscribe = (LinearLayout) finder.castView(view, R.id.ll_subscribe, "field 'llSubscribe'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = (TextView) finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mode, "field 'llMode'");
    target.llMode = (LinearLayout) finder.castView(view, R.id.ll_mode, "field 'llMode'");
    view = finder.findRequiredView(source, R.id.tv_mode_commit, "field 'tvModeCommit' and method 'onViewClicked'");
    target.tvModeCommit = (TextView) finder.castView(view, R.id.tv_mode_commit, "field 'tvModeCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last view is bound only as a field; the activity hides or shows it based on the
    // launching intent.
    view = finder.findRequiredView(source, R.id.vvv, "field 'vvv'");
    target.vvv = (LinearLayout) finder.castView(view, R.id.vvv, "field 'vvv'");
  }

  /**
   * Drops the references to the views so the activity holds none after unbinding; it does not
   * remove the click listeners, which still point at the target.
   */
  @Override
  public void unbind(T target) {
    target.tvPaiXian = null;
    target.llSendOrders = null;
    target.tvQiangXian = null;
    target.llGrabOrders = null;
    target.tvModeCurrentTime = null;
    target.tvModeSubscribe = null;
    target.tvModeComplete = null;
    target.tvInputLimit = null;
    target.rvMode = null;
    target.llCurrentTime = null;
    target.tvSubscribeStart = null;
    target.tvSubscribeEnd = null;
    target.llSubscribe = null;
    target.tvCommit = null;
    target.llMode = null;
    target.tvModeCommit = null;
    target.ivBack = null;
    target.vvv = null;
  }
}
