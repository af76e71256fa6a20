package cn.seldenor.ezcx.qunaerdriver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.model.entity.ColorBean;
import cn.seldenor.ezcx.qunaerdriver.R;

import java.util.List;

public class TextView4Adapter extends BaseRecyclerAdapter<ColorBean.DataBean> {

    public TextView4Adapter(Context context, List<ColorBean.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, ColorBean.DataBean s) {
        TextView color_color = (TextView) holder.getView(R.id.color_color);
        TextView color_name = (TextView) holder.getView(R.id.color_name);
        color_name.setText(s.getName());
        // Only a "#" plus six hex digits, like "#40a9b6", reaches Color.parseColor; "#fff" or
        // "red" get the swatch's own grey back, as a recycled row may show another colour. The
        // swatch's background must be a GradientDrawable for the cast.
        if (!TextUtils.isEmpty(s.getValue()) && s.getValue().matches("^#[0-9,a-f,A-F]{6}$")) {
            GradientDrawable myGrad = (GradientDrawable) color_color.getBackground();
            myGrad.setColor(Color.parseColor(s.getValue()));
        } else {
            ((GradientDrawable) color_color.getBackground()).setColor(Color.parseColor("#CCCCCC"));
        }
        // Both branches are needed because recycled rows would otherwise keep the last name color.
        if (s.isColorClick()) {
            color_name.setTextColor(Color.parseColor("#40a9b6"));
        } else {
            color_name.setTextColor(Color.parseColor("#656a73"));
        }
    }
}
