/*
 * Shows and submits real-name verification for the current user. onResume reads the stored user
 * bean and shows either the entry form or a masked summary of the stored name and ID number.
 * onClick checks the ID number with IsIdCard, takes the user from App into the user field and
 * sends the name and number to RelanameAuthPresenter. RelanameSuccess then writes the returned
 * values into that same object, hands it to App.setUser and closes the screen, so it relies on
 * onClick having set user first.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.RelanameAuthBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.IsIdCard;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.presenter.RelanameAuthPresenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *作用: 实名认证页面
 */
public class RelanameAuthAty extends BaseActivity<RelanameAuthAty,RelanameAuthPresenter> {

    @Bind(R.id.relaname_authentication_relaname)
    EditText relanameAuthenticationRelaname;
    @Bind(R.id.relaname_authentication_cardid)
    EditText relanameAuthenticationCardid;
    @Bind(R.id.relaname_authentication_commit)
    TextView relanameAuthenticationCommit;
    @Bind(R.id.auth_information)
    TextView authInformation;
    @Bind(R.id.ll_verified)
    LinearLayout llVerified;
    @Bind(R.id.tv_audit)
    TextView tvAudit;
    @Bind(R.id.ll_unverified)
    LinearLayout llUnverified;
    /**
     * Set in onClick and read in RelanameSuccess; it is null before the first submit.
     */
    UserEntry.DataBean.UserBean user;


    //判断姓名是否合法
    public boolean isName(String name) {
        // Accepts only a non-empty string in which every character lies between U+4E00 and U+9FA5;
        // a space, a digit or a Latin letter makes it fail.
        Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
        Matcher m = p.matcher(name);
        return m.matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.relaname_authentication,"",false,0,null);
    }

    @Override
    protected RelanameAuthPresenter initPresenter() {
        return new RelanameAuthPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_relaname_auth;
    }

    // 判断是否已认证, 界面切换
    @Override
    protected void onResume() {
        super.onResume();
        // Reading the bean on every resume, not once in onCreate, makes the view match the stored
        // bean each time the screen comes back to the front.
        UserEntry.DataBean.UserBean userBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        //未认证
        if (userBean.getAutonym()==0) {
            llUnverified.setVisibility(View.VISIBLE);
            llVerified.setVisibility(View.GONE);
        } else {
            //认证
            llUnverified.setVisibility(View.GONE);
            llVerified.setVisibility(View.VISIBLE);
            String real_name = userBean.getReal_name();
            String identity_card = userBean.getIdentity_card();
            // Keeps the first three and the last three characters with eleven stars between them,
            // whatever the length: 123456789012345678 becomes 123***********678.
            authInformation.setText(real_name+" "+identity_card.substring(0,3)+"***********"+ identity_card.substring(identity_card.length()-3,identity_card.length()));
        }
    }

    @OnClick({R.id.relaname_authentication_commit})

    public void onClick() {
        String cardid = relanameAuthenticationCardid.getText().toString();
        // Only the ID number is validated here; the name is sent as typed.
        if (!IsIdCard.isIdCard(cardid)){
            Toast.makeText(this, R.string.idcard_no_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The user object is captured at submit time, and RelanameSuccess later updates this same
        // instance.
        user = App.getUserBean();
        mPresenter.relanameAuth(relanameAuthenticationRelaname.getText().toString(),
                cardid);
    }

    public void RelanameSuccess(RelanameAuthBean.DataBean dataBean){
        user.setAutonym(dataBean.getAutonym());
        user.setReal_name(dataBean.getReal_name());
        user.setIdentity_card(dataBean.getIdentity_card());
        App.setUser(user);
        // The screen closes right after saving, so the updated state is not shown here.
        finish();
    }
}
