/*
 * Renders evaluation options as tappable labels: convert writes an EvaluateBean's title into
 * tv_eveluating and picks one of two rectangle backgrounds from its isOnclick flag, so toggling
 * that flag and rebinding the item changes how the label looks.
 */
package cn.seldenor.master.specialtrain.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.master.specialtrain.R;
import cn.seldenor.master.specialtrain.bean.EvaluateBean;

import java.util.List;

public class EvaluateGridViewAdapter extends BaseRecyclerAdapter<EvaluateBean> {
    private LinearLayoutManager mLayoutManager;
    List<EvaluateBean> evaluateBeans;
    Context context;
    boolean isflag = false;

    public EvaluateGridViewAdapter(Context context, List<EvaluateBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        this.evaluateBeans = datas;
    }

    List<String> list;
    public void setDatas(List<String> labels) {
        this.list = labels;
    }

    @Override
    public void convert(RecyclerViewHolder holder, EvaluateBean evaluateBean) {
        TextView tv_eveluating = (TextView) holder.getView(R.id.tv_eveluating);
        tv_eveluating.setText(evaluateBean.getTitle());
        // Both branches set a background because RecyclerView reuses row views; without the else
        // branch, a reused view would keep bg_rectangle_k3 from an earlier selected item.
        if (evaluateBean.isOnclick()){
            tv_eveluating.setBackgroundResource(R.drawable.bg_rectangle_k3);
        }else {
            tv_eveluating.setBackgroundResource(R.drawable.bg_rectangle_k);
        }
    }

}
