/*
 * Shows the user's messages in a RecyclerView and routes taps and deletes through a
 * MymessagePresenter. The presenter is created and attached in onCreate and asked for messages on
 * each onResume. It answers through onMessageSuccess, onReadMessageSuccess and
 * deleteMessageSuccess, which all work on the shared mOrderList that is handed to the adapter.
 * Tapping an unread item first asks the presenter to mark it read, and navigation waits for its
 * answer; a read item navigates at once. onDestroyView unbinds the views, drops the adapter and
 * detaches the presenter, so the next setData builds a fresh adapter.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.base.BaseFragment;
import cn.seldenor.ezcx.client.apublic.common.listener.OnItemClickListener;
import cn.seldenor.ezcx.client.apublic.common.listener.OndeleteItemClickListener;
import cn.seldenor.ezcx.client.apublic.model.entity.MessagessBean;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.adapter.SystemAdapter;
import cn.seldenor.ezcx.qunaerdriver.presenter.MymessagePresenter;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.AboutAty;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.MessageDetailedAty;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  我的消息    首页消息
 */
public class MessageFragment extends BaseFragment {

    /**
     * Filled by the generated view binder during ButterKnife.bind in onCreateView and set back to
     * null on unbind.
     */
    @Bind(R.id.home_messge_list)
    RecyclerView homeMessgeList;
    /**
     * Created lazily by the first setData after a view exists, and reset to null in onDestroyView.
     */
    private  SystemAdapter mAdapter;
    /**
     * Backing list handed to the adapter; it is created in onCreateView, so onResume and setData
     * rely on onCreateView having run first.
     */
    private List<MessagessBean.DataBean.MessagesBean> mOrderList;
    protected MymessagePresenter mPresenter;
    Intent intent;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mymessage;
    }

    @Override
    protected MymessagePresenter initPresenter() {
        return new MymessagePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView, because the binder looks up home_messge_list in
        // the view that call returns.
        ButterKnife.bind(this, view);
        mOrderList = new ArrayList<>();
        return view;
    }

    @Override
    public void onResume (){
        super.onResume();
        mOrderList.clear();
        // Any earlier items are dropped before the request, and the adapter, if any, is told, so
        // the list never shows stale entries next to the new reply.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The presenter's reply comes back through onMessageSuccess.
        mPresenter.Systemmessage(1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching here, before onCreateView and onResume, makes sure the presenter exists when
        // onResume requests messages.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
    }

    /**
     * 获取message内容
     */
    public void onMessageSuccess(MessagessBean.DataBean messagessBean) {
        // A reply that arrives while the fragment is not visible is dropped; the next onResume
        // asks again.
        if (isVisible()) {
            setData(messagessBean.getMessages());
        }
    }

    /**设置数据**/
    public void setData (List<MessagessBean.DataBean.MessagesBean> messages) {
        // Clearing and refilling keeps the same list object that the adapter was built with
        // instead of replacing it.
        mOrderList.clear();
        mOrderList.addAll(messages);
        // The first call sets the layout manager, the adapter and all four listeners; later calls
        // only refresh the adapter.
        if (mAdapter == null) {
            mAdapter = new SystemAdapter(getActivity(), mOrderList);
            homeMessgeList.setLayoutManager(new LinearLayoutManager(getActivity()));
            homeMessgeList.setAdapter(mAdapter);
            mAdapter.setOnHomeMessage(new OnItemClickListener() {      //全部消息的监听事件
                @Override
                public void onItemClick(int position) {
                    int is_readed = mOrderList.get(position).getIs_readed();        //等于0表示是没读过的，
                    // An unread message is only reported to the presenter here, with its position;
                    // opening it happens in onReadMessageSuccess once the presenter answers.
                    if(is_readed == 0){
                        mPresenter.readmessage(position,mOrderList.get(position).getId(),mOrderList.get(position).getContent(),mOrderList.get(position).getCreated_at(),mOrderList.get(position).getType());
                    } else {
                        // A read message with a URL opens AboutAty with type 200; otherwise its
                        // content and creation time go to MessageDetailedAty.
                        if (!StringUtils.isEmpty(mOrderList.get(position).getUrl())) {
                            Intent intent = new Intent(getActivity(), AboutAty.class);
                            intent.putExtra("url", mOrderList.get(position).getUrl());
                            intent.putExtra("type", 200);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
                            intent.putExtra("content", mOrderList.get(position).getContent());
                            intent.putExtra("time", mOrderList.get(position).getCreated_at());
                            startActivity(intent);
                        }
                    }
                }
            });
            // Unlike the home listener, this one also handles types 4 and 5, which start an
            // activity and then finish the host activity.
            mAdapter.setOnSystemMessage(new OnItemClickListener() {         //系统消息的监听事件
                @Override
                public void onItemClick(int position) {
                    int is_readed = mOrderList.get(position).getIs_readed();        //等于0表示是没读过的，
                    if(is_readed == 0){
                        mPresenter.readmessage(position,mOrderList.get(position).getId(),mOrderList.get(position).getContent(),mOrderList.get(position).getCreated_at(),mOrderList.get(position).getType());
                    }else {
                        if (!StringUtils.isEmpty(mOrderList.get(position).getUrl())) {
                            Intent intent = new Intent(getActivity(), AboutAty.class);
                            intent.putExtra("url", mOrderList.get(position).getUrl());
                            intent.putExtra("type", 200);
                            startActivity(intent);
                        } else if (mOrderList.get(position).getType() == 4) {
                            MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean = mOrderList.get(position).getStroke_info();
                            intent.putExtra("driver_store_id",bean.getSj_stroke_id());
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }else if (mOrderList.get(position).getType() == 5) {
                            mOrderList.get(position).getStroke_info();
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }
                    }
                }
            });
            // Same setter names as above, but these overloads take OndeleteItemClickListener, so
            // each list gets both a tap and a delete listener; the presenter reports a delete back
            // through deleteMessageSuccess.
            mAdapter.setOnSystemMessage(new OndeleteItemClickListener() {           /**删除系统消息**/
                @Override
                public void onItemClick(int messageid,int position) {
                    mPresenter.deleteMessage(messageid,position);
                }
            });
            mAdapter.setOnHomeMessage(new OndeleteItemClickListener() {             /**删除全部消息**/
                @Override
                public void onItemClick(int messageid,int position) {
                    mPresenter.deleteMessage(messageid,position);
                }
            });
        }else {
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Repeats the read-message routing after the presenter marks a message read, but the detail
     * page uses the content and time passed back. Example: type 2 with an empty URL opens
     * MessageDetailedAty with those two values.
     */
    public void  onReadMessageSuccess (int position,String content,long time,int type) {
        if (!StringUtils.isEmpty(mOrderList.get(position).getUrl())) {
            Intent intent = new Intent(getActivity(), AboutAty.class);
            intent.putExtra("url", mOrderList.get(position).getUrl());
            intent.putExtra("type", 200);
            startActivity(intent);
        } else if (type == 4) {
            MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean = mOrderList.get(position).getStroke_info();
            intent.putExtra("driver_store_id",bean.getSj_stroke_id());
            getActivity().startActivity(intent);
            getActivity().finish();
        }else if (type == 5) {
            MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean = mOrderList.get(position).getStroke_info();
            Log.i("SystemMessageFragment", "========getIs_order2==: " +bean.getIs_order());
            getActivity().startActivity(intent);
            getActivity().finish();
        }else {
            Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
            intent.putExtra("content", content);
            intent.putExtra("time", time);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the views unbound and the adapter dropped, a setData after a new onCreateView
        // attaches a new adapter to the new RecyclerView instead of refreshing one tied to the old
        // view.
        ButterKnife.unbind(this);
        this.mOrderList.clear();
        this.mAdapter = null;
        mPresenter.detach();
    }

    public void deleteMessageSuccess(int position) {
        // The position comes from the delete listener via the presenter and must still lie within
        // mOrderList, or remove throws IndexOutOfBoundsException.
        mOrderList.remove(position);
        mAdapter.notifyDataSetChanged();
    }
}
