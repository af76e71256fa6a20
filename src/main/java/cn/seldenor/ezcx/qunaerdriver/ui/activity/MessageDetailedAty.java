/*
 * Shows one message taken from the starting intent: its text from "content", a timestamp from
 * "time" and an optional picture from "imageurl". Fields are bound after super.onCreate. The text
 * and the image then share the screen as alternatives, and only one is visible at a time.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.TimeUtil;
import cn.seldenor.ezcx.qunaerdriver.R;

import com.bumptech.glide.Glide;

public class MessageDetailedAty extends BaseActivity {

    @Bind(R.id.item_home_message_tv_message)
    TextView itemHomeMessageTvMessage;
    @Bind(R.id.item_home_message_tv_time_close)
    TextView itemHomeMessageTvTimeClose;
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_detailed;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.message_detailed,"",false,0, null);
        String content = getIntent().getStringExtra("content");
        // A missing "time" extra yields 0, which is shown as an empty string instead of a
        // formatted date.
        long time = getIntent().getLongExtra("time", 0);
        String imageUrl = getIntent().getStringExtra("imageurl");
        itemHomeMessageTvMessage.setText(content);
        itemHomeMessageTvTimeClose.setText(time == 0 ? "" : TimeUtil.formatDate(time));
        // An image message shows the image in place of the text
        if (!StringUtils.isEmpty(imageUrl)){
            ivImage.setVisibility(View.VISIBLE);
            itemHomeMessageTvMessage.setVisibility(View.GONE);
            // Glide loads the URL asynchronously into the image view, cropping it to a circle with
            // GlideCircleTransformer.
            Glide.with(this).load(imageUrl).transform(new GlideCircleTransformer(this)).into(ivImage);
        }else {
            // With no image URL, the text is shown instead of the image.
            ivImage.setVisibility(View.GONE);
            itemHomeMessageTvMessage.setVisibility(View.VISIBLE);
        }
    }
}
