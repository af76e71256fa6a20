/*
 * Runs the first step of driver certification. The user photographs both sides of an ID card and a
 * driving licence, and OCR fills in the name, age, gender, licence number and receipt date before
 * the form goes to DriveAuth2Presenter. The "from" intent extra picks one of four flows:
 * driverfragment, update, specialdriverfragment or specialupdate. That choice sets the stored bean
 * key, whether fields are prefilled, which presenter method is called and where DriverAuthSuccess
 * goes next. mCurrentType, set before the camera opens, tells onActivityResult which image slot
 * and path to fill. When the faceconfig preference is true, submission first passes a face
 * liveness capture and a police identity check, and only a score of at least 80 submits.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.faceUtils.Config;
import cn.seldenor.ezcx.client.apublic.faceUtils.FaceException;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.AuthBean;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.LivenessVsIdcardResult;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;
import cn.seldenor.ezcx.client.apublic.utils.HttpConnectionUtil;
import cn.seldenor.ezcx.client.apublic.utils.IsIdCard;
import cn.seldenor.ezcx.client.apublic.utils.JsonUtils;
import cn.seldenor.ezcx.client.apublic.utils.PictureUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.TimeUtil;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.widget.AvatarPopupWindow;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.facelicense.OfflineFaceLivenessActivity;
import cn.seldenor.ezcx.qunaerdriver.presenter.DriveAuth2Presenter;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.activity.SelectCityActivity;
import cn.seldenor.ezcx.thirdlibrary.ocr_ui.entity.DrivingLicenseEntity;
import cn.seldenor.ezcx.thirdlibrary.ocr_ui.ui.camera.CameraActivity;
import cn.seldenor.ezcx.thirdlibrary.ocr_ui.utils.RecognizeService;
import cn.seldenor.ezcx.thirdlibrary.pickview.OptionsPickerView;
import cn.seldenor.ezcx.thirdlibrary.pickview.TimePickerView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener; the generated binder routes all nine clickable views into
 * onClick below.
 */
public class DriverAuth2Aty extends BaseActivity<DriverAuth2Aty, DriveAuth2Presenter> implements View.OnClickListener {

    @Bind(R.id.driver_auth_remark)
    TextView driverAuthRemark;
    @Bind(R.id.authentication_identity_card_zm)
    ImageView authenticationIdentityCardZm;
    @Bind(R.id.authentication_identity_card_fm)
    ImageView authenticationIdentityCardFm;
    @Bind(R.id.authentication_licence_zm)
    ImageView authenticationLicenceZm;
    @Bind(R.id.authentication_licence_fm)
    ImageView authenticationLicenceFm;
    @Bind(R.id.driver_auth_relaname)
    EditText driverAuthRelaname;
    @Bind(R.id.nitial_accreditation_gender)
    TextView nitialAccreditationGender;
    @Bind(R.id.nitial_accreditation_age)
    TextView nitialAccreditationAge;
    @Bind(R.id.nitial_accreditation_city)
    TextView nitialAccreditationCity;
    @Bind(R.id.card)
    TextView card;
    @Bind(R.id.driver_auth_driving_licence)
    EditText driverAuthDrivingLicence;
    @Bind(R.id.nitial_accreditation_date)
    TextView nitialAccreditationDate;
    @Bind(R.id.driver_auth_next)
    TextView driverAuthNext;
    @Bind(R.id.ll_authentication)
    LinearLayout llAuthentication;
    /**
     * Holds every compressed bitmap shown in a slot so onDestroy can recycle them. Retaking a
     * photo adds a new entry and does not remove the old one.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();
    /**
     * Request code for both ID card sides; the camera result's contentType extra tells front from
     * back.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Request code for SelectCityActivity; its result is stored in preferences and shown in the
     * city field.
     */
    private static final int SELECT_FROM_CCITY = 3;
    private AvatarPopupWindow mLicenceWindow;
    /**
     * Both licence sides share this request code, and mCurrentType (3 or 4) decides which slot the
     * photo fills.
     */
    private static final int REQUEST_CODE_DRIVING_LICENSE = 121;
    /**
     * Formats picker dates as year-month-day for the date field.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
    /**
     * Licence receipt date sent to the presenter. The date picker stores it in seconds
     * (milliseconds divided by 1000). The update flows prefill it from beanOne, and licence OCR
     * sets it through TimeUtil.dateToLong.
     */
    long receive_date;
    /**
     * Gender code passed to the presenter and saved in beanOne. It is set by the gender picker, by
     * ID OCR, or from beanOne in the update flows.
     */
    int sex = 0;
    private OptionsPickerView mPvSexSelect;
    private OptionsPickerView mPvAgeSelect;

