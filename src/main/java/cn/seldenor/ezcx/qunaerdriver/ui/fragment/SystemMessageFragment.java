/*
 * Shows the driver's messages in a RecyclerView inside a pull-to-refresh layout, loading them page
 * by page through the presenter. Pull-to-refresh and onResume ask for page 1, and load-more asks
 * for the next page. The presenter answers through onMessageSuccess, then onSucceed or onError,
 * and for taps and deletes through onReadMessageSuccess and deleteMessageSuccess. mPage and
 * mOrderList are shared by all these callbacks, and the adapter reads mOrderList directly, so
 * every change to the list is followed by a notify. onCreateView must run first, since it makes
 * the list that the other methods fill.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.base.BaseFragment;
import cn.seldenor.ezcx.client.apublic.common.listener.OndeleteItemClickListener;
import cn.seldenor.ezcx.client.apublic.model.entity.MessagessBean;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.adapter.SystemAdapter;
import cn.seldenor.ezcx.qunaerdriver.presenter.SystemmessagePresenter;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.AboutAty;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.MessageDetailedAty;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.MyMessageAty;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends BaseFragment<SystemMessageFragment, SystemmessagePresenter, MyMessageAty> {
    @Bind(R.id.home_messge_list)
    RecyclerView homeMessgeList;
    /**
     * Created on the first page response after each new view, and cleared in onDestroyView.
     */
    private SystemAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so items added or removed here show after
     * notifyDataSetChanged without passing a new list.
     */
    private List<MessagessBean.DataBean.MessagesBean> mOrderList;
    /**
     * The page last asked for. Page 1 means a full refresh; higher pages mean load-more, and
     * onRefreshComplete and onMessageSuccess branch on it.
     */
    private int mPage = 1;
    @Bind(R.id.mrl_refresh)
    MaterialRefreshLayout mrlRefresh;
    Intent intent;
    @Override
    protected int getLayoutResId() {
        return R.layout.home_message_fragment;
    }

    @Override
    protected SystemmessagePresenter initPresenter() {
        return new SystemmessagePresenter();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // Made here so onResume, which runs after this, can clear it.
        mOrderList=new ArrayList<>();
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The list is emptied and reloaded from page 1, so the later pages loaded before are
        // asked for again by load-more. The adapter, if any, is told at once.
        mOrderList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mPage = 1;
        mPresenter.Systemmessage(mPage);
    }
    @Override
    protected void initData() {
        super.initData();
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                mPresenter.Systemmessage(mPage);

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page only moves on when something is already shown. With 20 items and mPage
                // 1 it asks for page 2, but with an empty list it asks for page 1 again, so the
                // answer is treated as a refresh.
                if (mOrderList.size() > 0)
                    mPage++;
                mPresenter.Systemmessage(mPage);

            }
        });
    }
    @Override
    public void onSucceed() {
        super.onSucceed();
        onRefreshComplete();
    }

    @Override
    public void onError() {
        super.onError();
        onRefreshComplete();
        // A failed load-more asks for the same page next time.
        if (mPage > 1) {
            mPage--;
        }
    }

    private void onRefreshComplete() {
        // mPage 1 came from refresh or onResume, so the top spinner is stopped. Any higher page
        // came from load-more, so the bottom one is stopped.
        if (mPage == 1) {
            mrlRefresh.finishRefresh();
        } else {
            mrlRefresh.finishRefreshLoadMore();
        }
    }
    public void onMessageSuccess(MessagessBean.DataBean messagessBean) {
        // Page 1 replaces the list and later pages append. For example, 20 shown items plus a page
        // 2 of 10 gives 30. A null response adds nothing.
        if (mPage == 1) {
            mOrderList.clear();
        }
        if (messagessBean!=null) {
            mOrderList.addAll(messagessBean.getMessages());
        }
        // The adapter and its listeners are set up only on the first response for this view.
        // Later responses just notify.
        if (mAdapter == null) {
            mAdapter = new SystemAdapter(getActivity(), mOrderList);
            homeMessgeList.setLayoutManager(new LinearLayoutManager(getActivity()));
            homeMessgeList.setAdapter(mAdapter);
            //首页消息点击
            mAdapter.setOnHomeMessage(new cn.seldenor.ezcx.client.apublic.common.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // An unread message is first marked read through the presenter, which calls
                    // onReadMessageSuccess with the same position to open it. A read message opens
                    // directly: a URL goes to AboutAty with type 200, otherwise the content, time
                    // and image go to MessageDetailedAty.
                    int is_readed = mOrderList.get(position).getIs_readed();
                    if (is_readed==0){
                        mPresenter.readmessage(position,mOrderList.get(position).getId(), mOrderList.get(position).getContent()
                                , mOrderList.get(position).getCreated_at(),mOrderList.get(position).getType());
                    }else{
                        if (!StringUtils.isEmpty(mOrderList.get(position).getUrl())){
                            Intent intent =new Intent(getActivity(), AboutAty.class);
                            intent.putExtra("url",mOrderList.get(position).getUrl());
                            intent.putExtra("type",200);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
                            intent.putExtra("content", mOrderList.get(position).getContent());
                            intent.putExtra("time", mOrderList.get(position).getCreated_at());
                            intent.putExtra("imageurl", mOrderList.get(position).getImgurl());
                            startActivity(intent);
                        }
                    }
                }
            });
            //系统消息点击
            mAdapter.setOnSystemMessage(new cn.seldenor.ezcx.client.apublic.common.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Same as the home handler, except read messages without a URL and of type 4
                    // or 5 start the Intent held in the intent field, then finish the host
                    // activity. Type 4 first adds the stroke id. Other types without a URL do
                    // nothing.
                    int is_readed = mOrderList.get(position).getIs_readed();
                    if (is_readed==0){
                        mPresenter.readmessage(position,mOrderList.get(position).getId(), mOrderList.get(position).getContent()
                                , mOrderList.get(position).getCreated_at(),mOrderList.get(position).getType());
                    }else{
                        if (!StringUtils.isEmpty(mOrderList.get(position).getUrl())){
                            Intent intent =new Intent(getActivity(), AboutAty.class);
                            intent.putExtra("url",mOrderList.get(position).getUrl());
                            intent.putExtra("type",200);
                            startActivity(intent);
                        } else if(mOrderList.get(position).getType()==4){
                            MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean= mOrderList.get(position).getStroke_info();
                            intent.putExtra("driver_store_id",bean.getSj_stroke_id());
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }else if (mOrderList.get(position).getType()==5){
                            MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean= mOrderList.get(position).getStroke_info();
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }
                    }

                }
            });
            //系统消息删除
            mAdapter.setOnSystemMessage(new OndeleteItemClickListener() {
                @Override
                public void onItemClick(int messageid,int position) {
                    mPresenter.deleteMessage(messageid,position);
                }
            });
            //首页消息删除
            mAdapter.setOnHomeMessage(new OndeleteItemClickListener() {
                @Override
                public void onItemClick(int messageid,int position) {
                    mPresenter.deleteMessage(messageid,position);
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Load-more stays enabled only while the server reports more pages; a null response turns
        // it off.
        mrlRefresh.setLoadMore(messagessBean != null && messagessBean.getMore() != 0);
    }

    /**
     * Runs after a message is marked read. It opens the message like a click on a read one, but
     * takes type, content and time from the arguments. The position must still point at the same
     * item in mOrderList.
     */
    public void onReadMessageSuccess(int position, String content, long time, int type) {
        if (!StringUtils.isEmpty(mOrderList.get(position).getUrl())){
            Intent intent =new Intent(getActivity(), AboutAty.class);
            intent.putExtra("url",mOrderList.get(position).getUrl());
            intent.putExtra("type",200);
            startActivity(intent);
        }else if(type==4){
                MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean=mOrderList.get(position).getStroke_info();
                intent.putExtra("driver_store_id",bean.getSj_stroke_id());
                getActivity().startActivity(intent);
                getActivity().finish();
        } else if(type==5){
                MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean= mOrderList.get(position).getStroke_info();
                // Logs the stroke's order flag before switching screens.
                Log.i("SystemMessageFragment", "========getIs_order2==: "+bean.getIs_order());
                getActivity().startActivity(intent);
                getActivity().finish();
        } else{
            Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
            intent.putExtra("content", content);
            intent.putExtra("time", time);
            intent.putExtra("imageurl", mOrderList.get(position).getImgurl());
            startActivity(intent);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null.
        ButterKnife.unbind(this);
        // The next view makes a new list, so it gets a new adapter for it.
        mAdapter = null;
    }

    public void deleteMessageSuccess(int position) {
        // Removing shifts every later item up by one, so positions held from before the delete no
        // longer match the same items.
        mOrderList.remove(position);
        mAdapter.notifyDataSetChanged();
    }
}
