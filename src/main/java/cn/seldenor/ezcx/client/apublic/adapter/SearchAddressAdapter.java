/*
 * Binds map search results (PoiItem) into a single-layout list: each row shows the place title and
 * an address line built from the district name and the snippet.
 */
package cn.seldenor.ezcx.client.apublic.adapter;

import android.content.Context;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * 地址搜索结果：地点名称和详细地址（区 + 地址）
 */
public class SearchAddressAdapter extends BaseRecyclerAdapter<PoiItem> {

    /**
     * The layoutId passed here must contain tv_search_title and tv_search_address, which convert
     * fills for every row.
     */
    public SearchAddressAdapter(Context context, List<PoiItem> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, PoiItem item) {
        holder.setText(R.id.tv_search_title, item.getTitle());
        // A null district name becomes an empty prefix, so the row then shows only the snippet.
        holder.setText(R.id.tv_search_address, (item.getAdName() == null ? "" : item.getAdName()) + item.getSnippet());
    }
}
