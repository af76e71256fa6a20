/*
 * Lets several row layouts share one list: a row's view type is the index of the first delegate
 * that accepts its item, that index picks the layout to inflate, and the same delegate later binds
 * the row.
 */
package cn.seldenor.ezcx.client.apublic.base.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 多布局列表适配器：每条数据交给第一个 isForViewType 为 true 的 ItemViewDelegate。
 */
public class RecyclerMultiAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();

    public RecyclerMultiAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Delegates are added before the list is shown, and their order decides priority; returns this
     * for chaining.
     */
    public RecyclerMultiAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // Every item must match some delegate; an unmatched item fails here when its row is laid
        // out.
        throw new IllegalArgumentException("No ItemViewDelegate for position " + position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(mDelegates.get(viewType).getItemViewLayoutId(), parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Uses the holder's stored view type, so the delegate that inflated the row also binds it;
        // for example, type 1 goes to the second delegate added.
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
