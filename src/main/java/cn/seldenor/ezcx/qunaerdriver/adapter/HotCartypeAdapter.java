/*
 * A grid adapter that shows each hot car brand as a round logo with its name and highlights the
 * selected brand. It inflates a new cell on every getView call and never reuses convertView.
 */
package cn.seldenor.ezcx.qunaerdriver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.ezcx.client.apublic.model.entity.CartypeBean;
import cn.seldenor.ezcx.qunaerdriver.R;

import com.bumptech.glide.Glide;
import com.taobao.accs.ACCSManager;

import java.util.List;

public class HotCartypeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * CartypeListAdapter passes its own hot list here, and getCount reads this list's current
     * size.
     */
    private List<CartypeBean.DataBean.VehiclesBean> hotCitys;

    public HotCartypeAdapter(Context context, List<CartypeBean.DataBean.VehiclesBean> hotCitys) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.hotCitys = hotCitys;
    }

    @Override
    public int getCount() {
        return hotCitys.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the brand bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_allcartype2, null);
        ImageView carhot_logo = (ImageView) view.findViewById(R.id.carhot_logo);
        TextView carhot_name = (TextView) view.findViewById(R.id.carhot_name);
        carhot_name.setText(hotCitys.get(position).getName());
        // skipMemoryCache(true) makes Glide reload each logo on every bind instead of taking it
        // from its memory cache.
        Glide.with(context).load(hotCitys.get(position).getImg()).transform(new GlideCircleTransformer(ACCSManager.mContext)).skipMemoryCache(true).into(carhot_logo);
        // The selected brand gets the highlight color; all others are grey.
        if (hotCitys.get(position).isSelect()) {
            carhot_name.setTextColor(Color.parseColor("#40a9b6"));
        } else {
            carhot_name.setTextColor(Color.parseColor("#656a73"));
        }

        return view;
    }
}
