/*
 * Paged bill list: initData loads page 1 through the presenter, pull-down refresh reloads page 1,
 * and load-more asks for the next page. Results arrive in GettransactionrecordListSuccess, which
 * replaces or extends mOrderList, builds the RecyclerView adapter on the first result and only
 * notifies it after that. onSucceed and onError both go through onRefreshComplete, which stops the
 * spinner that mPage points at. Tapping a row passes that record's fields as extras to
 * IncomeDetailedAty.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.ezcx.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.adapter.TransactionRecordAdapter;
import cn.seldenor.ezcx.qunaerdriver.presenter.IncomeAndExpensesPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单明细：全部收入、支出和提现记录，下拉刷新、上拉加载更多；点击一条进入账单详情。
 */
public class IncomeAndExpensesAty extends BaseActivity<IncomeAndExpensesAty, IncomeAndExpensesPresenter> {

    RecyclerView rvBill;
    MaterialRefreshLayout mrlRefresh;
    /**
     * Page to request, starting at 1. A value of 1 also marks the current request as a refresh,
     * which decides whether results replace the list and which spinner is stopped.
     */
    private int mPage = 1;
    private TransactionRecordAdapter mAdapter;
    /**
     * The adapter is built on this same list object, so the clear and addAll calls below change
     * what it shows; assigning a new list here would detach it from the adapter.
     */
    private List<TransactionRecordBean.DataBean.AccountsBean> mOrderList = new ArrayList<>();

    @Override
    protected IncomeAndExpensesPresenter initPresenter() {
        return new IncomeAndExpensesPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_income_expenses;
    }

    @Override
    protected void initView() {
        rvBill = (RecyclerView) findViewById(R.id.rv_bill);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.bill_detailed, "", false, 0, null);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                mPresenter.GettransactionrecordList(mPage);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page only advances when rows are already loaded. With an empty list,
                // load-more asks for page 1 again, and because mPage stays 1 the reply replaces
                // the list.
                if (mOrderList.size() > 0) {
                    mPage++;
                }
                mPresenter.GettransactionrecordList(mPage);
            }
        });
        mPresenter.GettransactionrecordList(mPage);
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
        // Page 1 means the request came from the first load or a pull-down, so the refresh spinner
        // is stopped; any other page stops the load-more spinner.
        if (mPage == 1) {
            mrlRefresh.finishRefresh();
        } else {
            mrlRefresh.finishRefreshLoadMore();
        }
    }

    public void GettransactionrecordListSuccess(TransactionRecordBean.DataBean dataBean) {
        if (mPage == 1) {
            // A page-1 result replaces the list and later pages append, e.g. 10 rows from page 1
            // plus 10 from page 2 give 20 rows.
            mOrderList.clear();
        }
        if (dataBean.getAccounts() != null) {
            mOrderList.addAll(dataBean.getAccounts());
        }
        // Layout manager, divider and adapter are set up once, on the first result, so the divider
        // decoration is not added again on later pages.
        if (mAdapter == null) {
            rvBill.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvBill.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
            mAdapter = new TransactionRecordAdapter(this, mOrderList, R.layout.transaction_record_item);
            rvBill.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                    // The position indexes mOrderList directly, which matches the adapter's rows
                    // because both use the same list.
                    TransactionRecordBean.DataBean.AccountsBean bean = mOrderList.get(position);
                    Intent intent = new Intent(IncomeAndExpensesAty.this, IncomeDetailedAty.class);
                    intent.putExtra("created_at", bean.getCreated_at());
                    intent.putExtra("type", bean.getType());
                    intent.putExtra("title", bean.getTitle());
                    intent.putExtra("amount", bean.getAmount());
                    intent.putExtra("order_sn", bean.getOrder_sn());
                    startActivity(intent);
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // A nonzero more flag keeps load-more enabled; 0 turns it off so no request is made past
        // the last page.
        mrlRefresh.setLoadMore(dataBean.getMore() != 0);
    }
}
