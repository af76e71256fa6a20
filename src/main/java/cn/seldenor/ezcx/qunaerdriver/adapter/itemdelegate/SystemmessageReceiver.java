/*
 * Binds the order-message rows of the multi-type message list, using item_system_message. Both
 * delegates call isOrderMessage, one directly and one negated, so this one method decides which
 * layout a message gets. convert fills in the text, time and unread marker, and wires item and
 * delete clicks to listeners that receive the bound position.
 */
package cn.seldenor.ezcx.qunaerdriver.adapter.itemdelegate;

import android.view.View;

import cn.seldenor.ezcx.client.apublic.base.recycler.ItemViewDelegate;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.common.listener.OnItemClickListener;
import cn.seldenor.ezcx.client.apublic.common.listener.OndeleteItemClickListener;
import cn.seldenor.ezcx.client.apublic.model.entity.MessagessBean;
import cn.seldenor.ezcx.client.apublic.utils.TimeUtil;
import cn.seldenor.ezcx.qunaerdriver.R;

/**
 * 系统消息条目：带行程信息的订单消息（类型 4、5）。
 * 点击条目交给 setOnItemClickListener2 的监听，点击删除交给 setOnClickListener 的监听。
 */
public class SystemmessageReceiver implements ItemViewDelegate<MessagessBean.DataBean.MessagesBean> {
    /**
     * Looked up at click time; while it is null, the click does nothing.
     */
    private OnItemClickListener mOnItemClickListener;
    private OndeleteItemClickListener mOnDeleteClickListener;

    static boolean isOrderMessage(MessagessBean.DataBean.MessagesBean item) {
        // For example, type 4 gives true here and false in HomeMessageAdapter's check, and type 3
        // gives the opposite.
        return item.getType() == 4 || item.getType() == 5;
    }

    public void setOnItemClickListener2(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnClickListener(OndeleteItemClickListener listener) {
        mOnDeleteClickListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_system_message;
    }

    @Override
    public boolean isForViewType(MessagessBean.DataBean.MessagesBean item, int position) {
        return isOrderMessage(item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final MessagessBean.DataBean.MessagesBean item, final int position) {
        holder.setText(R.id.item_system_message_tv_message, item.getContent());
        // A zero creation time gives empty text, not the formatted epoch.
        holder.setText(R.id.item_system_message_tv_time, item.getCreated_at() == 0 ? "" : TimeUtil.formatDate(item.getCreated_at()));
        // An unread message (is_readed 0) shows the marker. INVISIBLE keeps the marker's space, so
        // the text stays aligned.
        holder.getView(R.id.item_system_message_iv_unread).setVisibility(item.getIs_readed() == 0 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        holder.getView(R.id.item_system_message_tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteClickListener != null) {
                    // Passes the message id along with the position captured when the row was
                    // bound.
                    mOnDeleteClickListener.onItemClick(item.getId(), position);
                }
            }
        });
    }
}
