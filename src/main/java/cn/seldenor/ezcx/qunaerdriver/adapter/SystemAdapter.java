/*
 * Shows a message list whose rows come from two item delegates, one for system messages and one
 * for home messages, both registered in the constructor. The setters only pass listeners through,
 * overloaded by listener type: an OnItemClickListener goes to each delegate's
 * setOnItemClickListener2. An OndeleteItemClickListener goes to setOnItemClickListener on the home
 * delegate but to setOnClickListener on the system one.
 */
package cn.seldenor.ezcx.qunaerdriver.adapter;

import android.content.Context;

import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerMultiAdapter;
import cn.seldenor.ezcx.client.apublic.common.listener.OndeleteItemClickListener;
import cn.seldenor.ezcx.client.apublic.model.entity.MessagessBean;
import cn.seldenor.ezcx.qunaerdriver.adapter.itemdelegate.HomeMessageAdapter;
import cn.seldenor.ezcx.qunaerdriver.adapter.itemdelegate.SystemmessageReceiver;

import java.util.List;

public class SystemAdapter extends RecyclerMultiAdapter<MessagessBean.DataBean.MessagesBean> {
    /**
     * Created at field initialisation, so both delegates exist before the constructor registers
     * them and before any setter runs.
     */
    HomeMessageAdapter homeMessageAdapter=new HomeMessageAdapter();
    SystemmessageReceiver systemMessageAdapter=new SystemmessageReceiver();

    public SystemAdapter(Context context, List<MessagessBean.DataBean.MessagesBean> datas){
        super(context,datas);
        addItemViewDelegate(systemMessageAdapter);
        addItemViewDelegate(homeMessageAdapter);
    }

    public void setOnHomeMessage(cn.seldenor.ezcx.client.apublic.common.listener.OnItemClickListener listener){
        homeMessageAdapter.setOnItemClickListener2(listener);
    }
    public void setOnSystemMessage(cn.seldenor.ezcx.client.apublic.common.listener.OnItemClickListener listener){
        systemMessageAdapter.setOnItemClickListener2(listener);
    }

    public void setOnHomeMessage(OndeleteItemClickListener listener){
        homeMessageAdapter.setOnItemClickListener(listener);
    }
    public void setOnSystemMessage(OndeleteItemClickListener listener){
        systemMessageAdapter.setOnClickListener(listener);
    }
}
