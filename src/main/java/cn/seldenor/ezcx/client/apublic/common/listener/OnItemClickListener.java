/*
 * Single-method callback reporting only the clicked row's position, not its view.
 */
package cn.seldenor.ezcx.client.apublic.common.listener;

/**
 * 列表条目点击
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
