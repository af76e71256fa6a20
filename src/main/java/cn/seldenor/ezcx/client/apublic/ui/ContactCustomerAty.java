/*
 * Customer-service contact form: the user picks one of six topics, writes a remark and may give an
 * email address. initView finds the views, checks the first topic and keeps the checked label in
 * mComplain. onClick checks the email only when one was typed, then passes the remark, topic and
 * email to ContactCustomerPresenter. onComplainSuccess shows a confirmation toast and closes the
 * screen. No user or order ids are read or sent.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.presenter.ContactCustomerPresenter;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

public class ContactCustomerAty extends BaseActivity<ContactCustomerAty, ContactCustomerPresenter> implements  View.OnClickListener {
    HeadLayout hlHead;
    TextView tvComplainDesc;
    RadioButton rbComplainOne;
    RadioButton rbComplainTwo;
    RadioButton rbComplainThree;
    RadioButton rbComplainFour;
    RadioButton rbComplainFive;
    RadioButton rbComplainSix;
    RadioGroup rgComplain;
    EditText etComplainRemark;
    EditText etContactEmail;
    TextView tvComplainCommit;
    /**
     * Holds the label text of the checked topic button, starting with the first.
     */
    private String mComplain;

    @Override
    protected void initView() {
        super.initView();
        hlHead = (HeadLayout) findViewById(R.id.hl_head);
        // The fields keep complaint names but are bound to this layout's contact view ids.
        tvComplainDesc = (TextView) findViewById(R.id.tv_contact_desc);
        rbComplainOne = (RadioButton) findViewById(R.id.rb_contact_one);
        rbComplainTwo = (RadioButton) findViewById(R.id.rb_contact_two);
        rbComplainThree = (RadioButton) findViewById(R.id.rb_contact_three);
        rbComplainFour = (RadioButton) findViewById(R.id.rb_contact_four);
        rbComplainFive = (RadioButton) findViewById(R.id.rb_contact_five);
        rbComplainSix = (RadioButton) findViewById(R.id.rb_contact_six);
        rgComplain = (RadioGroup) findViewById(R.id.rg_contact);
        etComplainRemark = (EditText) findViewById(R.id.et_contact_remark);
        tvComplainCommit = (TextView) findViewById(R.id.tv_contact_commit);
        etContactEmail = (EditText) findViewById(R.id.et_contact_email);
        tvComplainCommit.setOnClickListener(this);
        // The array entry starts with the newline after the heading, unlike the other two screens.
        tvComplainDesc.setText(SpannableUtil.changePartText(this, 3, R.color.gray_999, 13,
                "温馨提示\n提交你想咨询或者反馈的问题，\n客服会在第一时间与您取得联系\n请注意查收邮件或者短信",
                new String[]{"\n提交你想咨询或者反馈的问题，\n客服会在第一时间与您取得联系\n请注意查收邮件或者短信"}));
        mComplain = rbComplainOne.getText().toString();
        // Checked before the listener is attached, so the first label is set by hand above.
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
                }else if (checkedId == rbComplainSix.getId()){
                    mComplain = rbComplainSix.getText().toString();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // No intent extras or preferences are read, because submission needs none.
        super.initData();

    }

    @Override
    protected ContactCustomerPresenter initPresenter() {
        return new ContactCustomerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contact_customer_service;
    }

    public void onComplainSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), "提交成功，客服会在第一时间跟您取得联系，请注意查收邮件或短信！");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_contact_commit) {
            // An empty email field skips the check and submits. A non-empty value that
            // StringUtils.isEmail rejects shows the email_right message and sends nothing, so the
            // user can correct it and tap again.
            if (etContactEmail.getText().toString().length()>0 && !StringUtils.isEmail(etContactEmail.getText().toString())) {
                ToastSingleUtil.showShort(this, R.string.email_right);
            }else {
            Log.i("qjb", "onClick: "+etComplainRemark.getText().toString()+"****"+mComplain+"&&&&"+etContactEmail.getText().toString());
                // The email is passed even when empty, and the remark is not checked for content.
                mPresenter.complain(etComplainRemark.getText().toString(), mComplain, etContactEmail.getText().toString());
            }
        }
    }
}
