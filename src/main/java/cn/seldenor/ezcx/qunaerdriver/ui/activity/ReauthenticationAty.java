/*
 * Shows the review state of a driver's two submitted documents and lets the user reopen a rejected
 * one for resubmission. The driving licence state is held in certify_one and the vehicle licence
 * state in certify_two. No presenter is used: onResume reads the "from" extra and loads the
 * matching pair of beans from SPUtils. From their states it sets the summary title, each
 * document's icon and update label, and, when both pass, a certify flag on App's user bean.
 * onClick uses the same states and beans, opening DriverAuth2Aty or DriverAuthNext2Aty only for a
 * rejected document. Because onResume runs whenever the screen returns to the foreground, the
 * display is rebuilt from storage each time.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.TimeUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;

/**
 * 重新认证
 */

public class ReauthenticationAty extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ride_owner_auth,"",false,0,null);
    }

    @Override
    protected void initView() {
        super.initView();
        tvAuthTitle = (TextView) findViewById(R.id.tv_auth_title);
        tvLicenceAuthUpdate = (TextView) findViewById(R.id.tv_licence_auth_update);
        ivLicenceAuthStatus = (ImageView) findViewById(R.id.iv_licence_auth_status);
        driverRelaname = (TextView) findViewById(R.id.driver_relaname);
        driverLicenseNumber = (TextView) findViewById(R.id.driver_license_number);
        tvLicenseAuthUpdate = (TextView) findViewById(R.id.tv_license_auth_update);
        tvLicenseAuthStatus = (ImageView) findViewById(R.id.tv_license_auth_status);
        licensePlateNumber = (TextView) findViewById(R.id.license_plate_number);
        carsPossessors = (TextView) findViewById(R.id.cars_possessors);
        carsType = (TextView) findViewById(R.id.cars_type);
        registrationDate = (TextView) findViewById(R.id.registration_date);
        drivingLicenceMessage = (FrameLayout) findViewById(R.id.driving_licence_message);   //驾驶证信息
        drivingLicenseMessage = (FrameLayout) findViewById(R.id.driving_license_message);   //行驶证信息

        // Both info frames send their clicks to onClick; the other views found above are only
        // written by onResume.
        drivingLicenceMessage.setOnClickListener(this);   //点击进入再次认证
        drivingLicenseMessage.setOnClickListener(this);   //点击进入再次认证
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returning null leaves this screen without a presenter; all its data comes from SPUtils
        // and App.
        return null;
    }

    /**
     * As int fields, both states start at 0, so a document with no bean is shown as pending; a
     * state keeps its previous value if a later onResume finds no bean.
     */
    int certify_one;    //驾驶证认证状态,0为待审核，1审核通过，2审核未通过
    int certify_two;    //行驶证认证状态,0为待审核，1审核通过，2审核未通过
    /**
     * Beans loaded in onResume and forwarded unchanged to the resubmission screens; they stay null
     * when "from" matches neither source value and nothing was loaded earlier.
     */
    CertificationstatusBean.DataBean.CertifyOneBean beanOne;
    CertificationstatusBean.DataBean.CertifyTwoBean beanTwo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_reauthentication;
    }

    UserEntry.DataBean.UserBean user;
    //认证状态提示
    TextView tvAuthTitle;
    //驾驶证认证
    TextView tvLicenceAuthUpdate;  //  更新，修改
    ImageView ivLicenceAuthStatus;  //  状态，是否通过审核
    //驾驶证有关信息
    TextView driverRelaname;    //姓名
    TextView driverLicenseNumber;   //驾驶证号
    //行驶证认证
    TextView tvLicenseAuthUpdate;   // 更新，修改
    ImageView tvLicenseAuthStatus;  //  状态，是否通过审核
    //行驶证有关信息
    TextView licensePlateNumber;    //车牌号
    TextView carsPossessors;        //车主姓名
    TextView carsType;              //车辆品牌
    TextView registrationDate;      //  车辆注册日期
    FrameLayout drivingLicenceMessage;  //  驾驶照信息
    FrameLayout drivingLicenseMessage;  //  行驶照信息
    /**
     * This default is replaced in every onResume by the intent extra, which is null when the extra
     * is absent; in that case onClick adds no "from" extra.
     */
    String from = "driverfragment";

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.driving_licence_message) {
            // Only a rejected (2) driving licence opens the edit screen; clicks in the pending or
            // passed states do nothing.
            if (certify_one == 2) {
                //如果审核状态为未通过的话 可以进入再次认证的界面
                Intent intent = new Intent(getBaseContext(), DriverAuth2Aty.class);
                // The caller tag is mapped to the mode passed on: "driverfragment" becomes
                // "update", "specialdriverfragment" becomes "specialupdate", and any other value
                // sends no "from" extra.
                if ("driverfragment".equals(from)){
                    intent.putExtra("from", "update");
                }else if ("specialdriverfragment".equals(from)){
                    intent.putExtra("from", "specialupdate");
                }
                intent.putExtra("beanOne",beanOne);
                startActivity(intent);
                // This screen is finished after starting the edit screen, so back from there does
                // not return here.
                finish();
            }
        } else if (v.getId() == R.id.driving_license_message) {
            // Same rule for the vehicle licence: only state 2 opens DriverAuthNext2Aty with
            // beanTwo.
            if (certify_two == 2) {
                //如果审核状态为未通过的话 可以进入再次认证的界面
                Intent intent = new Intent(getBaseContext(), DriverAuthNext2Aty.class);
                if ("driverfragment".equals(from)){
                    intent.putExtra("from", "update");
                }else if ("specialdriverfragment".equals(from)){
                    intent.putExtra("from", "specialupdate");
                }
                intent.putExtra("beanTwo",beanTwo);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        user = App.getUserBean();
        // The source tag picks the storage keys: "beanOne"/"beanTwo" for "driverfragment",
        // "specialbeanOne"/"specialbeanTwo" for "specialdriverfragment".
        from = getIntent().getStringExtra("from");
        if ("driverfragment".equals(from)){
            beanOne = (CertificationstatusBean.DataBean.CertifyOneBean) SPUtils.getBean(this, "beanOne");
            beanTwo = (CertificationstatusBean.DataBean.CertifyTwoBean) SPUtils.getBean(this, "beanTwo");
        }else if ("specialdriverfragment".equals(from)){
            beanOne = (CertificationstatusBean.DataBean.CertifyOneBean) SPUtils.getBean(this, "specialbeanOne");
            beanTwo = (CertificationstatusBean.DataBean.CertifyTwoBean) SPUtils.getBean(this, "specialbeanTwo");
        }

        // States are copied from the beans only when the beans are present, so a null bean keeps
        // whatever state the field already had.
        if (beanOne != null){
            certify_one = beanOne.getState();
        }
        if (beanTwo != null){
            certify_two = beanTwo.getState();
        }

        Log.i("http", "certify_one2: " + certify_one + "certify_two2===" + certify_two);
        if (beanOne != null){
            driverRelaname.setText(beanOne.getReal_name());
            driverLicenseNumber.setText(beanOne.getDriving_license_number());
        }
        if (beanTwo != null){
            licensePlateNumber.setText(beanTwo.getLicence_plate());
            carsPossessors.setText(beanTwo.getOwner_name());
            carsType.setText(beanTwo.getVehicle_brand());
            registrationDate.setText(TimeUtil.formatDate3(beanTwo.getVehicle_registration_date()));
        }
        // Title precedence: any rejection wins, then any pending, then both passed. For example,
        // certify_one 1 with certify_two 0 shows the pending text, and 1 with 2 shows the rejected
        // text. A state outside 0 to 2, with no 0 or 2 on the other side, leaves the title
        // untouched.
        if (certify_one == 2 || certify_two == 2){
            Drawable drawableRight = getResources().getDrawable(R.mipmap.popup_exclamatory_mark);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first; the icon goes in the top slot, above the text.
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),drawableRight.getMinimumHeight());
            tvAuthTitle.setCompoundDrawables(null,drawableRight,null,null);
            tvAuthTitle.setText("认证未通过，请尽快填写正确信息！");
        }else if (certify_one == 0 || certify_two == 0){
            Drawable drawableRight = getResources().getDrawable(R.mipmap.popup_exclamatory_mark);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),drawableRight.getMinimumHeight());
            tvAuthTitle.setCompoundDrawables(null,drawableRight,null,null);
            tvAuthTitle.setText("认证正在审核中，请耐心等待！");
        }else if (certify_one == 1 && certify_two == 1){
            Drawable drawableRight = getResources().getDrawable(R.mipmap.popup_exclamatory_mark);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),drawableRight.getMinimumHeight());
            tvAuthTitle.setCompoundDrawables(null,drawableRight,null,null);
            tvAuthTitle.setText("认证已通过，请返回出车！");
        }
        // Each document gets its own status icon, and its update label is visible only when that
        // document is rejected.
        if (certify_one == 0) {
            //            0为待审核
            tvLicenceAuthUpdate.setVisibility(View.GONE);
            ivLicenceAuthStatus.setBackgroundResource(R.mipmap.driver_in_authentication);
        } else if (certify_one == 1) {
            //            1审核通过，2审核未通过
            tvLicenceAuthUpdate.setVisibility(View.GONE);
            ivLicenceAuthStatus.setBackgroundResource(R.mipmap.driver_egis);
        } else if (certify_one == 2) {
            tvLicenceAuthUpdate.setVisibility(View.VISIBLE);
            ivLicenceAuthStatus.setBackgroundResource(R.mipmap.driver_not_go);
        }

        if (certify_two == 0) {
            //            0为待审核
            tvLicenseAuthUpdate.setVisibility(View.GONE);
            tvLicenseAuthStatus.setBackgroundResource(R.mipmap.driver_in_authentication);
        } else if (certify_two == 1) {
            //            1审核通过，2审核未通过
            tvLicenseAuthUpdate.setVisibility(View.GONE);
            tvLicenseAuthStatus.setBackgroundResource(R.mipmap.driver_egis);
        } else if (certify_two == 2) {
            tvLicenseAuthUpdate.setVisibility(View.VISIBLE);
            tvLicenseAuthStatus.setBackgroundResource(R.mipmap.driver_not_go);
        }

        // The certify flag on App's user bean is set only when both documents pass. It goes on the
        // express owner field for "driverfragment" or on the tailored-taxi certify state for
        // "specialdriverfragment".
        if (certify_one == 1 && certify_two == 1){
            if ("driverfragment".equals(from)){
                App.getUserBean().setExpress_owner_certify(1);
            }else if ("specialdriverfragment".equals(from)){
                App.getUserBean().getTailored_taxi_certify_state().setTaxi_owner_certify(1);
            }
        }

    }
}
