/*
 * Lets the driver cancel an order with a reason. Three radio buttons set mReason to the text of
 * the checked button. Commit sends that text with the order id from the intent to the presenter.
 * Two success callbacks follow. onCancelOrderSuccess broadcasts "DriverCancelorder" and removes
 * this screen, the stroke order screen and the order detail screen from ActivityController.
 * onCommitReasonSuccess shows a toast, sends the same broadcast and closes only this screen.
 */
package cn.seldenor.master.specialtrain.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.thirdlibrary.router.Router;
import cn.seldenor.master.specialtrain.R;
import cn.seldenor.master.specialtrain.presenter.DriverCancelOrderPresenter;

public class SpecialDriverCancelOrderActivity extends BaseActivity<SpecialDriverCancelOrderActivity, DriverCancelOrderPresenter> implements View.OnClickListener {
    private HeadLayout mHlHead;
    private TextView mTvCancelDesc;
    private RadioGroup mRgReason;
    private RadioButton mRbReasonOne;
    private RadioButton mRbReasonTwo;
    private RadioButton mRbReasonThree;
    private TextView mTvCommit;
    private static final String PARAM_ORDER_ID = "orderId";
    /**
     * The label text of the chosen button is what gets sent, so renaming a button in the layout
     * changes the submitted reason.
     */
    private String mReason;

    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, SpecialDriverCancelOrderActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected DriverCancelOrderPresenter initPresenter() {
        return new DriverCancelOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.special_activity_driver_cancel_order;
    }

    @Override
    protected void initView() {
        mHlHead = findViewById(R.id.hl_head);
        mTvCancelDesc = findViewById(R.id.tv_cancel_desc);
        mRgReason = findViewById(R.id.rg_reason);
        mRbReasonOne = findViewById(R.id.rb_reason_one);
        mRbReasonTwo = findViewById(R.id.rb_reason_two);
        mRbReasonThree = findViewById(R.id.rb_reason_three);
        mTvCommit = findViewById(R.id.tv_commit);

        // Set by hand because the check below runs before the listener is attached, so the
        // listener does not see that first selection.
        mReason = mRbReasonOne.getText().toString();
        mRgReason.check(mRbReasonOne.getId());

        mRgReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // An unknown checked id leaves the previous reason in place.
                if (checkedId == mRbReasonOne.getId()) {
                    mReason = mRbReasonOne.getText().toString();
                } else if (checkedId == mRbReasonTwo.getId()) {
                    mReason = mRbReasonTwo.getText().toString();
                } else if (checkedId == mRbReasonThree.getId()) {
                    mReason = mRbReasonThree.getText().toString();
                }
            }
        });

        mTvCommit.setOnClickListener(this);

        mHlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {

                // The header's right-hand text opens the screen routed as app.AboutAty with type
                // 9.
                Intent intent = (Intent) Router.invoke(SpecialDriverCancelOrderActivity.this, "activity://app.AboutAty");
                intent.putExtra("type", 9);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        String promptTitle = getString(R.string.please_commit_the_reason_of_cancel);
        String promptContent = getString(R.string.driver_cancel_order_prompt);
        // The title and the prompt are joined by a newline, and only the title part is given the
        // black, size-14 styling.
        mTvCancelDesc.setText(SpannableUtil.changePartText(this, 3, R.color.black, 14, promptTitle + "\n" + promptContent, new String[]{promptTitle}));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_commit) {
            // The id is read from the intent on every tap. A missing extra sends 0.
            mPresenter.cancelOrder(getIntent().getIntExtra(PARAM_ORDER_ID, 0), mReason);
        }
    }

    public void onCancelOrderSuccess() {
        //司机取消订单成功
        sendBroadcast(new Intent("DriverCancelorder"));
        // The three class names listed are taken off ActivityController's list, this screen
        // included.
        ActivityController.removeActivity(SpecialDriverCancelOrderActivity.class.getName(),
                SpecialStrokeOrderActivity.class.getName(), SpecialOrderDetailActivity.class.getName());
    }

    public void onCommitReasonSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), "提交成功");
        sendBroadcast(new Intent("DriverCancelorder"));
        // Unlike a successful cancel, this closes only this screen after the broadcast.
        finish();
    }
}
