/*
 * Shows the driver's route list page by page, with pull-to-refresh and load-more. Each onResume
 * and each pull restarts at page 1, while load-more asks for the next page. The presenter answers
 * through GetrouteListSuccess, or through onSucceed or onError, which stop the matching spinner.
 * mPage is the shared state: it decides which page to request, whether results replace or extend
 * mOrderList, and which spinner to finish. Tapping a chartered order opens its detail screen or
 * its finished-evaluation screen.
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
import cn.seldenor.ezcx.client.apublic.model.entity.StrokeEntity;
import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.adapter.MyOrderAdapter;
import cn.seldenor.ezcx.qunaerdriver.presenter.MyRoutePresenter;
import cn.seldenor.master.specialtrain.ui.activity.SpecialEvaluateFinishAty;
import cn.seldenor.master.specialtrain.ui.activity.SpecialOrderDetailActivity;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyRouteAty extends BaseActivity<MyRouteAty, MyRoutePresenter> {

    @Bind(R.id.rv_order)
    RecyclerView rvOrder;
    @Bind(R.id.mrl_refresh)
    MaterialRefreshLayout mrlRefresh;
    /**
     * Page to request next; 1 means a fresh load, and larger values are load-more pages.
     */
    private int mPage = 1;
    private MyOrderAdapter mAdapter;
    /**
     * Rows behind the adapter, built up across pages; the adapter is handed this same list at
     * creation.
     */
    private List<StrokeEntity.DataBean.StrokesBean> mOrderList = new ArrayList<>();

    @Override
    protected MyRoutePresenter initPresenter() {
        return new MyRoutePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_route;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.mine_center_my_schedule, "", false, 0, null);


        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                mPresenter.GetRouteList(mPage);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // With an empty list the page is not advanced, so load-more asks for page 1 again
                // instead of skipping ahead.
                if (mOrderList.size() > 0) {
                    mPage++;
                }
                mPresenter.GetRouteList(mPage);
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
        // A failed load-more steps the page back, so the next one asks for the same page.
        if (mPage > 1) {
            mPage--;
        }
    }

    /**
     * 刷新完成
     */
    private void onRefreshComplete() {
        // The page value tells which gesture started the request: page 1 came from a pull or from
        // onResume, and higher pages came from load-more.
        if (mPage == 1) {
            mrlRefresh.finishRefresh();
        } else {
            mrlRefresh.finishRefreshLoadMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 1, which replaces the list on success.
        mPage = 1;
        mPresenter.GetRouteList(mPage);
    }

    public void GetrouteListSuccess(StrokeEntity.DataBean dataBean) {
        // Page 1 replaces the list and later pages append to it. Example: page 2 with 10 strokes,
        // after a first page of 10, leaves 20 rows.
        if (mPage == 1) {
            mOrderList.clear();
        }
        if (dataBean != null && dataBean.getStrokes().size() > 0) {
            mOrderList.addAll(dataBean.getStrokes());
        }
        // The layout manager, divider, adapter and click listener are set up once, on the first
        // result; later results only notify the adapter that the shared list changed.
        if (mAdapter == null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
            mAdapter = new MyOrderAdapter(this, mOrderList, R.layout.item_route);
            rvOrder.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerViewHolder holder, int position) {
                    Activity currActivity = ActivityController.getCurrActivity();
                    // 只处理包车单（service_type 为 3）
                    if (mOrderList.get(position).getService_type() == 3) {
                        // is_start 1 or 2 opens the order detail. With 3, is_all_comment picks
                        // between the finished-evaluation screen and the detail. Any other
                        // is_start value does nothing.
                        if (mOrderList.get(position).getIs_start() == 1 ||
                                mOrderList.get(position).getIs_start() == 2) {
                            SpecialOrderDetailActivity.actionStart(currActivity, mOrderList.get(position).getStroke_id());
                        } else if (mOrderList.get(position).getIs_start() == 3) {
                            if (mOrderList.get(position).getIs_all_comment() == 1) { // 包车完成并已评价
                                SpecialEvaluateFinishAty.actionStart(MyRouteAty.this,
                                        mOrderList.get(position).getStroke_id(), 10);
                            } else { // 包车完成但未评价
                                SpecialOrderDetailActivity.actionStart(currActivity, mOrderList.get(position).getStroke_id());
                            }
                        }
                    }
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Load-more stays enabled only while the response reports getMore as nonzero; a null
        // response disables it.
        mrlRefresh.setLoadMore(dataBean != null && dataBean.getMore() != 0 ? true : false);
    }
}
