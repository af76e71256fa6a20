/*
 * Lists vehicle types by name, colouring the selected one teal and the rest grey.
 */
package cn.seldenor.ezcx.qunaerdriver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.model.entity.CartypeBean;
import cn.seldenor.ezcx.qunaerdriver.R;

import java.util.List;

public class TextView3Adapter extends BaseRecyclerAdapter<CartypeBean.DataBean.VehiclesBean> {

    public TextView3Adapter(Context context, List<CartypeBean.DataBean.VehiclesBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, CartypeBean.DataBean.VehiclesBean s) {
        TextView tv_textview = (TextView) holder.getView(R.id.tv_textview);
        tv_textview.setText(s.getName());
        // Both branches set a colour, so a recycled row never keeps the highlight of a vehicle
        // shown there before; isSelect is only read here, never changed.
        if (s.isSelect()) {
            tv_textview.setTextColor(Color.parseColor("#40a9b6"));
        } else {
            tv_textview.setTextColor(Color.parseColor("#656a73"));
        }
    }
}
