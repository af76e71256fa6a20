package cn.seldenor.ezcx.client.apublic.common.listener;

/**
 * 列表条目删除：messageid 为要删除的消息 id，position 为条目位置
 */
public interface OndeleteItemClickListener {
    void onItemClick(int messageid, int position);
}
