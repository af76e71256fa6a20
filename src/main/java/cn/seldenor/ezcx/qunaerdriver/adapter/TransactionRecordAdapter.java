/*
 * Binds account records to rows of a transaction history: title, formatted creation time, a status
 * label and a signed amount. The label and sign come from the record's type, and the label's
 * colour comes from its state: teal for pending and grey for done.
 */
package cn.seldenor.ezcx.qunaerdriver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.ezcx.client.apublic.utils.TimeUtil;
import cn.seldenor.ezcx.qunaerdriver.R;

import java.util.List;

public class TransactionRecordAdapter extends BaseRecyclerAdapter<TransactionRecordBean.DataBean.AccountsBean> {

    public TransactionRecordAdapter(Context context, List<TransactionRecordBean.DataBean.AccountsBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, TransactionRecordBean.DataBean.AccountsBean messagesBean) {
        holder.setText(R.id.withdraw_title, messagesBean.getTitle());
        holder.setText(R.id.withdraw_time, TimeUtil.formatDate(messagesBean.getCreated_at()));
        // Type 1 is shown with "+" and types 2 and 3 with "-", so an amount "50" of type 3 shows
        // as "-50". A type outside 1 to 3 sets neither status nor amount, and a state other than 0
        // or 1 leaves the status text and colour unset, so those rows keep what the recycled view
        // last showed.
        TextView withdraw_statue = (TextView) holder.getView(R.id.withdraw_statue);
        //type类型：1收入，2支出,3提现
        if (messagesBean.getType() == 1) {
            //state状态：0审核中，1成功
            if (messagesBean.getState() == 0) {
                withdraw_statue.setText("收入审核中");
                withdraw_statue.setTextColor(Color.parseColor("#40A9B6"));
            } else if (messagesBean.getState() == 1) {
                withdraw_statue.setText("收入成功");
                withdraw_statue.setTextColor(Color.parseColor("#656A73"));
            }
            // The sign is joined to the amount as text with no arithmetic, so the amount appears
            // exactly as the record holds it.
            holder.setText(R.id.withdraw_price, "+" + messagesBean.getAmount());
        } else if (messagesBean.getType() == 2) {
            if (messagesBean.getState() == 0) {
                withdraw_statue.setText("支出审核中");
                withdraw_statue.setTextColor(Color.parseColor("#40A9B6"));
            } else if (messagesBean.getState() == 1) {
                withdraw_statue.setText("支出成功");
                withdraw_statue.setTextColor(Color.parseColor("#656A73"));
            }
            holder.setText(R.id.withdraw_price, "-" + messagesBean.getAmount());
        } else if (messagesBean.getType() == 3) {
            if (messagesBean.getState() == 0) {
                withdraw_statue.setText("提现审核中");
                withdraw_statue.setTextColor(Color.parseColor("#40A9B6"));
            } else if (messagesBean.getState() == 1) {
                withdraw_statue.setText("提现成功");
                withdraw_statue.setTextColor(Color.parseColor("#656A73"));
            }
            holder.setText(R.id.withdraw_price, "-" + messagesBean.getAmount());
        }
    }
}
