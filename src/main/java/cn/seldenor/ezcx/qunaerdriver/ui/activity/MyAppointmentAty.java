/*
 * Lists the driver's appointment orders with pull-to-refresh and paged load-more. Each resume and
 * each pull-down clears the list and asks the presenter for page 1, and load-more asks for the
 * next page. AppointmentSuccess appends a page's orders, builds the adapter on the first response
 * and only notifies it after that. It enables load-more only while the response reports more.
 * onSucceed and onError both end the spinner, and onError also steps a failed page back.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.ezcx.client.apublic.model.entity.AppointmentBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.adapter.MyApointmentAdapter;
import cn.seldenor.ezcx.qunaerdriver.presenter.MyAppointmentPresenter;
import cn.seldenor.master.specialtrain.ui.activity.SpecialOrderDetailActivity;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyAppointmentAty extends BaseActivity<MyAppointmentAty, MyAppointmentPresenter> {

    /**
     * mPage is the last page requested and starts at 1. Refresh and resume reset it to 1,
     * load-more raises it, and onError lowers it after a failure past page 1.
     */
    private int mPage = 1;
    @Bind(R.id.rv_order)
    RecyclerView rvOrder;
    @Bind(R.id.mrl_refresh)
    MaterialRefreshLayout mrlRefresh;
    private MyApointmentAdapter mAdapter;
    /**
     * Holds the orders of every page loaded since the last reset. It is the list given to the
     * adapter and read by the item click.
     */
    private List<AppointmentBean.DataBean.OrdersBean> mOrderList = new ArrayList<>();

    @Override
    protected MyAppointmentPresenter initPresenter() {
        return new MyAppointmentPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_route;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.mine_center_my_appointment, "", false, 0, null);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh restarts at page 1 and empties the list first, because responses are
                // appended. The adapter is told, so no row reads the emptied list.
                mPage = 1;
                mOrderList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mPresenter.Appointment(mPage);

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // An empty list means nothing has loaded yet, so load-more asks for page 1 again
                // instead of jumping to page 2.
                if (mOrderList.size() > 0) {
                    mPage++;
                }
                mPresenter.Appointment(mPage);
            }
        });
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        // A successful load ends whichever indicator mPage points to.
        onRefreshComplete();
    }

    @Override
    public void onError() {
        super.onError();
        // onRefreshComplete runs before the page is stepped back, so a failed page 2 ends the
        // load-more indicator, not the pull-down one.
        onRefreshComplete();
        // A failed load-more steps the page back, so the next one asks for the same page.
        if (mPage > 1) {
            mPage--;
        }
    }

    private void onRefreshComplete() {
        // The indicator to stop is chosen from mPage: page 1 means a pull-down or first load, and
        // any later page means a load-more.
        if (mPage == 1) {
            mrlRefresh.finishRefresh();
        } else {
            mrlRefresh.finishRefreshLoadMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //进入预约列表清空
        mPage = 1;
        mOrderList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // onResume also runs right after onCreate, so this is the first load too, and coming back
        // from a detail screen reloads from page 1.
        mPresenter.Appointment(mPage);
    }

    public void AppointmentSuccess(AppointmentBean.DataBean data) {
        // A null data or an empty order list adds nothing, but it still reaches the adapter and
        // load-more steps below.
        if (data != null) {
            if (data.getOrders().size() > 0) {
                mOrderList.addAll(data.getOrders());
            }
        }
        // The layout manager, divider and adapter are set up only on the first response, because
        // adding the divider again on later responses would stack extra dividers.
        if (mAdapter == null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
            mAdapter = new MyApointmentAdapter(this, mOrderList, R.layout.item_taxi_appointment2);
            rvOrder.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                    // The detail screen is started from the activity that ActivityController
                    // reports as current, not from this one directly.
                    Activity act = ActivityController.getCurrActivity();
                    // 仅专车订单可查看详情
                    if (mOrderList.get(position).getService_type() == 3) {
                        SpecialOrderDetailActivity.actionStart(act, mOrderList.get(position).getStroke_id());
                    }
                }

            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Load-more stays on only while data is non-null and its more flag is nonzero. For
        // example, more = 0 on the last page turns it off.
        mrlRefresh.setLoadMore(data != null && data.getMore() != 0);


    }

}
