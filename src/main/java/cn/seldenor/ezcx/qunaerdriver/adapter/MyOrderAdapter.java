/*
 * Binds each trip record to a row of the order list: a service-type label, the formatted creation
 * time, origin, destination and a progress status derived from is_start.
 */
package cn.seldenor.ezcx.qunaerdriver.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.model.entity.StrokeEntity;
import cn.seldenor.ezcx.client.apublic.utils.DateTimeUtil;
import cn.seldenor.ezcx.qunaerdriver.R;

import java.util.List;

public class    MyOrderAdapter extends BaseRecyclerAdapter<StrokeEntity.DataBean.StrokesBean> {

    public MyOrderAdapter(Context context, List<StrokeEntity.DataBean.StrokesBean> datas, int layoutId) {
        super(context, datas, layoutId);

    }

    @Override
    public void convert(RecyclerViewHolder holder, StrokeEntity.DataBean.StrokesBean ordersBean) {
        // Service type 2 splits on is_pooling, and only 1 adds the carpool suffix; types other
        // than 2, 3, 4, 11 and 12 leave the label as the recycled row had it.
        if (ordersBean.getService_type()==2){
            if (ordersBean.getIs_pooling()==1){
                holder.setText(R.id.item_route_type, "快车·拼车");
            }else {
                holder.setText(R.id.item_route_type, "快车");
            }
        }else if (ordersBean.getService_type()==3){
            holder.setText(R.id.item_route_type, "专车");
        }else if (ordersBean.getService_type()==4){
            holder.setText(R.id.item_route_type, "代驾");
        }else if (ordersBean.getService_type()==11){
            holder.setText(R.id.item_route_type, "顺风车");
        }else if (ordersBean.getService_type()==12){
            holder.setText(R.id.item_route_type, "出租车");
        }

        String startTime = ordersBean.getCreated_at();
        // An empty or null created_at becomes "0", so the row shows the formatted time for 0
        // instead of failing in parseLong; a non-numeric string still throws
        // NumberFormatException.
        if (TextUtils.isEmpty(startTime)) {
            startTime = "0";
        }
        holder.setText(R.id.tv_time, DateTimeUtil.formatDate(Long.parseLong(startTime)));
        holder.setText(R.id.tv_start_address, ordersBean.getOrigin());
        holder.setText(R.id.tv_end_address, ordersBean.getDestination());
        int is_state = ordersBean.getIs_start();

        // status stays null when is_start is outside 0 to 4, and that null is what reaches
        // setText.
        String status=null;
        if (is_state == 0) {//未开始
            status="未开始";
        } else if (is_state == 1) {//	已接单待出发
            status="已接单待出发";
        } else if (is_state == 2) {//行程进行中
            status="进行中";
        } else if (is_state == 3) {//已结束
            status="已结束";
        } else if (is_state == 4) {//已取消
            status="已取消";
        }
        holder.setText(R.id.item_route_status, status);
    }

}