    /**
     * Earlier step-one data, loaded only in the two update flows. In the other flows it stays null
     * until DriverAuthSuccess builds a new one. The update branches read its certify id, so they
     * rely on it being loaded.
     */
    CertificationstatusBean.DataBean.CertifyOneBean beanOne;
    private TimePickerView tvOptions;
    /**
     * Flow selector from the launching intent; every branch compares it by equals, so null matches
     * no flow.
     */
    String from;
    /**
     * Cached user, read from preferences in onCreate; DriverAuthSuccess changes its certification
     * status and pushes it to App.
     */
    UserEntry.DataBean.UserBean user;
    /**
     * 照片的临时地址
     */
    private String mIDFrontPath;
    /**
     * Each path stays null until a photo is taken for that slot, and it is passed to the presenter
     * as it is.
     */
    private String mIDBehindPath;
    private String mLicenceMainPath;
    private String mLicenceSidePath;
    /**
     * 图片类型
     */
    private int mCurrentType;


    @Override
    protected DriveAuth2Presenter initPresenter() {
        return new DriveAuth2Presenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_authentication2;
    }

    /**
     * Request code for OfflineFaceLivenessActivity; its result holds the liveness image path used
     * for the police check.
     */
    public static final int OFFLINE_FACE_LIVENESS_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initAccessToken();
        // isEncrypt is set here and read again on submit to choose between face checking and
        // direct submission.
        isEncrypt = (boolean) SPUtils.get(this, "faceconfig", false);
        if (isEncrypt) {
            initAccessToken2();
        }

        setTitle(R.string.ride_owner_auth, "", false, 0, null);
        // Restyles the second part of the remark, the privacy note passed as the part to change,
        // with the grey color, so it stands apart from the step title.
        driverAuthRemark.setText(SpannableUtil.changePartText(this, 3, R.color.gray_999, 13, "第一步 填写本人身份信息\n" +
                        "平台将保障你的个人隐私，信息公用于平台审核，不会泄露给任何组织或个人",
                new String[]{"平台将保障你的个人隐私，信息公用于平台审核，不会泄露给任何组织或个人"}));
        //获取意图，获取数据
        from = getIntent().getStringExtra("from");
        user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        // The two new-driver flows show the remark and start with an empty form. Every other from
        // value hides the remark and prefills from a stored bean when one exists.
        if ("driverfragment".equals(from) || "specialdriverfragment".equals(from)) {
            driverAuthRemark.setVisibility(View.VISIBLE);
            driverAuthNext.setText("");
        } else {
            // The update flow reads the "beanOne" key and specialupdate reads "specialbeanOne".
            // Any other value leaves beanOne null, so nothing is prefilled.
            if ("update".equals(from)) {
                beanOne = (CertificationstatusBean.DataBean.CertifyOneBean) SPUtils.getBean(this, "beanOne");
            } else if ("specialupdate".equals(from)) {
                beanOne = (CertificationstatusBean.DataBean.CertifyOneBean) SPUtils.getBean(this, "specialbeanOne");
            }
            driverAuthRemark.setVisibility(View.GONE);
            driverAuthNext.setText("");
            if (beanOne != null) {
                driverAuthRelaname.setText(beanOne.getReal_name());
                driverAuthDrivingLicence.setText(beanOne.getDriving_license_number());
                // Placeholder backgrounds are cleared first. Each slot then gets either its stored
                // image loaded by Glide or its placeholder resource back, so a loaded image is
                // never drawn over a placeholder.
                authenticationIdentityCardZm.setBackground(null);
                authenticationIdentityCardFm.setBackground(null);
                authenticationLicenceZm.setBackground(null);
                authenticationLicenceFm.setBackground(null);
                if (!StringUtils.isEmpty(beanOne.getDriving_license_photo())) {
                    Glide.with(this).load(beanOne.getDriving_license_photo()).into(authenticationLicenceZm);
                } else {
                    authenticationLicenceZm.setBackgroundResource(R.mipmap.upload_image_driving_licence_home);
                }
                if (!StringUtils.isEmpty(beanOne.getDriving_license_deputy())) {
                    Glide.with(this).load(beanOne.getDriving_license_deputy()).into(authenticationLicenceFm);
                } else {
                    authenticationLicenceFm.setBackgroundResource(R.mipmap.upload_image_driving_licence_back);
                }


                if (!StringUtils.isEmpty(beanOne.getIdentity_card_front())) {
                    Glide.with(this).load(beanOne.getIdentity_card_front()).into(authenticationIdentityCardZm);
                } else {
                    authenticationIdentityCardZm.setBackgroundResource(R.mipmap.upload_image_id_main);
                }
                if (!StringUtils.isEmpty(beanOne.getIdentity_card_back())) {
                    Glide.with(this).load(beanOne.getIdentity_card_back()).into(authenticationIdentityCardFm);
                } else {
                    authenticationIdentityCardFm.setBackgroundResource(R.mipmap.upload_image_id_back);
                }

                // Restoring receive_date means a resubmission that never opens the date picker
                // still sends the earlier date.
                receive_date = beanOne.getReceive_date();
                nitialAccreditationDate.setText(TimeUtil.formatDate3(receive_date));
                nitialAccreditationCity.setText(beanOne.getCity_name());
                sex = beanOne.getGender();
                // A stored gender other than 0 or 1 leaves the gender text as the layout had it,
                // while sex keeps that value.
                if (sex == 0) {
                    nitialAccreditationGender.setText("");
                } else if (sex == 1) {
                    nitialAccreditationGender.setText("");
                }
                nitialAccreditationAge.setText(beanOne.getAge());
            }
        }

