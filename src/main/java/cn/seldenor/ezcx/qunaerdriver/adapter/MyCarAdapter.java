/*
 * Lists the driver's cars in a swipeable RecyclerView and lets the driver pick one with a radio
 * button. Each holder finds its views once. On each bind the adapter gives the holder a fresh
 * click listener and fills it from the car at that position. A tap on the radio button goes from
 * the holder's onClick through that listener back to the adapter, which asks the hosting activity
 * to refresh only when the tapped car is not already checked.
 */
package cn.seldenor.ezcx.qunaerdriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.common.listener.OnItemClickListener;
import cn.seldenor.ezcx.client.apublic.model.entity.ExpressMycarBean;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.MyCarAty;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class MyCarAdapter extends SwipeMenuAdapter<MyCarAdapter.DefaultViewHolder> {

    /**
     * Static, so every holder shares one value; a type outside 0 to 3 keeps the name from the last
     * row bound.
     */
    private static String typename;

    protected Context mContext;

    List<ExpressMycarBean.DataBean.CarsBean> carsBeen;

    public MyCarAdapter(Context context, List<ExpressMycarBean.DataBean.CarsBean> cars) {
        mContext = context;
        carsBeen = cars;
    }

    /**
     * Inflated without attaching to the parent; the swipe adapter passes this view on to
     * onCompatCreateViewHolder as realContentView.
     */
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycar, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        // The position this listener receives comes from getAdapterPosition at click time, not the
        // bind position. The cast requires mContext to be a MyCarAty.
        holder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // isCheck was last set from the driver field in setData, so tapping the car
                // already in use does nothing.
                if (!carsBeen.get(position).isCheck()) {
                    ((MyCarAty) mContext).refrash(position);
                }
            }
        });
        holder.setData(carsBeen.get(position));
    }

    @Override
    public int getItemCount() {
        return carsBeen == null ? 0 : carsBeen.size();
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_mycar_status;
        TextView tv_mycar_carname;
        TextView tv_mycar_carlicense;
        RadioButton rb_mycar;
        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);

            // The row also routes to onClick, but onClick acts only on the radio button's id, so a
            // tap elsewhere on the row does nothing.
            itemView.setOnClickListener(this);

            iv_mycar_status = (ImageView) itemView.findViewById(R.id.iv_mycar_status);
            tv_mycar_carname = (TextView) itemView.findViewById(R.id.tv_mycar_carname);
            tv_mycar_carlicense = (TextView) itemView.findViewById(R.id.tv_mycar_carlicense);
            rb_mycar = (RadioButton) itemView.findViewById(R.id.rb_mycar);
            rb_mycar.setOnClickListener(this);
        }

        /**
         * Only state 1 shows the radio button, so only those cars can be picked; a state outside 0
         * to 2 leaves the icon and visibility as the recycled row had them.
         */
        public void setData(ExpressMycarBean.DataBean.CarsBean bean) {
            if (bean.getState() == 0) {
                iv_mycar_status.setBackgroundResource(R.mipmap.icon_car_inaudit);
                rb_mycar.setVisibility(View.GONE);
            } else if (bean.getState() == 1) {
                iv_mycar_status.setBackgroundResource(R.mipmap.icon_car_audited);
                rb_mycar.setVisibility(View.VISIBLE);
            } else if (bean.getState() == 2) {
                iv_mycar_status.setBackgroundResource(R.mipmap.icon_car_auditednot);
                rb_mycar.setVisibility(View.GONE);
            }
            // Any nonzero driver value marks the car checked, overwriting whatever isCheck held
            // before.
            if (bean.getDriver() == 0) {
                bean.setCheck(false);
            } else {
                bean.setCheck(true);
            }
            rb_mycar.setChecked(bean.isCheck());


            //车辆类型：0经济型，1舒适型，2商务型，3豪华型
            if (bean.getType() == 0) {
                typename = "经济型";
            } else if (bean.getType() == 1) {
                typename = "舒适型";
            } else if (bean.getType() == 2) {
                typename = "商务型";
            } else if (bean.getType() == 3) {
                typename = "豪华型";
            }

            // For example, version "A6", colour "black" and type 1 give "A6( black  舒适型 )".
            tv_mycar_carname.setText(bean.getCar_version() + "( " + bean.getCar_color() + "  " + typename + " )");
            tv_mycar_carlicense.setText(bean.getLicense_plate());
            rb_mycar.setChecked(bean.isCheck());
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rb_mycar:
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                    break;
            }
        }
    }

}
