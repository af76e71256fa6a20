/*
 * Fills each row of a location list with the address of one entry; the base adapter supplies the
 * list, the row layout and the holder.
 */
package cn.seldenor.ezcx.qunaerdriver.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderLocationBean;
import cn.seldenor.ezcx.qunaerdriver.R;

import java.util.List;

public class OrderModeAdapter extends BaseRecyclerAdapter<OrderLocationBean.DataBean.SendOrderLocationBean> {

    public OrderModeAdapter(Context context, List<OrderLocationBean.DataBean.SendOrderLocationBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, OrderLocationBean.DataBean.SendOrderLocationBean s) {
        // Looked up through the holder and cast, so the row layout must hold a TextView with id
        // tv_limit.
        TextView tv_limit = (TextView) holder.getView(R.id.tv_limit);
        tv_limit.setText(s.getAddress());
    }
}
