/*
 * Lists the driver's cars page by page, with pull-to-refresh, load-more, choosing the car being
 * driven, and an add-car entry. Requests go through MyCarPresenter with mPage. The public
 * callbacks take the results, and onSucceed or onError ends the refresh animation that mPage
 * points to. Page 1 replaces mMycarList and later pages append to it. The adapter is built over
 * mMycarList and is told of each change through notifyDataSetChanged.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.ezcx.client.apublic.model.entity.ExpressMycarBean;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.adapter.MyCarAdapter;
import cn.seldenor.ezcx.qunaerdriver.presenter.MyCarPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyCarAty extends BaseActivity<MyCarAty, MyCarPresenter> implements View.OnClickListener {

    @Bind(R.id.rv_order)
    SwipeMenuRecyclerView rvOrder;

    @Bind(R.id.mrl_refresh)
    MaterialRefreshLayout mrlRefresh;
    @Bind(R.id.add_mycar)
    TextView addMycar;
    private MyCarAdapter mMyCarAdapter;
    private List<ExpressMycarBean.DataBean.CarsBean> mMycarList = new ArrayList<>();
    /**
     * Page to request next, starting at 1; it also decides which animation onRefreshComplete
     * stops.
     */
    private int mPage = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes the reply replace the list, so returning from the add-car
        // screen shows fresh data.
        mPage = 1;
        //请求我的车辆
        mPresenter.Getmycar(mPage);
    }

    @Override
    protected void initData() {
        super.initData();
        addMycar.setOnClickListener(this);
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Each row gets a single right-side swipe item: a delete icon 120 wide that fills
                // the row's height.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getBaseContext())
                        .setBackgroundDrawable(R.drawable.selector_red)
                        .setImage(R.mipmap.ic_delete)
                        .setWidth(120)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        rvOrder.setSwipeMenuCreator(swipeMenuCreator);
        rvOrder.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(final Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                // Both dialog buttons close the swiped row's menu and then dismiss the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(MyCarAty.this);
                builder.setMessage("你确定删除该常用路线吗");

                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeable.smoothCloseMenu();
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeable.smoothCloseMenu();
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();

            }
        });
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-to-refresh drops the current list and starts again from page 1. The
                // adapter is told, so no scroll binds a row of the emptied list.
                mPage = 1;
                mMycarList.clear();
                if (mMyCarAdapter != null) {
                    mMyCarAdapter.notifyDataSetChanged();
                }
                //请求我的车辆
                mPresenter.Getmycar(mPage);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // An empty list keeps mPage at 1, so load-more asks for the first page again
                // instead of skipping it. For example, with rows shown and mPage at 2, the request
                // is for page 3.
                if (mMycarList.size() > 0) {
                    mPage++;
                }
                //请求我的车辆
                mPresenter.Getmycar(mPage);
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
    }


    private void onRefreshComplete() {
        // mPage 1 means the request came from resume or pull-to-refresh, so the top animation
        // stops; any higher page stops the load-more footer.
        if (mPage == 1) {
            mrlRefresh.finishRefresh();
        } else {
            mrlRefresh.finishRefreshLoadMore();
        }
    }

    @Override
    protected MyCarPresenter initPresenter() {
        return new MyCarPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mycar;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    public void onMycarSuccess(ExpressMycarBean.DataBean result) {
        // Page 1 replaces the old rows, while a reply for page 3 appends to what pages 1 and 2
        // loaded.
        if (mPage == 1) {
            mMycarList.clear();
        }
        if (result.getCars() != null && result.getCars().size() > 0) {

            mMycarList.addAll(result.getCars());
        }

        // The layout manager, divider and adapter are set only on the first reply, since adding
        // the decoration again would stack dividers. Later replies just notify.
        if (mMyCarAdapter == null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
            mMyCarAdapter = new MyCarAdapter(this, mMycarList);
            rvOrder.setAdapter(mMyCarAdapter);
        } else {
            mMyCarAdapter.notifyDataSetChanged();
        }

        // A getMore of 0 turns load-more off; any other value keeps it on.
        mrlRefresh.setLoadMore(result.getMore() != 0);
    }


    /**
     * The car list request failed: a load-more steps the page back, so the next one asks for the
     * same page. Called after onError, which still reads the failed page.
     */
    public void onMycarError() {
        // The page never drops below 1, so a failed first load retries page 1.
        if (mPage > 1) {
            mPage--;
        }
    }

    public void refrash(int position) {
        // Sends the row's car id together with its position so the success callback can mark that
        // row.
        mPresenter.Selectmycar(mMycarList.get(position).getCar_id(), position);
    }

    public void onSelectMycarSuccess(int position) {
        // Clears the flags on every car first, so only the row at position ends up checked with
        // driver set to 1.
        for (int i = 0; i < mMycarList.size(); i++) {
            mMycarList.get(i).setCheck(false);
            mMycarList.get(i).setDriver(0);
        }
        mMycarList.get(position).setCheck(true);
        mMycarList.get(position).setDriver(1);
        mMyCarAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_mycar:
                // No result is awaited here; onResume reloads page 1 when this screen returns.
                Intent intent = new Intent(this, DriverAuthNext2Aty.class);
                intent.putExtra("from","myCar");
                startActivity(intent);

                break;
        }

    }
}
