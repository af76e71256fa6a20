/*
 * Lets the driver rate a passenger after a special-car trip and submit the rating. actionStart
 * passes the passenger's order as an extra plus a stroke id. initData renders the order and builds
 * six selectable tags, while the rating listener set in initView keeps rank and the remark text in
 * step with the stars. On commit, the rank, typed remark and selected tag titles go to the
 * presenter's setEvaluate. setEvaluateSuccess then opens SpecialEvaluateFinishAty for the same
 * stroke id and closes this screen; calling and chatting use the order held in mPassengerStroke.
 */
package cn.seldenor.master.specialtrain.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.ezcx.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.ezcx.thirdlibrary.router.Router;
import cn.seldenor.master.specialtrain.R;
import cn.seldenor.master.specialtrain.adapter.EvaluateGridViewAdapter;
import cn.seldenor.master.specialtrain.bean.EvaluateBean;
import cn.seldenor.master.specialtrain.bean.SpecialPassengerListBean;
import cn.seldenor.master.specialtrain.presenter.EvaluatePresenter;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.tencent.imsdk.TIMConversationType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SpecialEvaluatingAty extends BaseActivity<SpecialEvaluatingAty, EvaluatePresenter> implements View.OnClickListener {
    TextView tvTailvumber, tvStartAddress, tvEndAddress, xinRemark;
    CircleImageView ivAvatar;
    LinearLayout llEvaluate;
    ImageView ivChat, ivTel;
    XLHRatingBar driverXin;
    /**
     * rank starts at 5 to match the five-star text set in initView, and every rating change
     * overwrites it. mStrokeId is only passed on to SpecialEvaluateFinishAty.
     */
    int mStrokeId, rank = 5;
    SpecialPassengerListBean.DataBean mPassengerStroke;
    RecyclerView rvEvaluating;
    Button btnEvaluateCommit;
    EditText etEvaluateRemark;
    /**
     * Tag items in display order; each one's onclick flag marks it as selected, and the adapter,
     * the item-click toggle and the commit loop all use this same list.
     */
    List<EvaluateBean> evaluateBeen = new ArrayList<>();
    private EvaluateGridViewAdapter mAdapter;
    private CustomPopupWindow mShowWindow;

    /**
     * initData reads the order back with getSerializableExtra under the key mPassengerStroke, so
     * the keys here and there must match.
     */
    public static void actionStart(Context context, SpecialPassengerListBean.DataBean mPassengerStroke, int mStrokeId) {
        Intent intent = new Intent(context, SpecialEvaluatingAty.class);
        intent.putExtra("mPassengerStroke", mPassengerStroke);
        intent.putExtra("mStrokeId", mStrokeId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        tvTailvumber = (TextView) findViewById(R.id.iv_name);
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        ivTel = (ImageView) findViewById(R.id.iv_tel);
        ivChat = (ImageView) findViewById(R.id.iv_chat);
        driverXin = (XLHRatingBar) findViewById(R.id.driver_xin);
        xinRemark = (TextView) findViewById(R.id.xin_remark);
        rvEvaluating = (RecyclerView) findViewById(R.id.rv_evaluating);
        etEvaluateRemark = (EditText) findViewById(R.id.et_evaluate_remark);
        btnEvaluateCommit = (Button) findViewById(R.id.btn_evaluate_commit);
        llEvaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
        ivChat.setOnClickListener(this);
        ivTel.setOnClickListener(this);
        btnEvaluateCommit.setOnClickListener(this);


        // The initial text and visible llEvaluate match the default rank of 5, which needs no
        // listener call.
        xinRemark.setText("非常好，期待再次同行");
        llEvaluate.setVisibility(View.VISIBLE);
        //改变相应的文字
        driverXin.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                // Ratings 1 to 3 hide llEvaluate and 4 or 5 show it; any other count updates rank
                // without changing the text or visibility. Hiding does not clear selected tags, so
                // they are still sent on commit.
                rank = countSelected;
                if (countSelected == 1) {
                    xinRemark.setText("非常不好，绝不要再次同行");
                    llEvaluate.setVisibility(View.GONE);
                } else if (countSelected == 2) {
                    xinRemark.setText("不太好，不愿再次同行");
                    llEvaluate.setVisibility(View.GONE);
                } else if (countSelected == 3) {
                    xinRemark.setText("一般，再次同行较勉强");
                    llEvaluate.setVisibility(View.GONE);
                } else if (countSelected == 4) {
                    xinRemark.setText("较好，可以再次同行");
                    llEvaluate.setVisibility(View.VISIBLE);
                } else if (countSelected == 5) {
                    xinRemark.setText("非常好，期待再次同行");
                    llEvaluate.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The order extra is required: every following line dereferences it.
        mPassengerStroke = (SpecialPassengerListBean.DataBean) getIntent().getSerializableExtra("mPassengerStroke");
        mStrokeId = getIntent().getIntExtra("mStrokeId", 0);

        Glide.with(this).load(mPassengerStroke.getAvatar()).transform(new GlideCircleTransformer(this)).skipMemoryCache(true).into(ivAvatar);

        String phone = mPassengerStroke.getMobile();
        // Status below 4 shows phone and chat, and 4 to 7 hides them. A status above 7 keeps the
        // layout's own visibility.
        if (mPassengerStroke.getOrder_status() < 4) {
            //行程中显示电话和聊天
            ivTel.setVisibility(View.VISIBLE);
            ivChat.setVisibility(View.VISIBLE);
        } else if (mPassengerStroke.getOrder_status() >= 4 && mPassengerStroke.getOrder_status() <= 7) {
            //行程结束后隐藏电话和聊天
            ivTel.setVisibility(View.GONE);
            ivChat.setVisibility(View.GONE);
        }
        // Last four characters of the mobile, so 12345678901 shows 8901; fewer than four
        // characters makes substring throw StringIndexOutOfBoundsException.
        tvTailvumber.setText("尾号" + phone.substring(phone.length() - 4, phone.length()));
        tvStartAddress.setText(mPassengerStroke.getOrigin().getAddress());
        tvEndAddress.setText(mPassengerStroke.getDestination().getAddress());

        // Six tags are added in a fixed order, all unselected; their titles are the text that gets
        // submitted.
        EvaluateBean been = new EvaluateBean();
        been.setTitle("文明好乘客");
        been.setOnclick(false);
        evaluateBeen.add(been);
        EvaluateBean been2 = new EvaluateBean();
        been2.setTitle("很有内涵");
        been2.setOnclick(false);
        evaluateBeen.add(been2);
        EvaluateBean been3 = new EvaluateBean();
        been3.setTitle("有为青年");
        been3.setOnclick(false);
        evaluateBeen.add(been3);
        EvaluateBean been4 = new EvaluateBean();
        been4.setTitle("知识渊博");
        been4.setOnclick(false);
        evaluateBeen.add(been4);
        EvaluateBean been5 = new EvaluateBean();
        been5.setTitle("什么都能聊");
        been5.setOnclick(false);
        evaluateBeen.add(been5);
        EvaluateBean been6 = new EvaluateBean();
        been6.setTitle("颜值爆表");
        been6.setOnclick(false);
        evaluateBeen.add(been6);

        rvEvaluating.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new EvaluateGridViewAdapter(this, evaluateBeen, R.layout.special_item_ride_evaluating);
        rvEvaluating.setAdapter(mAdapter);
        // Long clicks do nothing. A tap flips that tag's onclick flag, found by layout position in
        // evaluateBeen, the list the adapter was built on; notifyDataSetChanged then redraws every
        // item.
        rvEvaluating.addOnItemTouchListener(new OnRecyclerItemClickListener(rvEvaluating) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                if (!evaluateBeen.get(vh.getLayoutPosition()).isOnclick()) {
                    evaluateBeen.get(vh.getLayoutPosition()).setOnclick(true);
                } else {
                    evaluateBeen.get(vh.getLayoutPosition()).setOnclick(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_evaluate_commit) {
            // A rank of 0 only shows a toast, and nothing is sent.
            if (rank == 0) {
                ToastSingleUtil.showShort(getBaseContext(), "请选择评价星级");

            } else {
                // Selected titles are joined with commas, and a comma is written only once the
                // builder already holds a title. Picking the first and third tags gives
                // title1,title3, and picking none gives an empty string. SpecialEvaluateFinishAty
                // splits its label on the same separator.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < evaluateBeen.size(); i++) {
                    if (evaluateBeen.get(i).isOnclick()) {
                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        builder.append(evaluateBeen.get(i).getTitle());
                    }

                }
                // The remark is sent as typed and may be empty.
                mPresenter.setEvaluate(mPassengerStroke.getOrder_id(), rank, etEvaluateRemark.getText().toString(), builder.toString());
            }
        } else if (view.getId() == R.id.iv_tel) {
            showCallPassengerWindow();
        } else if (view.getId() == R.id.iv_chat) {
            // The result of Router.invoke is cast to Intent. The extras carry the passenger's
            // mobile as identify, the nickname, and the one-to-one C2C conversation type from the
            // Tencent IM SDK.
            Intent intent = (Intent) Router.invoke(this, "activity://app.ChatActivity");

            intent.putExtra("identify", mPassengerStroke.getMobile()); /*乘客手机号*/
            intent.putExtra("nickName", mPassengerStroke.getNickname()); /*乘客昵称*/
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
        }
    }

    /**
     * Builds the call-confirmation popup once and reuses it on later taps. Confirm dials
     * change_mobile when it is non-empty, otherwise mobile, both read from mPassengerStroke when
     * tapped; close only dismisses.
     */
    private void showCallPassengerWindow() {
        Activity currActivity = ActivityController.getCurrActivity();
        if (mShowWindow == null) {
            mShowWindow = new CustomPopupWindow(currActivity)
                    .setPopLayoutId(R.layout.pop_hint_phone)
                    .create();
            View view = mShowWindow.getContentView();
            view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShowWindow.dismiss();
                    if (!StringUtils.isEmpty(mPassengerStroke.getChange_mobile())) {
                        callMobile2(mPassengerStroke.getChange_mobile());
                    } else {
                        callMobile2(mPassengerStroke.getMobile());
                    }
                }
            });
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShowWindow.dismiss();
                }
            });
        }
        mShowWindow.show();
    }

    @Override
    protected EvaluatePresenter initPresenter() {
        return new EvaluatePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.special_activity_evaluating;
    }


    /**
     * 专车  评价乘客成功
     */
    public void setEvaluateSuccess() {
        // Opens the finish screen with type 0 so its buttons show, then finishes so Back does not
        // return to the submitted form.
        SpecialEvaluateFinishAty.actionStart(SpecialEvaluatingAty.this, mStrokeId, 0);
        finish();
    }
}
