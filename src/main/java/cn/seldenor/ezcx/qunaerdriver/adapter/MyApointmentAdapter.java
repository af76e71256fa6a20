/*
 * Binds each appointment order to a recycler row: the formatted appointment time, the origin and
 * destination addresses, and a line giving the order type and the distance in kilometres.
 */
package cn.seldenor.ezcx.qunaerdriver.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.model.entity.AppointmentBean;
import cn.seldenor.ezcx.client.apublic.utils.DateTimeUtil;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.qunaerdriver.R;

import java.util.List;

public class MyApointmentAdapter extends BaseRecyclerAdapter< AppointmentBean.DataBean.OrdersBean> {
    /**
     * A field rather than a local, so when is_appointment is neither 0 nor 1 the row keeps the
     * label from the last row bound, or null if none has been bound yet.
     */
    String typeLabel;
    public MyApointmentAdapter(Context context, List< AppointmentBean.DataBean.OrdersBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder,  AppointmentBean.DataBean.OrdersBean ordersBean) {
        String startTime = ordersBean.getAppointment_time();
        // A null or empty time becomes "0" so parseLong does not throw; any other non-numeric text
        // still throws NumberFormatException.
        if (TextUtils.isEmpty(startTime)) {
            startTime = "0";
        }
        long time = Long.parseLong(startTime);
        holder.setText(R.id.tv_release_time, DateTimeUtil.formatDate(time));
        holder.setText(R.id.tv_start, ordersBean.getOrigin().getAddress());
        holder.setText(R.id.tv_end, ordersBean.getDestination().getAddress());
        if (ordersBean.getIs_appointment()==0){
            typeLabel="实时订单";
        }else  if (ordersBean.getIs_appointment()==1){
            typeLabel="预约订单";
        }
        // Divides the distance by 1000 to get kilometres before formatting; for example, 2500
        // becomes 2.5 when passed to saveTwoPointNumber.
        holder.setText(R.id.tv_order_type, typeLabel + ",  距您 " + StringUtils.saveTwoPointNumber(ordersBean.getDistance() / 1000d)
                + "公里");
    }
}
