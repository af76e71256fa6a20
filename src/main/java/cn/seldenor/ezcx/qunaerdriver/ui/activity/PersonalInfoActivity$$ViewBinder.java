/*
 * Wires the personal-info screen's ten views into PersonalInfoActivity's fields and hooks three of
 * them to its onViewClicked method. bind looks up each id in the source, casts the view to the
 * field's type and stores it. The avatar image, the phone row and the commit text get debounced
 * listeners. The car type and car number rows and their labels are only stored. unbind nulls the
 * same ten fields.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.ezcx.qunaerdriver.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * ButterKnife.bind for PersonalInfoActivity uses this binder; the target's fields are
 * package-private so they can be assigned here.
 */
public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id fails with the quoted description, which names both
    // the field and the click method.
    view = finder.findRequiredView(source, R.id.personal_info_iv_head_img, "field 'personalInfoIvHeadImg' and method 'onViewClicked'");
    target.personalInfoIvHeadImg = (CircleImageView) finder.castView(view, R.id.personal_info_iv_head_img, "field 'personalInfoIvHeadImg'");
    // Debounced: repeat clicks are ignored until the listener's posted reset runs, so one quick
    // double tap on the avatar opens the popup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Cast to EditText because the nickname is edited in place; castView fails with the field
    // description if the layout uses another view type for this id.
    view = finder.findRequiredView(source, R.id.personal_info_tv_name, "field 'personalInfoTvName'");
    target.personalInfoTvName = (EditText) finder.castView(view, R.id.personal_info_tv_name, "field 'personalInfoTvName'");
    view = finder.findRequiredView(source, R.id.personal_info_tv_tel, "field 'personalInfoTvTel'");
    target.personalInfoTvTel = (TextView) finder.castView(view, R.id.personal_info_tv_tel, "field 'personalInfoTvTel'");
    view = finder.findRequiredView(source, R.id.personal_info_group_tel, "field 'personalInfoGroupTel' and method 'onViewClicked'");
    target.personalInfoGroupTel = (RelativeLayout) finder.castView(view, R.id.personal_info_group_tel, "field 'personalInfoGroupTel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_tv_cart_type, "field 'personalInfoTvCartType'");
    target.personalInfoTvCartType = (TextView) finder.castView(view, R.id.personal_info_tv_cart_type, "field 'personalInfoTvCartType'");
    // The car type row is bound but gets no listener, so tapping it does nothing; the same holds
    // for the car number row below.
    view = finder.findRequiredView(source, R.id.personal_info_group_cart_type, "field 'personalInfoGroupCartType'");
    target.personalInfoGroupCartType = (RelativeLayout) finder.castView(view, R.id.personal_info_group_cart_type, "field 'personalInfoGroupCartType'");
    view = finder.findRequiredView(source, R.id.personal_info_tv_cart_num, "field 'personalInfoTvCartNum'");
    target.personalInfoTvCartNum = (TextView) finder.castView(view, R.id.personal_info_tv_cart_num, "field 'personalInfoTvCartNum'");
    view = finder.findRequiredView(source, R.id.personal_info_group_cart_num, "field 'personalInfoGroupCartNum'");
    target.personalInfoGroupCartNum = (RelativeLayout) finder.castView(view, R.id.personal_info_group_cart_num, "field 'personalInfoGroupCartNum'");
    // Stored only so the activity can use it as the avatar popup's container.
    view = finder.findRequiredView(source, R.id.ll_fd, "field 'llFd'");
    target.llFd = (LinearLayout) finder.castView(view, R.id.ll_fd, "field 'llFd'");
    // The commit tap goes through the same onViewClicked, which tells the three sources apart by
    // id.
    view = finder.findRequiredView(source, R.id.personal_commit, "field 'personalCommit' and method 'onViewClicked'");
    target.personalCommit = (TextView) finder.castView(view, R.id.personal_commit, "field 'personalCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears all ten fields so the activity no longer holds its views.
   */
  @Override
  public void unbind(T target) {
    target.personalInfoIvHeadImg = null;
    target.personalInfoTvName = null;
    target.personalInfoTvTel = null;
    target.personalInfoGroupTel = null;
    target.personalInfoTvCartType = null;
    target.personalInfoGroupCartType = null;
    target.personalInfoTvCartNum = null;
    target.personalInfoGroupCartNum = null;
    target.llFd = null;
    target.personalCommit = null;
  }
}
