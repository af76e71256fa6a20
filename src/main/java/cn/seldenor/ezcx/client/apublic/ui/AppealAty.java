/*
 * Appeal screen: the user picks one of four reasons and submits it through AppealPresenter.
 * initView finds the views, checks the first reason and keeps the checked button's label in
 * mComplain. initData sets the title from the stored is_driver flag and reads user_id and order_id
 * from the launching intent. onClick sends those ids, the flag and the label. onComplainSuccess
 * shows a toast and closes the screen.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.presenter.AppealPresenter;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

/**
 * 申诉页面
 */

public class AppealAty extends BaseActivity<AppealAty, AppealPresenter> implements View.OnClickListener{
    HeadLayout hlHead;
    TextView tvComplainDesc;
    RadioButton rbComplainOne;
    RadioButton rbComplainTwo;
    RadioButton rbComplainThree;
    RadioButton rbComplainFour;
    RadioGroup rgComplain;
    TextView tvComplainCommit;
    /**
     * Holds the text of the checked button, not its id, so the presenter receives the label shown
     * on screen.
     */
    private String mComplain;
    int user_id;
    int order_id;

    @Override
    protected void initView() {
        super.initView();
        hlHead = (HeadLayout) findViewById(R.id.hl_head);
        tvComplainDesc = (TextView) findViewById(R.id.tv_complain_desc);
        rbComplainOne = (RadioButton) findViewById(R.id.rb_complain_one);
        rbComplainTwo = (RadioButton) findViewById(R.id.rb_complain_two);
        rbComplainThree = (RadioButton) findViewById(R.id.rb_complain_three);
        rbComplainFour = (RadioButton) findViewById(R.id.rb_complain_four);
        rgComplain = (RadioGroup) findViewById(R.id.rg_complain);
        tvComplainCommit = (TextView) findViewById(R.id.tv_complain_commit);
        tvComplainCommit.setOnClickListener(this);
        // Passes the full hint together with, in the array, the part after the heading, plus
        // gray_999 and size 13.
        tvComplainDesc.setText(SpannableUtil.changePartText(this, 3, R.color.gray_999, 13,
                "温馨提示\n平台为了公平公正，客服回访时请提供相\n应证据（如通话录音，聊天信息等）",
                new String[]{"平台为了公平公正，客服回访时请提供相\n应证据（如通话录音，聊天信息等）"}));
        mComplain = rbComplainOne.getText().toString();
        // The group is checked before the listener is attached, so the listener does not fire for
        // this first check; that is why mComplain is set by hand just above.
        rgComplain.check(rbComplainOne.getId());
        rgComplain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == rbComplainOne.getId()) {
                    mComplain = rbComplainOne.getText().toString();
                } else if (checkedId == rbComplainTwo.getId()) {
                    mComplain = rbComplainTwo.getText().toString();
                } else if (checkedId == rbComplainThree.getId()) {
                    mComplain = rbComplainThree.getText().toString();
                } else if (checkedId == rbComplainFour.getId()) {
                    mComplain = rbComplainFour.getText().toString();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        int authType = (int) SPUtils.get(getBaseContext(), "is_driver", 0);
        // Flag 0 gives the title "appeal against driver"; any other value gives "appeal against
        // passenger".
        if (authType == 0) {
            hlHead.setTitle("申诉司机");
        } else {
            hlHead.setTitle("申诉乘客");
        }
        // A missing extra gives 0, and that 0 is sent to the presenter as is.
        user_id = getIntent().getIntExtra("user_id", 0);
        order_id = getIntent().getIntExtra("order_id", 0);
    }

    @Override
    protected AppealPresenter initPresenter() {
        return new AppealPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_appeal;
    }

    public void onComplainSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), "申诉成功！");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife binds here, but every view this class uses is found by hand in initView.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_complain_commit) {
            // The flag is read again at click time, so the value sent is the one stored at
            // submission.
            mPresenter.appeal(this.user_id,this.order_id,(int) SPUtils.get(getBaseContext(), "is_driver", 0),mComplain);
        }
    }
}
