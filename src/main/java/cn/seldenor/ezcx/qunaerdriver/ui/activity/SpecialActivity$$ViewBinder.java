/*
 * Binds the views of SpecialActivity's layout to its fields, and later releases them. bind() looks
 * up 27 ids in the source and casts each view it finds to the type of the matching field on the
 * target. unbind() sets those same 27 fields back to null, so the activity keeps no view
 * references after it runs. The two methods must list the same fields, or some references would
 * outlive the layout.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.qunaerdriver.R;

/**
 * The type bound T lets one binder serve SpecialActivity or any subclass. The fields it writes are
 * package-private, so the binder has to live in the same package to assign them directly.
 */
public class SpecialActivity$$ViewBinder<T extends SpecialActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds a required view, which ButterKnife reports as an error using
   * the quoted description if the id is absent. It then casts that view to the field's declared
   * type. For ButterKnife.bind(activity), the source searched is the activity itself.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // to castView.
    View view;
    view = finder.findRequiredView(source, R.id.ll_pass, "field 'mLlPass'");
    target.mLlPass = finder.castView(view, R.id.ll_pass, "field 'mLlPass'");
    view = finder.findRequiredView(source, R.id.title_bar_left_menu, "field 'mTitleBarLeftMenu'");
    target.mTitleBarLeftMenu = finder.castView(view, R.id.title_bar_left_menu, "field 'mTitleBarLeftMenu'");
    view = finder.findRequiredView(source, R.id.title_bar_right_menu, "field 'mTitleBarRightMenu'");
    target.mTitleBarRightMenu = finder.castView(view, R.id.title_bar_right_menu, "field 'mTitleBarRightMenu'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    // The id uses an iv_ prefix while the field uses mTv; the cast still targets the field's
    // declared type, ImageView.
    view = finder.findRequiredView(source, R.id.iv_main_usergrade, "field 'mTvMainUsergrade'");
    target.mTvMainUsergrade = finder.castView(view, R.id.iv_main_usergrade, "field 'mTvMainUsergrade'");
    view = finder.findRequiredView(source, R.id.tv_usergrade_rule, "field 'mTvUsergradeRule'");
    target.mTvUsergradeRule = finder.castView(view, R.id.tv_usergrade_rule, "field 'mTvUsergradeRule'");
    view = finder.findRequiredView(source, R.id.tv_online_time, "field 'mTvOnlineTime'");
    target.mTvOnlineTime = finder.castView(view, R.id.tv_online_time, "field 'mTvOnlineTime'");
    view = finder.findRequiredView(source, R.id.tv_single_digit, "field 'mTvSingleDigit'");
    target.mTvSingleDigit = finder.castView(view, R.id.tv_single_digit, "field 'mTvSingleDigit'");
    view = finder.findRequiredView(source, R.id.tv_transaction_rate, "field 'mTvTransactionRate'");
    target.mTvTransactionRate = finder.castView(view, R.id.tv_transaction_rate, "field 'mTvTransactionRate'");
    view = finder.findRequiredView(source, R.id.tv_service_points, "field 'mTvServicePoints'");
    target.mTvServicePoints = finder.castView(view, R.id.tv_service_points, "field 'mTvServicePoints'");
    // The same id is the host the activity replaces fragments in, so the layout must contain it
    // for the fragment switches to work.
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'");
    target.mRlBottom = finder.castView(view, R.id.rl_bottom, "field 'mRlBottom'");
    view = finder.findRequiredView(source, R.id.iv_shrink, "field 'mIvShrink'");
    target.mIvShrink = finder.castView(view, R.id.iv_shrink, "field 'mIvShrink'");
    view = finder.findRequiredView(source, R.id.tv_pattern, "field 'mTvPattern'");
    target.mTvPattern = finder.castView(view, R.id.tv_pattern, "field 'mTvPattern'");
    view = finder.findRequiredView(source, R.id.tv_draw_out, "field 'mTvDrawOut'");
    target.mTvDrawOut = finder.castView(view, R.id.tv_draw_out, "field 'mTvDrawOut'");
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'mTvFinish'");
    target.mTvFinish = finder.castView(view, R.id.tv_finish, "field 'mTvFinish'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_text, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.rl_visi, "field 'rlVisi'");
    target.rlVisi = finder.castView(view, R.id.rl_visi, "field 'rlVisi'");
    // This is the unread badge, whose visibility and text the activity sets from the message
    // count.
    view = finder.findRequiredView(source, R.id.tv_unread_msg_count, "field 'tvUnreadMsgCount'");
    target.tvUnreadMsgCount = finder.castView(view, R.id.tv_unread_msg_count, "field 'tvUnreadMsgCount'");
    view = finder.findRequiredView(source, R.id.thermodynamic_chart, "field 'thermodynamic_chart'");
    target.thermodynamic_chart = finder.castView(view, R.id.thermodynamic_chart, "field 'thermodynamic_chart'");
    view = finder.findRequiredView(source, R.id.appointment_num, "field 'appointmentNum'");
    target.appointmentNum = finder.castView(view, R.id.appointment_num, "field 'appointmentNum'");
    view = finder.findRequiredView(source, R.id.tv_release_time, "field 'tvReleaseTime'");
    target.tvReleaseTime = finder.castView(view, R.id.tv_release_time, "field 'tvReleaseTime'");
    view = finder.findRequiredView(source, R.id.tv_order_type, "field 'tvOrderType'");
    target.tvOrderType = finder.castView(view, R.id.tv_order_type, "field 'tvOrderType'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart'");
    target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd'");
    target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
    view = finder.findRequiredView(source, R.id.ll_appointment, "field 'llAppointment'");
    target.llAppointment = finder.castView(view, R.id.ll_appointment, "field 'llAppointment'");
    view = finder.findRequiredView(source, R.id.rl_appointment, "field 'rlAppointment'");
    target.rlAppointment = finder.castView(view, R.id.rl_appointment, "field 'rlAppointment'");
  }

  /**
   * Clears every field set in bind(), in the same order, so that views of a finished layout are no
   * longer held. The target stays usable afterwards, but any use of these fields then throws
   * NullPointerException until bind() runs again.
   */
  @Override
  public void unbind(T target) {
    target.mLlPass = null;
    target.mTitleBarLeftMenu = null;
    target.mTitleBarRightMenu = null;
    target.mTvTitle = null;
    target.mTvMainUsergrade = null;
    target.mTvUsergradeRule = null;
    target.mTvOnlineTime = null;
    target.mTvSingleDigit = null;
    target.mTvTransactionRate = null;
    target.mTvServicePoints = null;
    target.mContainer = null;
    target.mRlBottom = null;
    target.mIvShrink = null;
    target.mTvPattern = null;
    target.mTvDrawOut = null;
    target.mTvFinish = null;
    target.tvText = null;
    target.rlVisi = null;
    target.tvUnreadMsgCount = null;
    target.thermodynamic_chart = null;
    target.appointmentNum = null;
    target.tvReleaseTime = null;
    target.tvOrderType = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.llAppointment = null;
    target.rlAppointment = null;
  }
}
