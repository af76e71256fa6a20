/*
 * Complaint screen: the user picks one of up to five reasons, may add a remark, and submits
 * through ComplainPresenter. initView finds the views, checks the first button and follows the
 * checked label in mComplain. initData then replaces the button labels according to the stored
 * is_driver flag. With 0 it shows five driver reasons; otherwise it shows four passenger reasons
 * and hides the fifth button. onClick sends the intent's user_id and order_id, the remark, the
 * flag and the label, and onComplainSuccess shows a toast and finishes.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.presenter.ComplainPresenter;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

/**
 * 投诉页面
 */

public class ComplainAty extends BaseActivity<ComplainAty, ComplainPresenter> implements  View.OnClickListener {
    HeadLayout hlHead;
    TextView tvComplainDesc;
    RadioButton rbComplainOne;
    RadioButton rbComplainTwo;
    RadioButton rbComplainThree;
    RadioButton rbComplainFour;
    RadioButton rbComplainFive;
    RadioGroup rgComplain;
    EditText etComplainRemark;
    TextView tvComplainCommit;
    /**
     * The chosen reason is kept as label text, so the value sent depends on which string set
     * initData loaded.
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
        rbComplainFive = (RadioButton) findViewById(R.id.rb_complain_five);
        rgComplain = (RadioGroup) findViewById(R.id.rg_complain);
        etComplainRemark = (EditText) findViewById(R.id.et_complain_remark);
        tvComplainCommit = (TextView) findViewById(R.id.tv_complain_commit);
        tvComplainCommit.setOnClickListener(this);
        tvComplainDesc.setText(SpannableUtil.changePartText(this, 3, R.color.gray_999, 13,
                "温馨提示\n特殊情况请保留相关证据，如录音、录像等",
                new String[]{"特殊情况请保留相关证据，如录音、录像等"}));
        // The label is copied here, and again in initData once it has set the buttons' texts.
        mComplain = rbComplainOne.getText().toString();
        // Checking before the listener is attached keeps the listener from firing for the default
        // choice.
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
                }else if (checkedId == rbComplainFive.getId()){
                    mComplain = rbComplainFive.getText().toString();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        int authType = (int) SPUtils.get(getBaseContext(), "is_driver", 0);
        // Flag 0 gives the title "complain about driver" and the driver string set; any other
        // value gives the passenger set.
        if (authType == 0) {
            hlHead.setTitle("投诉司机");

            rbComplainOne.setText(getString(R.string.complain_driver_one));
            rbComplainTwo.setText(getString(R.string.complain_driver_two));
            rbComplainThree.setText(getString(R.string.complain_driver_three));
            rbComplainFour.setText(getString(R.string.complain_driver_four));
            rbComplainFive.setText(getString(R.string.complain_driver_five));
            rbComplainFive.setVisibility(View.VISIBLE);
        } else {
            hlHead.setTitle("投诉乘客");

            rbComplainOne.setText(getString(R.string.complain_reason_one));
            rbComplainTwo.setText(getString(R.string.complain_reason_two));
            rbComplainThree.setText(getString(R.string.complain_reason_three));
            rbComplainFour.setText(getString(R.string.complain_reason_four));
            // GONE removes the fifth button from the layout, so only four reasons can be picked.
            rbComplainFive.setVisibility(View.GONE);
        }
        // setText does not change the checked state, so button one is still checked and this label
        // matches it.
        mComplain = rbComplainOne.getText().toString();
        // A missing extra gives 0, and that 0 is passed on unchanged.
        user_id = getIntent().getIntExtra("user_id", 0);
        order_id = getIntent().getIntExtra("order_id", 0);
    }

    @Override
    protected ComplainPresenter initPresenter() {
        return new ComplainPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_complain;
    }

    public void onComplainSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), "投诉成功！");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife binds here, but all views are found by hand in initView.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_complain_commit) {
            // The remark is sent even when empty, and the flag is read again from preferences at
            // click time.
            mPresenter.complain(this.user_id,this.order_id,etComplainRemark.getText().toString(),(int) SPUtils.get(getBaseContext(), "is_driver", 0),mComplain);
        }
    }
}
