/*
 * The adapter asks each delegate isForViewType in order, inflates the layout of the first match,
 * then calls its convert.
 */
package cn.seldenor.ezcx.client.apublic.base.recycler;

/**
 * RecyclerMultiAdapter 的一种条目：布局、是否处理该数据、如何绑定。
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(RecyclerViewHolder holder, T item, int position);
}
