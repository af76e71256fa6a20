/*
 * Second step of vehicle certification: collects the plate, owner, brand, displacement,
 * registration date, engine and chassis numbers plus five photos, and hands them to
 * DriveAuthNext2Presenter. The "from" extra, read in onCreate, picks the mode: a new certification
 * of one of two kinds, an edit of a record cached in SPUtils, or adding a car. The same value
 * later picks which presenter call the commit button makes and where DriverAuthNextSuccess goes.
 * Photos come back from CameraActivity through onActivityResult, where mCurrentType, set before
 * the launch, routes the compressed image and its cache path to one of five slots; the license
 * front is also run through OCR to prefill the text fields. A popup grid builds the plate one
 * character at a time, and onDestroy deletes the photo cache and recycles the bitmaps.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ClassifyBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;
import cn.seldenor.ezcx.client.apublic.utils.HttpConnectionUtil;
import cn.seldenor.ezcx.client.apublic.utils.JsonUtils;
import cn.seldenor.ezcx.client.apublic.utils.PictureUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.TimeUtil;
import cn.seldenor.ezcx.client.apublic.widget.AvatarPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.NoScrollGridView;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.adapter.CarsChooseAdapter;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.presenter.DriveAuthNext2Presenter;
import cn.seldenor.ezcx.thirdlibrary.ocr_ui.entity.VehicleLicenseEntity;
import cn.seldenor.ezcx.thirdlibrary.ocr_ui.ui.camera.CameraActivity;
import cn.seldenor.ezcx.thirdlibrary.ocr_ui.utils.RecognizeService;
import cn.seldenor.ezcx.thirdlibrary.pickview.TimePickerView;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriverAuthNext2Aty extends BaseActivity<DriverAuthNext2Aty, DriveAuthNext2Presenter> implements View.OnClickListener {

    /**
     * Cache paths of the five photos. Each is set only by compressAndSetValue and all five go to
     * the presenter on commit; a photo not taken in this session leaves its path null, even in
     * edit mode where the old image is shown from its URL.
     */
    private String mLicenseFrontPath;
    private String mDriversLicensePath;
    private String mLicenseBackPath;
    private String mCommercialPolicyPath;
    private String mVehicleOperationLicensePath;
    /**
     * Formats a date picked in the picker as yyyy-MM-dd for display; the OCR date is rebuilt by
     * substring instead and does not use it.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
    @Bind(R.id.driver_auth_next_ramark)
    TextView driverAuthNextRamark;
    @Bind(R.id.upload_image_xxz_home)
    ImageView uploadImageXxzHome;
    @Bind(R.id.upload_image_sybxd)
    ImageView uploadImageSybxd;
    @Bind(R.id.upload_image_jszgz)
    ImageView uploadImageJszgz;
    @Bind(R.id.upload_image_caryyz)
    ImageView uploadImageCaryyz;
    @Bind(R.id.driver_auth_next_updatequ)
    TextView driverAuthNextUpdatequ;
    @Bind(R.id.owner_auth_name)
    EditText ownerAuthName;
    @Bind(R.id.nitial_car_brand)
    TextView nitialCarBrand;
    @Bind(R.id.cars_displacement)
    EditText carsDisplacement;
    @Bind(R.id.nitial_accreditation_date)
    TextView nitialAccreditationDate;
    @Bind(R.id.owner_auth_engine)
    EditText ownerAuthEngine;
    @Bind(R.id.owner_auth_carriage)
    EditText ownerAuthCarriage;
    @Bind(R.id.driver_auth_commit)
    TextView driverAuthCommit;
    @Bind(R.id.hecheng)
    TextView hecheng;
    @Bind(R.id.ll_driver_auth)
    LinearLayout llDriverAuth;
    @Bind(R.id.upload_image_xxz_back)
    ImageView uploadImageXxzBack;


    /**
     * Last car type returned by SelectCartypeAty; only its brand, model and color names reach the
     * form, as text.
     */
    ClassifyBean carType;
    /**
     * Mode extra from the launching Intent. driverfragment, specialdriverfragment, update,
     * specialupdate and myCar each have their own branch; any other value falls into the edit
     * branch of onCreate with no bean loaded, and its commit tap calls no presenter method.
     */
    String from;
    /**
     * Edit modes load it from SPUtils to prefill the form; DriverAuthNextSuccess replaces it with
     * a fresh summary of what was submitted.
     */
    CertificationstatusBean.DataBean.CertifyTwoBean beanTwo;
    UserEntry.DataBean.UserBean user;
    /**
     * Set in onCreate only for the two new-certification modes; update and specialupdate leave it
     * at 0 and still pass it to DriveAuth.
     */
    int certify_id;
    public String mCurrFileName;
    /**
     * Plate being typed in the popup. showLicenseWindow resets it to a new empty builder each time
     * the popup is rebuilt; the note in the grid listener explains how it comes to share its
     * buffer with builder.
     */
    StringBuilder plate;
    private AvatarPopupWindow mLicenceWindow = null;
    /**
     * Items the grid shows now: encoding_type while the plate is empty, letter_type once it has a
     * character.
     */
    private List<String> options1Items = null;
    private StringBuilder builder = null;
    private ImageView iv_close;
    private NoScrollGridView gv_mycars_licence_grid;
    private TextView gv_mycars_licence_cancel;
    private ImageView gv_mycars_licence_confirm;
    private CustomPopupWindow mLicenseWindow;
    private EditText license;
    /**
     * Year-month-day picker built once in onCreate and reused on every tap of the date field.
     */
    private TimePickerView tvOptions;

    @Override
    protected DriveAuthNext2Presenter initPresenter() {
        return new DriveAuthNext2Presenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_authentition_next2;
    }

    /**
     * Runs after a successful submission. In myCar mode it only closes the screen. Otherwise it
     * builds a summary bean from the form with state 0. For the two new-certification modes it
     * stores that bean in SPUtils under beanTwo or specialbeanTwo, sets the matching certify_two
     * flag on the user to 0 and adds the same from extra. In every non-myCar mode it then saves
     * the user with App.setUser, opens ReauthenticationAty and finishes; in the edit modes that
     * Intent carries no from extra and nothing is written to SPUtils.
     */
    public void DriverAuthNextSuccess() {
        if ("myCar".equals(from)) {
            finish();
        } else {
            beanTwo = new CertificationstatusBean.DataBean.CertifyTwoBean();
            beanTwo.setLicence_plate(driverAuthNextUpdatequ.getText().toString());
            beanTwo.setOwner_name(ownerAuthName.getText().toString());
            beanTwo.setState(0);
            beanTwo.setVehicle_brand(nitialCarBrand.getText().toString());
            beanTwo.setVehicle_registration_date(receive_date);

            Intent intent = new Intent(getBaseContext(), ReauthenticationAty.class);
            if ("driverfragment".equals(from)) {
                user.setCertify_two(0);
                SPUtils.putBean(this, "beanTwo", beanTwo);
                intent.putExtra("from", "driverfragment");
            } else if ("specialdriverfragment".equals(from)) {
                user.getTailored_taxi_certify_state().setCertify_two(0);
                SPUtils.putBean(this, "specialbeanTwo", beanTwo);
                intent.putExtra("from", "specialdriverfragment");
            }
            App.setUser(user);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Registration date sent to the presenter. The picker stores it as seconds since the epoch,
     * the edit modes copy it from the cached bean, and OCR sets it through TimeUtil.dateToLong; it
     * stays 0 if none of these ran.
     */
    long receive_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before every use of the view fields below, including the setText calls
        // on hecheng and driverAuthNextRamark.
        ButterKnife.bind(this);

        // Requested at startup, before any photo can be taken, because license recognition in
        // onActivityResult goes through the OCR SDK.
        initAccessToken();
        setTitle(R.string.ride_owner_auth, "", false, 0, null);
        // changePartText restyles only the substrings listed in the array, here the bracketed
        // agreement title; the rest of the sentence keeps the view's normal style.
        hecheng.setText(SpannableUtil.changePartText(this, 1, R.color.gray_999
                , "提交资料代表同意《合乘协议》"
                , new String[]{"《合乘协议》"}));
        driverAuthNextRamark.setText(SpannableUtil.changePartText(this, 3, R.color.gray_999, 13,
                "第二步 填写行驶证信息\n本人或他人行驶证均可"
                , new String[]{"本人或他人行驶证均可"}));
        // from drives everything that follows: where certify_id comes from, whether the remark
        // shows, the commit label, and whether the form is prefilled.
        from = getIntent().getStringExtra("from");
        user = App.getUserBean();
        // The certify id sits in a different part of the user for each certification kind; the
        // remaining modes leave it at 0.
        if ("driverfragment".equals(from)) {
            certify_id = user.getExpress_certify_id();
        } else if ("specialdriverfragment".equals(from)) {
            certify_id = user.getTailored_taxi_certify_state().getCertify_id();
        }
        Log.i("DriverFragment", "========certify_id:2 ==" + certify_id);
        if ("driverfragment".equals(from) || "specialdriverfragment".equals(from)) {
            driverAuthNextRamark.setVisibility(View.VISIBLE);
            driverAuthCommit.setText("提交审核");
        } else if ("myCar".equals(from)) {
            driverAuthNextRamark.setVisibility(View.GONE);
            driverAuthCommit.setText("新增车辆");
        } else {
            //获取当前对象
            if ("update".equals(from))
                beanTwo = (CertificationstatusBean.DataBean.CertifyTwoBean) SPUtils.getBean(this, "beanTwo");
            else if ("specialupdate".equals(from))
                beanTwo = (CertificationstatusBean.DataBean.CertifyTwoBean) SPUtils.getBean(this, "specialbeanTwo");
            driverAuthNextRamark.setVisibility(View.GONE);
            driverAuthCommit.setText("修改提交");

            // Prefill runs only when a cached bean was found. Each image first loses its
            // placeholder background, then either loads the stored URL with Glide or gets its
            // placeholder back when the URL is empty.
            if (beanTwo != null) {
                driverAuthNextUpdatequ.setText(beanTwo.getLicence_plate());
                ownerAuthName.setText(beanTwo.getOwner_name());
                nitialCarBrand.setText(beanTwo.getVehicle_brand());
                carsDisplacement.setText(beanTwo.getEmissions());
                ownerAuthCarriage.setText(beanTwo.getVehicle_identification_number());
                ownerAuthEngine.setText(beanTwo.getEngine_number());
                nitialAccreditationDate.setText(TimeUtil.formatDate3(beanTwo.getVehicle_registration_date()));
                // Keeping the stored date means an edit that never touches the date field
                // resubmits the same value.
                receive_date = beanTwo.getVehicle_registration_date();

                uploadImageXxzHome.setBackground(null);
                uploadImageSybxd.setBackground(null);
                uploadImageJszgz.setBackground(null);
                uploadImageCaryyz.setBackground(null);
                uploadImageXxzBack.setBackground(null);

                // The placeholder is set again only for a missing URL, because the background of
                // every image was cleared just above.
                if (!StringUtils.isEmpty(beanTwo.getDriving_permit_photo()))
                    Glide.with(this).load(beanTwo.getDriving_permit_photo()).into(uploadImageXxzHome);
                else
                    uploadImageXxzHome.setBackgroundResource(R.mipmap.upload_image_xxz_home);

                if (!StringUtils.isEmpty(beanTwo.getCommercial_policy_photo()))
                    Glide.with(this).load(beanTwo.getCommercial_policy_photo()).into(uploadImageSybxd);
                else
                    uploadImageSybxd.setBackgroundResource(R.mipmap.upload_image_sybxd);

                if (!StringUtils.isEmpty(beanTwo.getDriver_qualification_certificate()))
                    Glide.with(this).load(beanTwo.getDriver_qualification_certificate()).into(uploadImageJszgz);
                else
                    uploadImageJszgz.setBackgroundResource(R.mipmap.upload_image_jszgz);

                if (!StringUtils.isEmpty(beanTwo.getVehicle_operating_license()))
                    Glide.with(this).load(beanTwo.getVehicle_operating_license()).into(uploadImageCaryyz);
                else
                    uploadImageCaryyz.setBackgroundResource(R.mipmap.upload_image_caryyz);

                if (!StringUtils.isEmpty(beanTwo.getDriving_permit_deputy_page()))
                    Glide.with(this).load(beanTwo.getDriving_permit_deputy_page()).into(uploadImageXxzBack);
                else
                    uploadImageXxzBack.setBackgroundResource(R.mipmap.upload_image_xxz_back);
            }
        }


        //选择时间
        tvOptions = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // setCyclic(false) keeps the wheels from wrapping past their ends; setCancelable(true)
        // lets the picker be dismissed without choosing a date.
        tvOptions.setCyclic(false);
        tvOptions.setCancelable(true);
    }

    /**
     * Asks the OCR SDK for a token. On success it only logs. On error it prints the error, hands
     * the SDK an AccessToken built here with setAccessToken("1") and logs, so the SDK holds a
     * token object either way; nothing retries.
     */
    private void initAccessToken() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                Log.e("accessToken", "ok");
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

    /**
     * One handler for the ten clickable ids, reached through the binder. Commit checks the owner
     * name with canSubmit and then picks the presenter call by from. The five photo views start
     * the camera with a slot code from 1 to 5, which compressAndSetValue maps back to its view.
     * The plate view opens the popup, the agreement text opens AboutAty, the date view shows the
     * picker, and the brand view starts SelectCartypeAty for a result.
     */
    @OnClick({R.id.driver_auth_next_updatequ, R.id.hecheng, R.id.nitial_accreditation_date, R.id.nitial_car_brand, R.id.upload_image_caryyz, R.id.upload_image_jszgz, R.id.upload_image_sybxd, R.id.driver_auth_commit, R.id.upload_image_xxz_back,R.id.upload_image_xxz_home})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.driver_auth_commit:
                // canSubmit receives only the owner name; the other fields and the photo paths are
                // passed on as they are, empty strings and null paths included.
                if (HttpConnectionUtil.getHttp(getBaseContext())
                        .canSubmit(ownerAuthName.getText().toString())) {
                    // myCar uses DriveAuth2, which takes no certify id and no leading ints.
                    if ("myCar".equals(from)) {
                        mPresenter.DriveAuth2(driverAuthNextUpdatequ.getText().toString()
                                , ownerAuthName.getText().toString()
                                , nitialCarBrand.getText().toString()
                                , receive_date
                                , ownerAuthEngine.getText().toString()
                                , mLicenseFrontPath
                                , mCommercialPolicyPath
                                , mDriversLicensePath
                                , mVehicleOperationLicensePath,mLicenseBackPath,carsDisplacement.getText().toString()
                                               ,ownerAuthCarriage.getText().toString());
                    } else if ("driverfragment".equals(from)) {
                        // The two leading ints follow from: driverfragment 0,0, update 0,1,
                        // specialdriverfragment 1,0, specialupdate 1,1. All other arguments are
                        // the same in the four DriveAuth calls.
                        mPresenter.DriveAuth(0, 0, driverAuthNextUpdatequ.getText().toString()
                                , ownerAuthName.getText().toString()
                                , nitialCarBrand.getText().toString()
                                , receive_date
                                , ownerAuthEngine.getText().toString()
                                , certify_id
                                , mLicenseFrontPath
                                , mCommercialPolicyPath
                                , mDriversLicensePath
                                , mVehicleOperationLicensePath,mLicenseBackPath,carsDisplacement.getText().toString()
                                ,ownerAuthCarriage.getText().toString());
                    } else if ("update".equals(from)) {
                        mPresenter.DriveAuth(0, 1, driverAuthNextUpdatequ.getText().toString()
                                , ownerAuthName.getText().toString()
                                , nitialCarBrand.getText().toString()
                                , receive_date
                                , ownerAuthEngine.getText().toString()
                                , certify_id
                                , mLicenseFrontPath
                                , mCommercialPolicyPath
                                , mDriversLicensePath
                                , mVehicleOperationLicensePath,mLicenseBackPath,carsDisplacement.getText().toString()
                                ,ownerAuthCarriage.getText().toString());

                    } else if ("specialdriverfragment".equals(from)) {
                        mPresenter.DriveAuth(1, 0, driverAuthNextUpdatequ.getText().toString()
                                , ownerAuthName.getText().toString()
                                , nitialCarBrand.getText().toString()
                                , receive_date
                                , ownerAuthEngine.getText().toString()
                                , certify_id
                                , mLicenseFrontPath
                                , mCommercialPolicyPath
                                , mDriversLicensePath
                                , mVehicleOperationLicensePath,mLicenseBackPath,carsDisplacement.getText().toString()
                                ,ownerAuthCarriage.getText().toString());
                    } else if ("specialupdate".equals(from)) {
                        mPresenter.DriveAuth(1, 1, driverAuthNextUpdatequ.getText().toString()
                                , ownerAuthName.getText().toString()
                                , nitialCarBrand.getText().toString()
                                , receive_date
                                , ownerAuthEngine.getText().toString()
                                , certify_id
                                , mLicenseFrontPath
                                , mCommercialPolicyPath
                                , mDriversLicensePath
                                , mVehicleOperationLicensePath,mLicenseBackPath,carsDisplacement.getText().toString()
                                ,ownerAuthCarriage.getText().toString());
                    }
                }
                // For a from value outside these five, commit does nothing after the check.
                break;
            //上传行驶证
            case R.id.upload_image_xxz_home:
                // Slot 1 uses its own request code and is the only photo that also goes through
                // OCR; slots 2 to 5 are only stored and shown.
                showPictureSelectWindow(1);
                break;
            //上传保单
            case R.id.upload_image_sybxd:
                showPictureSelectWindow(3);
                break;
            //上传驾驶证
            case R.id.upload_image_jszgz:
                showPictureSelectWindow(4);
                break;
            //上传车辆运营证
            case R.id.upload_image_caryyz:
                showPictureSelectWindow(5);
                break;
            //上传行驶证副页
            case R.id.upload_image_xxz_back:
                showPictureSelectWindow(2);
                break;
            //车牌号
            case R.id.driver_auth_next_updatequ:
                showLicenseWindow();
                break;
            //合乘协议
            case R.id.hecheng:
                // The activity is found by route string through Router.invoke and the result is
                // cast to Intent; type 26 is passed on as an extra.
                Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
                intent.putExtra("type", 26);
                startActivity(intent);
                break;
            //注册时间
            case R.id.nitial_accreditation_date:
                tvOptions.show();
                // setTime with the current date runs on every open, so the picker starts at today
                // rather than at the last pick.
                tvOptions.setTime(new Date(), 3);
                // The listener is replaced on each tap, so only one is active. It stores whole
                // seconds, e.g. a pick at 1700000000123 ms gives receive_date 1700000000.
                tvOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        nitialAccreditationDate.setText(simpleDateFormat.format(date));
                        receive_date = date.getTime() / 1000;
                        ownerAuthEngine.setCursorVisible(true);
                    }
                });
                break;
            //品牌车型
            case R.id.nitial_car_brand:
                Intent intent2 = new Intent(this, SelectCartypeAty.class);
                // Request 2002 pairs with result code 2222 in onActivityResult; any other result
                // code leaves the brand text unchanged.
                startActivityForResult(intent2, 2002);
                break;
            default:
                break;
        }
    }

    //车牌号输入弹窗
    private void showLicenseWindow() {
        // The popup is built only when none exists. Every path in this method that closes it also
        // sets mLicenseWindow to null, so the next open builds it again with an empty plate and
        // the grid back on encoding_type.
        if (mLicenseWindow == null) {
            mLicenseWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_ride_mycar_licence)
                    .setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .create();
            View view = mLicenseWindow.getContentView();
            license = (EditText) view.findViewById(R.id.license);
            gv_mycars_licence_cancel = (TextView) view.findViewById(R.id.gv_mycars_licence_cancel);
            gv_mycars_licence_confirm = (ImageView) view.findViewById(R.id.gv_mycars_licence_confirm);
            iv_close = (ImageView) view.findViewById(R.id.iv_close);

            gv_mycars_licence_grid = (NoScrollGridView) view.findViewById(R.id.gv_mycars_licence_grid);
            options1Items = new ArrayList<>();
            license.setText("");
            plate = new StringBuilder();

            builder = new StringBuilder();
            // The first grid holds the choices for the leading character; letter_type replaces it
            // once one is picked.
            options1Items = Arrays.asList(getResources().getStringArray(R.array.encoding_type));
            final CarsChooseAdapter chooseAdapter = new CarsChooseAdapter();
            chooseAdapter.setData(this, options1Items);
            gv_mycars_licence_grid.setAdapter(chooseAdapter);
            gv_mycars_licence_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // append returns builder itself, so after the first tap plate and builder are
                    // the same object. Deletes through plate also change builder. Until that first
                    // tap plate is a separate empty builder.
                    plate = builder.append(options1Items.get(i));
                    // Plate length decides the next step. After the first character the grid
                    // switches to letter_type. A second character that isn't all capital letters
                    // is removed again. At eight characters the popup closes and the plate is
                    // copied to the form.
                    if (plate.length() == 1) {
                        options1Items = Arrays.asList(getResources().getStringArray(R.array.letter_type));
                        chooseAdapter.setData(getBaseContext(), options1Items);
                    } else if (plate.length() == 2) {
                        String two = options1Items.get(i);
                        // isLetter accepts only one or more A to Z, so a second pick of "5" is
                        // deleted and the length drops back to 1.
                        if (!isLetter(two)) {
                            plate.deleteCharAt(1);
                        }
                    } else if (plate.length() == 8) {
                        // Closing and discarding the popup here means the next open starts from an
                        // empty plate, while the form keeps the eight characters.
                        mLicenseWindow.dismiss();
                        mLicenseWindow = null;
                        driverAuthNextUpdatequ.setText(plate);
                        Log.i("DriverAuthNextAty", "========license===: " + plate);
                    }
                    // These run on every tap, including the one that reaches eight characters and
                    // closes the popup.
                    license.setText(plate);
                    ownerAuthName.setCursorVisible(true);
                }
            });
            //删除
            gv_mycars_licence_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the last character. While more than one character remains the grid
                    // shows letter_type, e.g. a 3-character plate becomes 2 with letters still
                    // offered. Removing the only character returns the grid to encoding_type. With
                    // an empty plate the tap does nothing.
                    if (plate.length() > 1) {
                        options1Items = Arrays.asList(getResources().getStringArray(R.array.letter_type));
                        chooseAdapter.setData(getBaseContext(), options1Items);
                        plate.delete(plate.length() - 1, plate.length());
                        license.setText(plate);
                    } else if (plate.length() == 1) {
                        options1Items = Arrays.asList(getResources().getStringArray(R.array.encoding_type));
                        chooseAdapter.setData(getBaseContext(), options1Items);
                        plate.delete(plate.length() - 1, plate.length());
                        license.setText(plate);
                    }
                }
            });
            //取消
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Discards the popup and clears both the typed plate and the plate shown on
                    // the form.
                    mLicenseWindow.dismiss();
                    mLicenseWindow = null;
                    if (plate.length() > 0) {
                        plate.delete(0, plate.length());
                    }
                    license.setText("");
                    driverAuthNextUpdatequ.setText("");

                }
            });
            //确定
            gv_mycars_licence_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keeps whatever has been typed, at any length below eight, and copies it to
                    // the form without any length check.
                    mLicenseWindow.dismiss();
                    mLicenseWindow = null;
                    driverAuthNextUpdatequ.setText(plate);
                    Log.i("DriverAuthNextAty", "========license===: " + plate);
                    license.setText(plate);
                    ownerAuthName.setCursorVisible(true);
                }
            });

        }
        mLicenseWindow.show();
    }

    /**
     * The pattern is compiled on every call; the whole string must be one or more A to Z, so an
     * empty string or lowercase letters fail.
     */
    public boolean isLetter(String name) {
        Pattern p = Pattern.compile("^[A-Z]+$");
        Matcher m = p.matcher(name);
        return m.matches();
    }

    /**
     * Photo slot from 1 to 5 set just before the camera opens and read back in
     * compressAndSetValue, so the result always goes to the slot of the most recent launch.
     */
    private int mCurrentType;
    /**
     * Two request codes split the camera results: one for the license front, which also runs OCR,
     * and one shared by the other four photos, which mCurrentType tells apart.
     */
    private static final int REQUEST_CODE_DRIVING_LICENSE = 222;
    private static final int REQUEST_CODE_CERTIFICATES = 333;

    private void showPictureSelectWindow(int type) {
        mCurrentType = type;
        Intent intent = new Intent(this, CameraActivity.class);
        // The camera writes to the file from FileUtil.getSaveFile, and onActivityResult calls the
        // same method to read it back, so both sides must agree on that file.
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
        // Types outside 1 to 5 start no camera, although mCurrentType has already been set.
        if (type == 1) {
            intent.putExtra("contentType", "general");
            startActivityForResult(intent, REQUEST_CODE_DRIVING_LICENSE);
        } else if (type == 2 || type == 3 || type == 4 || type == 5) {
            intent.putExtra("contentType", "general");
            startActivityForResult(intent, REQUEST_CODE_CERTIFICATES);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_PICTURE is handled; any other result code changes nothing.
        if (requestCode == REQUEST_CODE_DRIVING_LICENSE && resultCode == CameraActivity.RESULT_PICTURE) {
            if (data != null) {
                data.getStringExtra("contentType");
                final File file = FileUtil.getSaveFile(getApplicationContext());
                // Recognition and the copy below both read the same captured file; the copy does
                // not use the recognition result, so the preview and path are set whatever OCR
                // returns.
                RecognizeService.recVehicleLicense(file.getAbsolutePath(), new RecognizeService.ServiceListener() {
                    @Override
                    public void onResult(String result) {
                        // An empty result, a parse to null or a missing words_result leaves every
                        // text field as it was.
                        if (!StringUtils.isEmpty(result)) {
                            VehicleLicenseEntity entity = JsonUtils.parseJsonToBean(result, VehicleLicenseEntity.class);
                            if (entity != null && entity.words_result != null) {
                                // Expected as yyyyMMdd, e.g. "20150308" becomes "2015-03-08". A
                                // field the result leaves out reads as null.
                                String time = words(entity.words_result.注册日期);
                                String ownerAuth = words(entity.words_result.所有人);
                                String chepai = words(entity.words_result.号牌号码);
                                String engine = words(entity.words_result.发动机号码);
                                String chassis = words(entity.words_result.车辆识别代号);
                                // The OCR owner, plate, engine and chassis values are applied only
                                // when the date has eight characters and parses. Otherwise all of
                                // them are dropped.
                                if (!StringUtils.isEmpty(time) && time.length() >= 8) {
                                    // Only the first eight characters are used; anything after
                                    // them is ignored.
                                    String times = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
                                    try {
                                        // If the date does not parse, the catch skips every field,
                                        // the date text and the other four values alike.
                                        receive_date = TimeUtil.dateToLong(TimeUtil.stringToDate(times, "yyyy-MM-dd"));
                                        nitialAccreditationDate.setText(times);
                                        ownerAuthName.setText(ownerAuth);
                                        driverAuthNextUpdatequ.setText(chepai);
                                        ownerAuthEngine.setText(engine);
                                        ownerAuthCarriage.setText(chassis);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
                try {
                    // The capture is copied into the cache directory under a millisecond timestamp
                    // name, e.g. 1700000000123.jpg, so each photo gets its own path there.
                    String path = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"), new FileInputStream(file));
                    compressAndSetValue(path);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CODE_CERTIFICATES && resultCode == CameraActivity.RESULT_PICTURE) {
            // Same copy and display as the license front, but without the null check on data and
            // without OCR.
            final File file = FileUtil.getSaveFile(getApplicationContext());
            try {
                String path = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"), new FileInputStream(file));
                compressAndSetValue(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2002 && resultCode == 2222) {
            carType = (ClassifyBean) data.getSerializableExtra("bean");
            nitialCarBrand.setText(carType.getBrandName() + " " + carType.getModelName() + " " + carType.getColorName());

        }
    }

    /**
     * Asks PictureUtil for a small bitmap with 720 and 1280 as the size arguments. It then clears
     * the slot's placeholder background, shows the bitmap and records the path for the slot in
     * mCurrentType; a value outside 1 to 5 updates no slot.
     */
    private void compressAndSetValue(String path) {
        final Bitmap smallBitmap = PictureUtil.getSmallBitmap(path, 720, 1280);
        if (mCurrentType == 1) {
            uploadImageXxzHome.setBackground(null);
            uploadImageXxzHome.setImageBitmap(smallBitmap);
            mLicenseFrontPath = path;
        } else if (mCurrentType == 2) {
            uploadImageXxzBack.setBackground(null);
            uploadImageXxzBack.setImageBitmap(smallBitmap);
            mLicenseBackPath = path;
        } else if (mCurrentType == 3) {
            uploadImageSybxd.setBackground(null);
            uploadImageSybxd.setImageBitmap(smallBitmap);
            mCommercialPolicyPath = path;
        } else if (mCurrentType == 4) {
            uploadImageJszgz.setBackground(null);
            uploadImageJszgz.setImageBitmap(smallBitmap);
            mDriversLicensePath = path;
        } else if (mCurrentType == 5) {
            uploadImageCaryyz.setBackground(null);
            uploadImageCaryyz.setImageBitmap(smallBitmap);
            mVehicleOperationLicensePath = path;
        }
        // Every decoded bitmap is kept for onDestroy, even when no slot was updated; retaking a
        // slot keeps both the old and the new bitmap in the list.
        mBitmapsList.add(smallBitmap);
    }

    private List<Bitmap> mBitmapsList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        // Deleting the cache directory removes every copied photo, so the five path fields point
        // to files only while this activity is alive.
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        // Null entries are skipped because the result of getSmallBitmap is added to the list
        // without a check.
        for (int i = 0, size = mBitmapsList.size(); i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }

    /** A field the recognition result leaves out reads as null. */
    private static String words(VehicleLicenseEntity.Words field) {
        return field == null ? null : field.words;
    }
}
