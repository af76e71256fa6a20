/*
 * Shows orders a driver can grab, one row per SpecialOrdersBean. convert loads the avatar and
 * writes the name, gender icon, masked phone, appointment time, order type with distance, route
 * and price. It then wires the row's click to the listener set by setOnGrabOrderListener, passing
 * the order id and the label computed for that row.
 */
package cn.seldenor.master.specialtrain.adapter;

import android.content.Context;
import android.view.View;

import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.ezcx.client.apublic.utils.DateTimeUtil;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.master.specialtrain.R;
import cn.seldenor.master.specialtrain.bean.SpecialOrdersBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ExpressbusListAdapter extends BaseRecyclerAdapter<SpecialOrdersBean> {


    public ExpressbusListAdapter(Context context, List<SpecialOrdersBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }


    @Override
    public void convert(RecyclerViewHolder holder, final SpecialOrdersBean item) {
        Glide.with(mContext)
                .load(item.getAvatar())
                .transform(new GlideCircleTransformer(mContext))
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.RESULT)// 只存最终结果
                .into((CircleImageView)holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_name, item.getNickname());
        holder.setImageResource(R.id.iv_gender, item.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        String mobile = item.getMobile();
        // Shows only the last four characters, so 12345678901 becomes 尾号 8901; mobile must be
        // non-null and at least four characters long, or substring throws.
        holder.setText(R.id.tv_car, "尾号 " + (mobile.substring(mobile.length() - 4, mobile.length())));

        holder.setText(R.id.tv_release_time, SpannableUtil
                .changePartText(mContext, 3, R.color.gray_333, 16, DateTimeUtil.getDateTime("yyyy-MM-dd HH:mm", item.getAppointment_time()), DateTimeUtil.getDateTime("yyyy-MM-dd HH:mm", item.getAppointment_time())));
        // This row's own label; it stays null when is_appointment is neither 0 nor 1.
        String typeLabel = null;
        if (item.getIs_appointment() == 0){
            typeLabel = "实时订单";
        }else if (item.getIs_appointment() == 1){
            typeLabel = "预约订单";
        }
        // getDistance() is divided by 1000 before formatting, so 2500 becomes 2.5, and the type
        // label is prefixed to the distance text.
        holder.setText(R.id.tv_order_type,typeLabel + ",  距您 " + StringUtils.saveTwoPointNumber(item.getDistance() / 1000d) + "公里");
        holder.setText(R.id.tv_start, item.getOrigin().getAddress());
        holder.setText(R.id.tv_end, item.getDestination().getAddress());
        holder.setText(R.id.tv_stroke_price, SpannableUtil
                .changePartText(mContext, 2, 10, "约" + item.getTransaction_price(), "约"));
        // Copied into a final local so the anonymous listener can capture it; each row's click
        // sends that row's own label, not one shared across rows.
        final String rowLabel = typeLabel;
        // setOnGrabOrderListener must be called before any row is tapped, since onClick calls
        // mListener directly.
        holder.setOnClickListener(R.id.hhhh,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onGrabOrder(item.getOrder_id(),rowLabel);
            }
        });
    }
    public interface OnGrabOrderListener {
        void onGrabOrder(int orderId,String typeLabel);
    }

    public void setOnGrabOrderListener(OnGrabOrderListener listener) {
        this.mListener = listener;
    }

    /**
     * Single listener shared by all rows, assigned only through setOnGrabOrderListener.
     */
    OnGrabOrderListener mListener;
}
