/*
 * Lets the user choose how orders reach them and when, then sends that choice through the
 * presenter. onCreate reads the stored mode, time mode and start and end times from the logged-in
 * user and draws the matching tabs. Clicks change the mode and state fields and the two times,
 * which stay only in this activity until a commit button passes all four to setCommit. A separate
 * list of send-order locations is loaded by the presenter and shown in the RecyclerView. Tapping
 * an item asks the presenter to delete it, and adding one goes through the address screen, after
 * which the list is reloaded.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderLocationBean;
import cn.seldenor.ezcx.client.apublic.ui.SelectAddressActivity;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.TimeUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.adapter.OrderModeAdapter;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.presenter.OrderModePresenter;
import cn.seldenor.ezcx.thirdlibrary.pickview.TimePickerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 接单设置
 */
public class OrderModeSettingActivity extends BaseActivity<OrderModeSettingActivity, OrderModePresenter> {
    /**
     * Filled in by the generated binder from the layout; they stay null until binding has run, and
     * again after unbinding.
     */
    @Bind(R.id.tv_pai_xian)
    TextView tvPaiXian;
    @Bind(R.id.ll_send_orders)
    LinearLayout llSendOrders;
    @Bind(R.id.tv_qiang_xian)
    TextView tvQiangXian;
    @Bind(R.id.ll_grab_orders)
    LinearLayout llGrabOrders;
    @Bind(R.id.tv_mode_current_time)
    TextView tvModeCurrentTime;
    @Bind(R.id.tv_mode_subscribe)
    TextView tvModeSubscribe;
    @Bind(R.id.tv_mode_complete)
    TextView tvModeComplete;
    @Bind(R.id.tv_input_limit)
    TextView tvInputLimit;
    @Bind(R.id.rv_mode)
    RecyclerView rvMode;
    @Bind(R.id.ll_current_time)
    LinearLayout llCurrentTime;
    @Bind(R.id.tv_subscribe_start)
    TextView tvSubscribeStart;
    @Bind(R.id.tv_subscribe_end)
    TextView tvSubscribeEnd;
    @Bind(R.id.ll_subscribe)
    LinearLayout llSubscribe;
    @Bind(R.id.tv_commit)
    TextView tvCommit;
    @Bind(R.id.ll_mode)
    LinearLayout llMode;
    @Bind(R.id.tv_mode_commit)
    TextView tvModeCommit;

    @Bind(R.id.iv_back)
    ImageView ivBack;
    /**
     * Request code sent with the address screen; onActivityResult reloads only for this code
     * together with the address result code.
     */
    private static int REQUEST_SELECT_START = 2;
    /**
     * The same list object is handed to the adapter, so every change here must be followed by a
     * notify call for the list to redraw.
     */
    private List<OrderLocationBean.DataBean.SendOrderLocationBean> mOrderList;
    private OrderModeAdapter mAdapter;
    private TimePickerView mTimePickerWindow;
    /** The field the open time picker writes: 1 start, 2 end. */
    private int mPickerType;
    /**
     * Starts at 1 but is replaced in onCreate from the stored order mode; any value other than 0
     * is drawn as dispatch mode.
     */
    int mode = 1;//1派单  0抢单
    /**
     * Also replaced in onCreate; a stored value outside 1 to 3 leaves the three tabs and both rows
     * as the layout defines them.
     */
    int state = 1;//1当前时间  2预约  3完成
    /**
     * Times are in seconds, not milliseconds: a Date of 90,500 ms gives 90. Both start at screen
     * creation time, take the stored times in onCreate and change through the time picker.
     */
    long starttime = new Date().getTime() / 1000;
    long endtime = new Date().getTime() / 1000;
    @Bind(R.id.vvv)
    LinearLayout vvv;

    /**
     * Launch extra; "Sub" hides the vvv container, and any other value or none shows it.
     */
    String from;

