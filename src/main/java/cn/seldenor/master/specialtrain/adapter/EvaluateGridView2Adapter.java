/*
 * Binds each label string to the item's text view and applies one fixed background, so every tag
 * looks selected. The base adapter supplies the list, the item layout and the holder.
 */
package cn.seldenor.master.specialtrain.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.master.specialtrain.R;

import java.util.List;

/**
 * 已提交的评价标签，只做展示，每个标签都显示为选中样式。
 */
public class EvaluateGridView2Adapter extends BaseRecyclerAdapter<String> {

    public EvaluateGridView2Adapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, String label) {
        TextView tv_eveluating = (TextView) holder.getView(R.id.tv_eveluating);
        tv_eveluating.setText(label);
        // No per-item selection state exists here, so the same background is used for every
        // position.
        tv_eveluating.setBackgroundResource(R.drawable.bg_rectangle_k3);
    }
}
