/*
 * Fills the view fields of MyMessageAty from its inflated layout and clears them again. bind looks
 * up each of seven ids in the source, casts the found view to the field's declared type and stores
 * it on the target. unbind sets the same seven fields back to null, so bind has to run before the
 * activity reads them.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.qunaerdriver.R;

public class MyMessageAty$$ViewBinder<T extends MyMessageAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field description, when the id is missing from the
    // layout, so each of these views must exist there. castView then converts the view to the
    // field's type, for example LinearLayout for main_systemmessage.
    view = finder.findRequiredView(source, R.id.tv_systemmessage, "field 'tvSystemmessage'");
    target.tvSystemmessage = finder.castView(view, R.id.tv_systemmessage, "field 'tvSystemmessage'");
    view = finder.findRequiredView(source, R.id.systemmessage_line, "field 'systemmessageLine'");
    target.systemmessageLine = finder.castView(view, R.id.systemmessage_line, "field 'systemmessageLine'");
    view = finder.findRequiredView(source, R.id.main_systemmessage, "field 'mainSystemmessage'");
    target.mainSystemmessage = finder.castView(view, R.id.main_systemmessage, "field 'mainSystemmessage'");
    view = finder.findRequiredView(source, R.id.tv_chatmassage, "field 'tvChatmassage'");
    target.tvChatmassage = finder.castView(view, R.id.tv_chatmassage, "field 'tvChatmassage'");
    view = finder.findRequiredView(source, R.id.chatmessage_line, "field 'chatmessageLine'");
    target.chatmessageLine = finder.castView(view, R.id.chatmessage_line, "field 'chatmessageLine'");
    view = finder.findRequiredView(source, R.id.main_chatmassage, "field 'mainChatmassage'");
    target.mainChatmassage = finder.castView(view, R.id.main_chatmassage, "field 'mainChatmassage'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  @Override
  public void unbind(T target) {
    target.tvSystemmessage = null;
    target.systemmessageLine = null;
    target.mainSystemmessage = null;
    target.tvChatmassage = null;
    target.chatmessageLine = null;
    target.mainChatmassage = null;
    target.container = null;
  }
}
