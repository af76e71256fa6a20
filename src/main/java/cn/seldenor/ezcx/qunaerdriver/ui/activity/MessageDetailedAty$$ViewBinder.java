/*
 * Attaches MessageDetailedAty's message text, time text and image fields to their views by id. The
 * three views are required, and none gets a listener. unbind clears the same three fields.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.qunaerdriver.R;

public class MessageDetailedAty$$ViewBinder<T extends MessageDetailedAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_home_message_tv_message, "field 'itemHomeMessageTvMessage'");
        target.itemHomeMessageTvMessage = finder.castView(view, R.id.item_home_message_tv_message, "field 'itemHomeMessageTvMessage'");
        view = finder.findRequiredView(source, R.id.item_home_message_tv_time_close, "field 'itemHomeMessageTvTimeClose'");
        target.itemHomeMessageTvTimeClose = finder.castView(view, R.id.item_home_message_tv_time_close, "field 'itemHomeMessageTvTimeClose'");
        view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
        target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to the views after unbinding.
        target.itemHomeMessageTvMessage = null;
        target.itemHomeMessageTvTimeClose = null;
        target.ivImage = null;
    }
}
