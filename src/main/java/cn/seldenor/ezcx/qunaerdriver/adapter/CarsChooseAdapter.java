/*
 * Grid adapter that shows one string per cell in item_cars_choose. setData swaps the whole key set
 * and redraws.
 */
package cn.seldenor.ezcx.qunaerdriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.seldenor.ezcx.qunaerdriver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车牌号键盘的按键（省份简称或字母数字），每格一个字。
 */
public class CarsChooseAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list starts empty, so no cell is drawn and the null context is never used before setData
     * runs.
     */
    private List<String> list = new ArrayList<>();

    /**
     * 换成另一组按键并刷新
     */
    public void setData(Context context, List<String> list) {
        this.context = context;
        // The caller's list itself is kept, not a copy, so later changes to it show after the next
        // notifyDataSetChanged.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused and only its text is replaced.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cars_choose, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_cars_choose)).setText(list.get(position));
        return convertView;
    }
}
