/*
 * A list adapter that shows car brands grouped under initial-letter headers, with row 0 replaced
 * by a grid of hot brands. Every other row shows a brand name and logo, plus a letter header when
 * its initial differs from the previous row's. The constructor walks the list once to map each
 * header letter to the first position that uses it, and getAlphaIndexer exposes that map. Taps on
 * hot brands go directly to the host SelectCartypeAty, so the context must be that Activity.
 * Selected brands are drawn in a highlight color.
 */
package cn.seldenor.ezcx.qunaerdriver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.ezcx.client.apublic.model.entity.CartypeBean;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.SelectCartypeAty;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CartypeListAdapter extends BaseAdapter {
    /**
     * Two view types: 0 for the hot-brand grid at position 0 and 1 for brand rows; this count must
     * cover every value getItemViewType returns.
     */
    final int VIEW_TYPE=2;
    private Context context;
    private List<CartypeBean.DataBean.VehiclesBean> list;//所有车的品牌
    private List<CartypeBean.DataBean.VehiclesBean> hotList;
    private LayoutInflater inflater;
    private HashMap<String, Integer> alphaIndexer;//存放存在的汉语拼音首字母和与之对应的列表位置
    private String[] sections;//存放存在的汉语拼音首字母

    /**
     * A single holder field, reused by getView for whichever row it is binding at that moment.
     */
    ViewHolder holder;

    public CartypeListAdapter(Context mContext, List<CartypeBean.DataBean.VehiclesBean> list, List<CartypeBean.DataBean.VehiclesBean> hots) {
        super();
        this.context = mContext;
        this.list = list;
        hotList = hots;
        inflater = LayoutInflater.from(context);
        alphaIndexer = new HashMap<>();
        // Same length as the list, but only positions that start a new letter get a value; all
        // other entries stay null.
        sections = new String[list.size()];

        // For example, initials A, A, B give alphaIndexer {A=0, B=2} and sections [A, null, B].
        // Position 0 is compared with " ", which getAlpha never returns, so it always starts a
        // group.
        for (int i = 0; i < list.size(); i++) {
            //当前汉语拼音首字母
            String currentStr = getAlpha(list.get(i).getInitial());
            //上一个汉语拼音首字母，如果不存在为“ ”
            String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getInitial()) : " ";
            if (!previewStr.equals(currentStr)) {
                String name = getAlpha(list.get(i).getInitial());
                alphaIndexer.put(name, i);
                sections[i] = name;
            }
        }


    }

    @Override
    public int getCount() {
        // Counts every list entry, including position 0, whose entry is shown as the hot grid
        // rather than as a brand row.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 0 (the hot grid); every other position is type 1.
        if (position == 0)
            return position;
        else
            return 1;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int type=getItemViewType(position);
        switch (type) {
            case 0:
                // Inflated fresh on every call without reusing convertView, and a new
                // HotCartypeAdapter is created each time.
                convertView = inflater.inflate(R.layout.item_carhottype, null);
                TextView recentHint = (TextView) convertView.findViewById(R.id.recentHint);
                recentHint.setText("热门品牌");
                GridView hotCity = (GridView) convertView.findViewById(R.id.recent_city);
                hotCity.setAdapter(new HotCartypeAdapter(context, hotList));
                hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The tap hands the hot brand's name and id to SelectCartypeAty.click; the
                        // cast throws ClassCastException if context is any other type.
                        Log.i("qjb", "onItemClick: " + "ff" + hotList.get(i).getName());
                        ((SelectCartypeAty) context).click(hotList.get(i).getName(), hotList.get(i).getId());
                    }
                });
                break;
            default:
                // Recycled views carry their holder in the tag; with two view types declared, a
                // recycled type-1 row comes back here only for type-1 positions.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_allcartype, null);
                    holder = new ViewHolder();
                    holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                    holder.name = (TextView) convertView.findViewById(R.id.cars_name);
                    holder.carslogo = (ImageView) convertView.findViewById(R.id.cars_logo);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.name.setText(list.get(position).getName());
                //当前汉语拼音首字母
                String currentStr = getAlpha(list.get(position).getInitial());
                //上一个汉语拼音首字母，如果不存在为“ ”
                String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getInitial()) : " ";
                // Uses the same comparison as the constructor, so a header appears exactly at the
                // positions stored in alphaIndexer.
                if (!previewStr.equals(currentStr)) {
                    holder.alpha.setVisibility(View.VISIBLE);
                    holder.alpha.setText(currentStr);
                } else {
                    holder.alpha.setVisibility(View.GONE);
                }

                // skipMemoryCache(true) makes Glide reload the logo each time the row is bound
                // instead of taking it from its memory cache.
                Glide.with(context).load(list.get(position).getImg()).transform(new GlideCircleTransformer(context)).skipMemoryCache(true).into(holder.carslogo);
                // The selected brand gets the highlight color; all others are grey.
                if (list.get(position).isSelect()) {
                    holder.name.setTextColor(Color.parseColor("#40a9b6"));
                } else {
                    holder.name.setTextColor(Color.parseColor("#656a73"));
                }

                break;
        }

        return convertView;
    }

    public HashMap<String, Integer> getAlphaIndexer() {
        return alphaIndexer;
    }

    //求首字母
    private String getAlpha(String str) {
        // Returns the uppercased first character when it is an ASCII letter, one of three labels
        // when the string is exactly "0", "1" or "2", and "#" for null, blank or any other input.
        // For example, " bmw" gives "B" and "2" gives "全部". The three labels are checked on the
        // untrimmed string, so " 2" gives "#".
        String tempStr;
        if (str == null) {
            tempStr = "#";
        } else if (str.trim().length() == 0) {
            tempStr = "#";
        } else {
            char c = str.trim().substring(0, 1).charAt(0);
            //正则表达式，判断首字母是否为英文字母
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(c + "").matches())
                tempStr = (c + "").toUpperCase();
            else if (str.equals("0"))
                tempStr = "定位";
            else if (str.equals("1"))
                tempStr = "热门";
            else if (str.equals("2"))
                tempStr = "全部";
            else
                tempStr = "#";
        }
        return tempStr;
    }

    /**
     * Caches a brand row's three child views so that findViewById runs only when the row is
     * inflated.
     */
    class ViewHolder {
        TextView alpha;
        TextView name;
        ImageView carslogo;
    }
}