    /**
     * Reads the stored settings before any click, so the first commit sends them unchanged if the
     * user touches nothing. It expects the user bean and its order mode to be present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mOrderList = new ArrayList<>();
        mode = App.getUserBean().getOrder_mode().getOrder_type();
        state = App.getUserBean().getOrder_mode().getType();


        from = getIntent().getStringExtra("from");
        if ("Sub".equals(from)) {
            vvv.setVisibility(View.GONE);
        } else {
            vvv.setVisibility(View.VISIBLE);
        }
        // Grab mode hides the whole time-mode block, while both branches keep the commit button
        // visible.
        if (mode == 0) {
            tvPaiXian.setBackgroundResource(R.color.eeeeee);
            tvQiangXian.setBackgroundResource(R.color.black);
            llMode.setVisibility(View.GONE);
            tvModeCommit.setVisibility(View.VISIBLE);
        } else {
            tvPaiXian.setBackgroundResource(R.color.black);
            tvQiangXian.setBackgroundResource(R.color.eeeeee);
            llMode.setVisibility(View.VISIBLE);
            tvModeCommit.setVisibility(View.VISIBLE);
            // Current time shows only the current-time row, reservation only the start and end
            // row, and state 3 shows both rows.
            if (state == 1) {
                llCurrentTime.setVisibility(View.VISIBLE);
                llSubscribe.setVisibility(View.GONE);
                tvModeCurrentTime.setBackgroundResource(R.drawable.shape_corner_mode_on);
                tvModeSubscribe.setBackground(null);
                tvModeComplete.setBackground(null);
            } else if (state == 2) {
                llCurrentTime.setVisibility(View.GONE);
                llSubscribe.setVisibility(View.VISIBLE);
                tvModeCurrentTime.setBackground(null);
                tvModeSubscribe.setBackgroundResource(R.drawable.shape_corner_mode_on);
                tvModeComplete.setBackground(null);
            } else if (state == 3) {
                llCurrentTime.setVisibility(View.VISIBLE);
                llSubscribe.setVisibility(View.VISIBLE);
                tvModeCurrentTime.setBackground(null);
                tvModeComplete.setBackgroundResource(R.drawable.shape_corner_mode_on);
                tvModeSubscribe.setBackground(null);
            }
        }

        // A stored time of 0 counts as unset, so the screen's creation time is shown and sent
        // instead. A stored time is shown and also sent, unless the picker changes it.
        if (App.getUserBean().getOrder_mode().getStart_time() == 0) {
            tvSubscribeStart.setText(TimeUtil.formatDate2(starttime));
        } else {
            starttime = App.getUserBean().getOrder_mode().getStart_time();
            tvSubscribeStart.setText(TimeUtil.formatDate2(App.getUserBean().getOrder_mode().getStart_time()));
        }

        if (App.getUserBean().getOrder_mode().getEnd_time() == 0) {
            tvSubscribeEnd.setText(TimeUtil.formatDate2(endtime));
        } else {
            endtime = App.getUserBean().getOrder_mode().getEnd_time();
            tvSubscribeEnd.setText(TimeUtil.formatDate2(App.getUserBean().getOrder_mode().getEnd_time()));
        }


    }

    /**
     * Shows the month-day-hour-minute picker for the start time (type 1) or end time (type 2). The
     * picker is built on first use and opened at the present moment. Its one listener writes the
     * text and the seconds value of whichever field mPickerType names.
     */
    private void initTimePicker(final int type) {//1开始时间  2结束时间
        // The listener reads mPickerType, so a picker dismissed without a selection and reused
        // writes the field now requested. The picker is also cleared after a selection.
        mPickerType = type;
        if (mTimePickerWindow == null) {
            mTimePickerWindow = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
            //默认设置为当前时间
            mTimePickerWindow.setTime(new Date(), 1);
            //设置回调
            mTimePickerWindow.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) throws ParseException {
                    if (mPickerType == 1) {
                        tvSubscribeStart.setText(TimeUtil.formatDate2(date));
                        starttime = date.getTime() / 1000;
                        // Dropping the reference makes the next request build a fresh picker,
                        // opened at the present time again rather than at the last choice.
                        mTimePickerWindow = null;
                    } else if (mPickerType == 2) {
                        tvSubscribeEnd.setText(TimeUtil.formatDate2(date));
                        endtime = date.getTime() / 1000;
                        mTimePickerWindow = null;
                    }
                }
            });
        }
        mTimePickerWindow.show();
    }


    @Override
    protected OrderModePresenter initPresenter() {
        return new OrderModePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_mode_setting;
    }

    /**
     * Asks the presenter for the location list once the base class initialises data.
     */
    @Override
    protected void initData() {
        super.initData();
        mPresenter.getSendOrderLocation();
    }

    /**
     * Shows the add-location button while fewer than three locations exist: a size of 2 shows it,
     * and 3 or more hides it, which caps how many the user can add from here.
     */
    private void SelectVisi(int listsize) {
        if (listsize < 3) {
            tvInputLimit.setVisibility(View.VISIBLE);
        } else {
            tvInputLimit.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the screen; nothing is passed back to the caller.
     */
    public void getCommit() {
        finish();
    }

    /**
     * Removes the entry with this id from the shared list, then redraws the list and updates the
     * add button from the new size.
     */
    public void DeleteLocationSuccess(int id) {
        for (int i = 0; i < mOrderList.size(); i++) {
            if (mOrderList.get(i).getId() == id) {
                mOrderList.remove(i);
            }
        }
        mAdapter.notifyDataSetChanged();
        SelectVisi(mOrderList.size());
    }

    /**
     * Replaces the list contents with the loaded locations. A null result counts as zero for the
     * add button, empties the list and changes nothing else; an empty list hides the RecyclerView.
     */
    public void onGetSendOrderLocationSuccess(List<OrderLocationBean.DataBean.SendOrderLocationBean> sendOrderLocationBeen) {
        mOrderList.clear();
        SelectVisi(sendOrderLocationBeen == null ? 0 : sendOrderLocationBeen.size());
        if (sendOrderLocationBeen != null) {
            if (sendOrderLocationBeen.size() == 0) {
                rvMode.setVisibility(View.GONE);
            } else {
                rvMode.setVisibility(View.VISIBLE);
            }
            mOrderList.addAll(sendOrderLocationBeen);
            // The adapter, layout manager and item listener are set up on the first non-null
            // result only; later loads reuse them and just notify.
            if (mAdapter == null) {
                mAdapter = new OrderModeAdapter(getBaseContext(), mOrderList, R.layout.item_mode_setting_list);
                rvMode.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvMode.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                        // Tapping an item sends the id at that position to the presenter for
                        // deletion; the list itself is not changed here, and DeleteLocationSuccess
                        // removes the entry.
                        mPresenter.DeleteLocation(mOrderList.get(position).getId());
                    }

                });
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * One handler for every clickable view, told apart by id. Tab clicks change only mode or state
     * and how the tabs are drawn; nothing is sent until a commit button is pressed.
     */
    @OnClick({R.id.ll_send_orders, R.id.ll_grab_orders, R.id.tv_mode_current_time, R.id.tv_mode_subscribe, R.id.tv_mode_complete, R.id.tv_input_limit, R.id.tv_subscribe_start, R.id.tv_subscribe_end, R.id.tv_commit, R.id.tv_mode_commit, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Switching back to dispatch keeps the previous state, so the time-mode tabs still
            // show what was last chosen.
            case R.id.ll_send_orders:
                mode = 1;
                tvPaiXian.setBackgroundResource(R.color.black);
                tvQiangXian.setBackgroundResource(R.color.eeeeee);
                llMode.setVisibility(View.VISIBLE);
                tvModeCommit.setVisibility(View.VISIBLE);
                break;
            // Grab mode leaves state and both times as they are, and they are still sent on
            // commit.
            case R.id.ll_grab_orders:
                mode = 0;
                tvPaiXian.setBackgroundResource(R.color.eeeeee);
                tvQiangXian.setBackgroundResource(R.color.black);
                llMode.setVisibility(View.GONE);
                tvModeCommit.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_mode_current_time:
                llCurrentTime.setVisibility(View.VISIBLE);
                llSubscribe.setVisibility(View.GONE);
                tvModeCurrentTime.setBackgroundResource(R.drawable.shape_corner_mode_on);
                tvModeSubscribe.setBackground(null);
                tvModeComplete.setBackground(null);
                state = 1;
                break;
            case R.id.tv_mode_subscribe:
                llCurrentTime.setVisibility(View.GONE);
                llSubscribe.setVisibility(View.VISIBLE);
                tvModeCurrentTime.setBackground(null);
                tvModeSubscribe.setBackgroundResource(R.drawable.shape_corner_mode_on);
                tvModeComplete.setBackground(null);
                state = 2;
                break;
            case R.id.tv_mode_complete:
                llCurrentTime.setVisibility(View.VISIBLE);
                llSubscribe.setVisibility(View.VISIBLE);
                tvModeCurrentTime.setBackground(null);
                tvModeComplete.setBackgroundResource(R.drawable.shape_corner_mode_on);
                tvModeSubscribe.setBackground(null);
                state = 3;
                break;
            // Opens the address screen for a result, passing the city stored in preferences, or a
            // fixed default city when none is stored.
            case R.id.tv_input_limit:
                SelectAddressActivity.actionStart(this, 5, (String) SPUtils.get(this, "city", "深圳市"), REQUEST_SELECT_START);
                break;
            case R.id.tv_subscribe_start:
                initTimePicker(1);
                break;
            case R.id.tv_subscribe_end:
                initTimePicker(2);
                break;
            // Both commit buttons send the same four values; the times are sent even in grab or
            // current-time mode.
            case R.id.tv_commit:
                mPresenter.setCommit(mode, state, starttime, endtime);
                break;
            case R.id.tv_mode_commit:
                mPresenter.setCommit(mode, state, starttime, endtime);
                break;
            default:
                break;
        }
    }


    /**
     * Reloads the list after an address was added; any other request or result code, such as a
     * cancelled pick, leaves it as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_START && resultCode == SelectAddressActivity.RESULT_SENDADDRESS) {
            //刷新列表
            mPresenter.getSendOrderLocation();
        }
    }
}