        // One year-month-day picker is created here and reused by every tap on the date field.
        tvOptions = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        tvOptions.setCyclic(false);
        tvOptions.setCancelable(true);
    }


    @Override
    protected void initData() {
        super.initData();


    }


    /**
     * Returns true only when the whole name is made of characters in the range U+4E00 to U+9FA5.
     * An empty string fails because of the + quantifier. A name with a Latin letter, a digit or a
     * space also fails.
     */
    public boolean isName(String name) {
        // The pattern is compiled again on every call; it runs once per submit attempt.
        Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]+$");//构造模式
        Matcher m = p.matcher(name);
        return m.matches();
    }


    @OnClick({R.id.authentication_identity_card_zm, R.id.authentication_identity_card_fm,
            R.id.authentication_licence_zm, R.id.authentication_licence_fm, R.id.nitial_accreditation_gender,
            R.id.nitial_accreditation_age, R.id.nitial_accreditation_city, R.id.nitial_accreditation_date,
            R.id.driver_auth_next})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.authentication_identity_card_zm://身份证正面
                showPictureSelectWindow(1);
                break;
            case R.id.authentication_identity_card_fm:     //身份证反面
                showPictureSelectWindow(2);
                break;
            case R.id.authentication_licence_zm:         //驾驶证正面
                showPictureSelectWindow(3);

                break;
            case R.id.authentication_licence_fm:          //驾驶证反面
                showPictureSelectWindow(4);
                break;
            case R.id.nitial_accreditation_gender:             //性别
                showSeatSelectWindow();
                break;
            case R.id.nitial_accreditation_age:               //年龄
                showAgeSelectWindow();
                break;
            case R.id.nitial_accreditation_city:              //注册城市
                // The stored city is passed as the current choice. The pick returns with
                // SELECT_FROM_CCITY and is handled in onActivityResult.
                SelectCityActivity.actionStart(this, (String) SPUtils.get(this, "city", ""), SELECT_FROM_CCITY);
                break;
            case R.id.nitial_accreditation_date:              //领证日期
                // The picker is shown on today's date. A new listener replaces the old one on each
                // tap, and each pick sets both the text and receive_date.
                tvOptions.show();
                tvOptions.setTime(new Date(), 3);
                tvOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        nitialAccreditationDate.setText(simpleDateFormat.format(date));
                        // Dividing by 1000 stores seconds, so a pick of 1,500,000,000,000 ms
                        // becomes 1,500,000,000.
                        receive_date = date.getTime() / 1000;
                    }
                });
                break;
            case R.id.driver_auth_next:  //下一步
                // Nothing happens unless HttpConnectionUtil's canSubmit accepts the entered name.
                if (HttpConnectionUtil.getHttp(getBaseContext()).canSubmit(driverAuthRelaname.getText().toString())) {
                    username = driverAuthRelaname.getText().toString();
                    // idnumber comes from the driving licence field and is checked as an ID card
                    // number. The same value later goes to the police check.
                    idnumber = driverAuthDrivingLicence.getText().toString();
                    // The checks run in order: empty name, empty number, name not fully in the
                    // Chinese character range, then invalid ID number. Only the first failure is
                    // shown as a toast.
                    if (TextUtils.isEmpty(username)) {
                        Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(idnumber)) {
                        Toast.makeText(this, "身份证不能为空", Toast.LENGTH_SHORT).show();
                    } else if (!isName(username)) {
                        Toast.makeText(this, R.string.ralename_no_chinase, Toast.LENGTH_SHORT).show();
                    } else if (!IsIdCard.isIdCard(idnumber)) {
                        Toast.makeText(this, R.string.idcard_no_error, Toast.LENGTH_SHORT).show();
                    } else {
                        // With faceconfig on, nothing is submitted now. The liveness result leads
                        // to policeVerify, and submission happens only from the success dialog in
                        // alertText.
                        if (isEncrypt) {
                            // 跳转到离线活体检测页面
                            Intent faceLivenessintent = new Intent(this, OfflineFaceLivenessActivity.class);
                            startActivityForResult(faceLivenessintent, OFFLINE_FACE_LIVENESS_REQUEST);
                        } else {
                            // The new-driver flows pass 0 and 0. The update flows pass 1 and
                            // beanOne's certify id. Express flows call DriveAuth and special flows
                            // call specialDriveAuth. An unknown from value sends nothing.
                            if ("driverfragment".equals(from)) {
                                mPresenter.DriveAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receive_date, 0, 0, mLicenceMainPath, mLicenceSidePath, mIDFrontPath, mIDBehindPath, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), sex);
                            } else if ("update".equals(from)) {
                                mPresenter.DriveAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receive_date, 1, beanOne.getCertify_id(), mLicenceMainPath, mLicenceSidePath, mIDFrontPath, mIDBehindPath, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), sex);
                            } else if ("specialdriverfragment".equals(from)) {
                                mPresenter.specialDriveAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receive_date, 0, 0, mLicenceMainPath, mLicenceSidePath, mIDFrontPath, mIDBehindPath, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), sex);
                            } else if ("specialupdate".equals(from)) {
                                mPresenter.specialDriveAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receive_date, 1, beanOne.getCertify_id(), mLicenceMainPath, mLicenceSidePath, mIDFrontPath, mIDBehindPath, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), sex);
                            }
                        }
                    }

                }

                break;
        }
    }

    /**
     * Starts the OCR token fetch for the ID and licence recognition. Success only logs. On error,
     * a fixed token string is set on the OCR instance directly, so recognition calls still have a
     * token to use.
     */
    private void initAccessToken() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                Log.e("accessToken", "success");
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                AccessToken accessToken = new AccessToken();
                accessToken.setAccessToken("1");
                OCR.getInstance().setAccessToken(accessToken);
                Log.e("accessToken", "error");
            }
        }, getApplicationContext());
    }

    String username;
    String idnumber;
    /**
     * Path of the best liveness image; policeVerify sends it and delete removes it.
     */
    private String filePath;
    /**
     * Stays true until the face API token arrives; policeVerify returns at once while it is true.
     */
    private boolean waitAccesstoken = true;
    //是否需要加密
    boolean isEncrypt;

    /**
     * Fetches the face API token with the configured key pair. On success it clears
     * waitAccesstoken and calls policeVerify again, which covers a liveness image that arrived
     * before the token did. Failures only log, so verification stays blocked.
     */
    private void initAccessToken2() {
        ApiModel.getInstance().init(getApplicationContext());
        ApiModel.getInstance().initAccessTokenWithAkSk(new cn.seldenor.ezcx.client.apublic.faceUtils.OnResultListener<cn.seldenor.ezcx.client.apublic.faceUtils.AccessToken>() {
            @Override
            public void onResult(cn.seldenor.ezcx.client.apublic.faceUtils.AccessToken result) {
                if (result != null && !TextUtils.isEmpty(result.getAccessToken())) {
                    waitAccesstoken = false;
                    // If no liveness image has arrived yet, filePath is empty and policeVerify
                    // returns without doing anything.
                    policeVerify(filePath);
                } else if (result != null) {
                    Log.e("accessToken", "在线活体token获取失败");
                } else {
                    Log.e("accessToken", "在线活体token获取失败");

                }
            }

            @Override
            public void onError(FaceException error) {
                Log.e("accessToken", "在线活体token获取失败");
            }
        }, Config.apiKey, Config.secretKey);
    }

    /**
     * Handles a successful submit. It updates the cached user's certification status and saves
     * step-one data under the flow's key, then opens the next screen and finishes this one. New
     * flows create a fresh bean holding only state, name and licence number, and go to
     * DriverAuthNext2Aty. Update flows change the loaded bean's fields and go to
     * ReauthenticationAty.
     */
    public void DriverAuthSuccess(AuthBean.DataBean dataBean) {
        if ("driverfragment".equals(from)) {
            // Express flows write to the user's express certification fields; the special flows
            // below write to the tailored taxi certification state instead.
            user.setExpress_certify_one(0);
            user.setExpress_certify_id(dataBean.getCertify_id());

            // App.setUser receives the changed user, so other screens read the new certification
            // state.
            App.setUser(user);
            beanOne = new CertificationstatusBean.DataBean.CertifyOneBean();
            beanOne.setState(0);
            beanOne.setReal_name(driverAuthRelaname.getText().toString());
            beanOne.setDriving_license_number(driverAuthDrivingLicence.getText().toString());
            SPUtils.putBean(this, "beanOne", beanOne);
            Intent intent = new Intent(this, DriverAuthNext2Aty.class);
            intent.putExtra("from", "driverfragment");
            startActivity(intent);
            finish();

        } else if ("update".equals(from)) {
            user.setExpress_certify_one(0);
            user.setExpress_certify_id(dataBean.getCertify_id());
            App.setUser(user);
            // This relies on beanOne having been loaded in onCreate from the "beanOne" key.
            beanOne.setState(0);
            beanOne.setReceive_date(receive_date);

            beanOne.setReal_name(driverAuthRelaname.getText().toString());
            beanOne.setDriving_license_number(driverAuthDrivingLicence.getText().toString());
            beanOne.setAge(nitialAccreditationAge.getText().toString());
            //性别
            beanOne.setGender(sex);
            //城市
            beanOne.setCity_name(nitialAccreditationCity.getText().toString());
            SPUtils.putBean(this, "beanOne", beanOne);
            Intent intent = new Intent(getBaseContext(), ReauthenticationAty.class);
            // Both update flows pass a new-driver from value to ReauthenticationAty, which tells
            // express from special only by that string.
            intent.putExtra("from", "driverfragment");
            startActivity(intent);
            finish();
        } else if ("specialdriverfragment".equals(from)) {
            // Special flows keep their certification state in a nested object of the user, not in
            // top-level fields.
            user.getTailored_taxi_certify_state().setCertify_one(0);
            user.getTailored_taxi_certify_state().setCertify_id(dataBean.getCertify_id());
            App.setUser(user);
            beanOne = new CertificationstatusBean.DataBean.CertifyOneBean();
            beanOne.setState(0);
            beanOne.setReal_name(driverAuthRelaname.getText().toString());
            beanOne.setDriving_license_number(driverAuthDrivingLicence.getText().toString());
            // Saving under "specialbeanOne" keeps special data apart from the express bean, and
            // specialupdate reads it back from there.
            SPUtils.putBean(this, "specialbeanOne", beanOne);
            Intent intent = new Intent(this, DriverAuthNext2Aty.class);
            intent.putExtra("from", "specialdriverfragment");
            startActivity(intent);
            finish();

        } else if ("specialupdate".equals(from)) {
            user.getTailored_taxi_certify_state().setCertify_one(0);
            user.getTailored_taxi_certify_state().setCertify_id(dataBean.getCertify_id());
            App.setUser(user);
            // specialupdate relies on beanOne loaded from "specialbeanOne" in onCreate.
            beanOne.setState(0);
            beanOne.setReceive_date(receive_date);

            beanOne.setReal_name(driverAuthRelaname.getText().toString());
            beanOne.setDriving_license_number(driverAuthDrivingLicence.getText().toString());
            beanOne.setAge(nitialAccreditationAge.getText().toString());
            //性别
            beanOne.setGender(sex);
            //城市
            beanOne.setCity_name(nitialAccreditationCity.getText().toString());
            SPUtils.putBean(this, "specialbeanOne", beanOne);
            Intent intent = new Intent(getBaseContext(), ReauthenticationAty.class);
            intent.putExtra("from", "specialdriverfragment");
            startActivity(intent);
            finish();
        }
    }


    /**
     * 图片选择弹窗
     *
     * @param type 1 身份证正面；2 身份证反面；3、4 驾驶证
     */
    private void showPictureSelectWindow(int type) {
        // mCurrentType must be set before the camera opens, because onActivityResult uses it to
        // pick the slot. Types 1 and 2 use ID card capture under REQUEST_CODE_CAMERA. Types 3 and
        // 4 use general capture under the licence request code. Any other type only changes
        // mCurrentType.
        mCurrentType = type;
        Intent intent = new Intent(this, CameraActivity.class);
        // Every capture writes to the same FileUtil save file; the result handlers copy it before
        // anything else is taken.
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());

        if (type == 1) {        //拍摄身份证
            intent.putExtra("contentType", "IDCardFront");
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else if (type == 2) {      //身份证反面
            intent.putExtra("contentType", "IDCardBack");
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else if (type == 3 || type == 4) {       //驾驶证
            intent.putExtra("contentType", "general");
            startActivityForResult(intent, REQUEST_CODE_DRIVING_LICENSE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CAMERA && resultCode == CameraActivity.RESULT_PICTURE) {        //身份证
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                // 目标文件
                File file = FileUtil.getSaveFile(getApplicationContext());
                // 如果是正面
                if (!TextUtils.isEmpty(contentType) && "IDCardFront".equals(contentType)) {
                    recIDCard("front", file.getAbsolutePath());
                }

                try {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    //  压缩和赋值
                    String temp = FileUtil.saveFile(FileUtil.getDefaultCacheDir(),
                            Long.toString(System.currentTimeMillis()).concat(".jpg"), fileInputStream);
                    // The cache copy's path is what gets displayed and later uploaded, not the
                    // shared save file.
                    compressAndSetValue(temp);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == REQUEST_CODE_DRIVING_LICENSE && resultCode == CameraActivity.RESULT_PICTURE) {     //驾驶证
            File file = FileUtil.getSaveFile(getApplicationContext());
            // Licence OCR runs for both licence sides and fills the licence number and receipt
            // date. The copy below goes ahead right away without waiting for recognition.
            RecognizeService.recDrivingLicense(file.getAbsolutePath(), new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    if (!StringUtils.isEmpty(result)) {
                        DrivingLicenseEntity entity = JsonUtils.parseJsonToBean(result, DrivingLicenseEntity.class);
                        if (entity != null && entity.getWords_result() != null) {
                            // A missing licence number field shows as blank text, not null.
                            String idcard = entity.getWords_result().getLicenseBean() == null ? null : entity.getWords_result().getLicenseBean().getWords();
                            driverAuthDrivingLicence.setText(TextUtils.isEmpty(idcard) ? "" : idcard);


                            String time = entity.getWords_result().getFirstGetLicenseBean() == null ? null : entity.getWords_result().getFirstGetLicenseBean().getWords();
                            // An 8-digit yyyyMMdd value becomes yyyy-MM-dd. Shorter strings are
                            // skipped, and a parse failure leaves both receive_date and the text
                            // unchanged.
                            if (!StringUtils.isEmpty(time) && time.length() >= 8) {
                                String times = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
                                try {
                                    receive_date = TimeUtil.dateToLong(TimeUtil.stringToDate(times, "yyyy-MM-dd"));
                                    nitialAccreditationDate.setText(times);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                //  压缩和赋值
                String temp = FileUtil.saveFile(FileUtil.getDefaultCacheDir(),
                        Long.toString(System.currentTimeMillis()).concat(".jpg"), fileInputStream);
                compressAndSetValue(temp);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } else if (requestCode == SELECT_FROM_CCITY && resultCode == SelectCityActivity.RESULT_SELECTED) {
            // The chosen city is saved in preferences, so the next city selection opens with it,
            // and the field shows the saved value.
            SPUtils.put(getApplicationContext(), "city", data.getStringExtra("selected_city"));
            nitialAccreditationCity.setText((String) SPUtils.get(this, "city", ""));
        } else if (requestCode == OFFLINE_FACE_LIVENESS_REQUEST && resultCode == OfflineFaceLivenessActivity.RESULT_FACE) {
            // A missing liveness image path shows a toast and closes the whole activity.
            filePath = data.getStringExtra("bestimage_path");
            if (TextUtils.isEmpty(filePath)) {
                Toast.makeText(this, "离线活体图片没找到", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            BitmapFactory.decodeFile(filePath);
            // If the face token is not ready, this returns at once, and initAccessToken2 calls
            // policeVerify again once the token arrives.
            policeVerify(filePath);
            return;
        }


    }


    /**
     * 身份识别
     */
    private void recIDCard(String idCardSide, String filePath) {
        // Sends the image for OCR with direction detection on the given side. A result fills the
        // form through setRecognizeData, and errors are ignored.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长
        param.setImageQuality(50);

        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    setRecognizeData(result.getName().toString(), result.getIdNumber().toString(), result.getBirthday().toString(), result.getGender().toString());
                }
            }

            @Override
            public void onError(OCRError error) {

            }
        });
    }

    /**
     * 设置值
     *
     * @param name     姓名
     * @param idNumber 身份证号码
     * @param birthday 生日
     * @param gender   性别
     */
    public void setRecognizeData(String name, String idNumber, String birthday, String gender) {
        driverAuthRelaname.setText(TextUtils.isEmpty(name) ? "" : name);

        if (!StringUtils.isEmpty(birthday) && birthday.length() >= 8) {
            String birthDate = birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6, 8);
            try {
                int age = TimeUtil.getAge(TimeUtil.parse(birthDate));
                nitialAccreditationAge.setText(age + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ("".equals(gender)) {
            sex = 0;
        } else {
            sex = 1;
        }

        nitialAccreditationGender.setText(gender);
    }


    /**
     * 对图片压缩，并且设置到对应的视图上
     *
     * @param path 文件路径
     */
    private void compressAndSetValue(String path) {
        // Decodes a reduced bitmap bounded by 720 by 1280. It is shown in the slot chosen by
        // mCurrentType, and its path is kept for submission.
        Bitmap bitmap = PictureUtil.getSmallBitmap(path, 720, 1280);
        if (mCurrentType == 1) {
            authenticationIdentityCardZm.setBackground(null);
            authenticationIdentityCardZm.setImageBitmap(bitmap);
            mIDFrontPath = path;
            //设置身份证信息可以编辑
            driverAuthRelaname.setEnabled(true);
            driverAuthDrivingLicence.setEnabled(true);
        } else if (mCurrentType == 2) {
            authenticationIdentityCardFm.setBackground(null);
            authenticationIdentityCardFm.setImageBitmap(bitmap);
            mIDBehindPath = path;
        } else if (mCurrentType == 3) {
            authenticationLicenceZm.setBackground(null);
            authenticationLicenceZm.setImageBitmap(bitmap);
            mLicenceMainPath = path;
        } else if (mCurrentType == 4) {
            authenticationLicenceFm.setBackground(null);
            authenticationLicenceFm.setImageBitmap(bitmap);
            mLicenceSidePath = path;
        }

        // Every bitmap is tracked for recycling, whatever slot it went to.
        mBitmapsList.add(bitmap);
    }

    ArrayList<String> seatData = null;
    ArrayList<String> AgeData = null;

    /**
     * A new list is built on each call; showSeatSelectWindow calls it only when it first creates
     * the picker.
     */
    public ArrayList<String> getSexData() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("");
        strings.add("");
        return strings;
    }

    /**
     * Gives ages 15 through 80 as strings, 66 entries; index 0 is "15" and index 65 is "80".
     */
    public ArrayList<String> getAgeData() {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 15; i < 81; i++) {
            strings.add(i + "");
        }
        return strings;
    }


    /**
     * 显示性别选择
     */
    private void showSeatSelectWindow() {
        // 弹出自定义对话框
        if (mPvSexSelect == null) {
            mPvSexSelect = new OptionsPickerView(this);
            seatData = getSexData();
            mPvSexSelect.setPicker(seatData);
            mPvSexSelect.setCyclic(false);
            mPvSexSelect.setTitle("");
            mPvSexSelect.setSelectOptions(0);
            mPvSexSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    nitialAccreditationGender.setText(seatData.get(options1));
                    if ("".equals(seatData.get(options1))) {
                        sex = 0;
                    } else {
                        sex = 1;
                    }
                }
            });

        }
        mPvSexSelect.show();
    }

    /**
     * 显示年龄选择
     */
    private void showAgeSelectWindow() {
        // 弹出自定义对话框
        if (mPvAgeSelect == null) {
            mPvAgeSelect = new OptionsPickerView(this);

            AgeData = getAgeData();
            mPvAgeSelect.setPicker(AgeData);

            mPvAgeSelect.setCyclic(false);
            mPvAgeSelect.setTitle("");
            mPvAgeSelect.setSelectOptions(0);
            mPvAgeSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    nitialAccreditationAge.setText(AgeData.get(options1));

                }
            });

        }
        mPvAgeSelect.show();
    }


    @Override
    protected void onDestroy() {
        // Deleting the cache dir removes the copied jpgs, so stored slot paths no longer point to
        // files after this. Bitmaps are recycled before the base class cleanup runs.
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        for (int i = 0, j = mBitmapsList.size(); i < j; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }

    /**
     * Returns without a request when there is no image or no token yet. It sends the username and
     * idnumber saved at submit together with the liveness image. A score of 80 or more deletes the
     * image and shows the success dialog. A lower score or no result shows the failure dialog and
     * keeps the image.
     */
    private void policeVerify(final String filePath) {
        if (TextUtils.isEmpty(filePath) || waitAccesstoken) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // 公安联网核查接口示例，图片参数为本地图片路径
        ApiModel.getInstance().policeVerify(username, idnumber, filePath, new cn.seldenor.ezcx.client.apublic.faceUtils.OnResultListener<LivenessVsIdcardResult>() {
            @Override
            public void onResult(LivenessVsIdcardResult result) {
                if (result != null && result.getScore() >= 80.00) {
                    delete();
                    alertText(1, "");
                } else {
                    alertText(2, "");
                }
            }

            @Override
            public void onError(FaceException error) {
                // Every error deletes the liveness image first, so a retry needs a new liveness
                // capture.
                delete();
                // Each listed error code picks a fixed message; codes not listed fall to the final
                // branch. Every branch ends in a type 2 failure dialog.
                if (error.getErrorCode() == 222351) {
                    alertText(2, "公安身份核实失败，：身份证号与姓名不匹配或该身份证号不存在");
                } else if (error.getErrorCode() == 222350) {
                    alertText(2, "公安身份核实失败，：公安网图片不存在或质量过低");
                } else if (error.getErrorCode() == 216601) {
                    alertText(2, "");
                } else if (error.getErrorCode() == 216600) {
                    alertText(2, "");
                } else if (error.getErrorCode() == 222352 || error.getErrorCode() == 222353) {
                    alertText(2, "");
                } else if (error.getErrorCode() == 222354) {
                    alertText(2, "公安身份核实失败，：公安库里不存在此身份证号");
                } else if (error.getErrorCode() == 222355) {
                    alertText(2, "公安身份核实失败，：身份证号码正确，公安库里没有对应的照片");
                } else if (error.getErrorCode() == 222360) {
                    alertText(2, "公安身份核实失败，：身份证号码或名字非法（公安网校验不通过）");
                } else if (error.getErrorCode() == 222001) {
                    alertText(2, "");
                } else if (error.getErrorCode() == 222002 || error.getErrorCode() == 222003 || error.getErrorCode() == 222004
                        || error.getErrorCode() == 222005 || error.getErrorCode() == 222006 || error.getErrorCode() == 222007
                        || error.getErrorCode() == 222008 || error.getErrorCode() == 222009 || error.getErrorCode() == 222010
                        || error.getErrorCode() == 222011 || error.getErrorCode() == 222012 || error.getErrorCode() == 222013
                        || error.getErrorCode() == 222014 || error.getErrorCode() == 222015 || error.getErrorCode() == 222016
                        || error.getErrorCode() == 222017 || error.getErrorCode() == 222018 || error.getErrorCode() == 222019
                        || error.getErrorCode() == 222020 || error.getErrorCode() == 222021 || error.getErrorCode() == 222022
                        || error.getErrorCode() == 222023 || error.getErrorCode() == 222024 || error.getErrorCode() == 222025
                        || error.getErrorCode() == 222026) {
                    alertText(2, "");
                } else if (error.getErrorCode() == 222201 || error.getErrorCode() == 222205 || error.getErrorCode() == 222206 || error.getErrorCode() == 222302) {
                    alertText(2, "");
                } else if (error.getErrorCode() == 222202) {
                    alertText(2, "公安身份核实失败，：图片中没有人脸");
                } else if (error.getErrorCode() == 222203) {
                    alertText(2, "公安身份核实失败，：无法解析人脸");
                } else if (error.getErrorCode() == 222204) {
                    alertText(2, "");
                } else if (error.getErrorCode() == 222207) {
                    alertText(2, "公安身份核实失败，：未找到匹配的用户");
                } else if (error.getErrorCode() == 222208) {
                    alertText(2, "");
                } else if (error.getErrorCode() == 222209) {
                    alertText(2, "公安身份核实失败，：face token不存在");
                } else if (error.getErrorCode() == 222300) {
                    alertText(2, "");
                } else if (error.getErrorCode() == 222301 || error.getErrorCode() == 222303) {
                    alertText(2, "");
                } else if (error.getErrorCode() == 223100) {
                    alertText(2, "公安身份核实失败，：操作的用户组不存在");
                } else if (error.getErrorCode() == 223101 || error.getErrorCode() == 223102 || error.getErrorCode() == 223105) {
                    alertText(2, "公安身份核实失败，：该用户组已存在");
                } else if (error.getErrorCode() == 223103 || error.getErrorCode() == 223106 || error.getErrorCode() == 223111) {
                    alertText(2, "公安身份核实失败，：找不到该用户");
                } else if (error.getErrorCode() == 223113) {
                    alertText(2, "公安身份核实失败，：人脸有被遮挡");
                } else if (error.getErrorCode() == 223114 || error.getErrorCode() == 223115 || error.getErrorCode() == 223116) {
                    alertText(2, "公安身份核实失败，：人脸模糊");
                } else if (error.getErrorCode() == 223118 || error.getErrorCode() == 223119 || error.getErrorCode() == 223120
                        || error.getErrorCode() == 223121 || error.getErrorCode() == 223122 || error.getErrorCode() == 223123
                        || error.getErrorCode() == 223124 || error.getErrorCode() == 223125 || error.getErrorCode() == 223126
                        || error.getErrorCode() == 223127) {
                    alertText(2, "公安身份核实失败，：人脸模糊");
                } else {
                    alertText(2, "");
                }
            }
        });
    }

    /**
     * Removes the liveness image at filePath if it still exists; policeVerify calls it on success
     * and on every error.
     */
    private void delete() {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The dialog is posted with runOnUiThread, so the verification callbacks can call this from
     * whatever thread they run on. For type 1, the confirm button submits with the same per-flow
     * calls as the direct path in onClick. For type 2, it shows a toast asking the user to scan
     * the ID again.
     */
    private void alertText(final int type, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(DriverAuth2Aty.this).setTitle("")
                        .setMessage(message)
                        .setPositiveButton("", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Submission reads the form fields again at tap time, so edits
                                // made while the check ran are included.
                                if (type == 1) {
                                    if ("driverfragment".equals(from)) {
                                        mPresenter.DriveAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receive_date, 0, 0, mLicenceMainPath, mLicenceSidePath, mIDFrontPath, mIDBehindPath, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), sex);
                                    } else if ("update".equals(from)) {
                                        mPresenter.DriveAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receive_date, 1, beanOne.getCertify_id(), mLicenceMainPath, mLicenceSidePath, mIDFrontPath, mIDBehindPath, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), sex);
                                    } else if ("specialdriverfragment".equals(from)) {
                                        mPresenter.specialDriveAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receive_date, 0, 0, mLicenceMainPath, mLicenceSidePath, mIDFrontPath, mIDBehindPath, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), sex);
                                    } else if ("specialupdate".equals(from)) {
                                        mPresenter.specialDriveAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receive_date, 1, beanOne.getCertify_id(), mLicenceMainPath, mLicenceSidePath, mIDFrontPath, mIDBehindPath, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), sex);
                                    }
                                } else if (type == 2) {
                                    ToastSingleUtil.showLong(DriverAuth2Aty.this, "身份核实失败，请重新扫描本人真实身份证件进行核实");
                                }
                            }
                        }).show();

            }
        });
    }

}
