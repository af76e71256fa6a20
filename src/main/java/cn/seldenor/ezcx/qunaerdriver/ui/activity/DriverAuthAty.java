/*
 * Screen where a driver enters name, licence number, first-issue date, city, gender and age, picks
 * four certificate photos, and hands everything to DriveAuthPresenter. The "from" intent extra
 * picks the mode. "driverfragment" starts a new certification and moves on to DriverAuthNextAty.
 * "update" prefills the form from the cached "beanOne" record and resubmits against its certify
 * id. Photo taps open a shared popup whose request codes return through onActivityResult, which
 * shrinks each image, rewrites it in place and stores its path in one of the four Licencepath
 * fields; DriverAuthSuccess then refreshes the stored user and, in update mode, writes the form
 * back to the cache.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.AuthBean;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;
import cn.seldenor.ezcx.client.apublic.utils.HttpConnectionUtil;
import cn.seldenor.ezcx.client.apublic.utils.PictureUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.TimeUtil;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtil;
import cn.seldenor.ezcx.client.apublic.widget.AvatarPopupWindow;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.presenter.DriveAuthPresenter;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.activity.SelectCityActivity;
import cn.seldenor.ezcx.thirdlibrary.pickview.OptionsPickerView;
import cn.seldenor.ezcx.thirdlibrary.pickview.TimePickerView;

import com.bumptech.glide.Glide;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 驾驶证、身份证认证
 */

public class DriverAuthAty extends BaseActivity<DriverAuthAty, DriveAuthPresenter> implements View.OnClickListener {
    /**
     * File names for the four photo slots; showLicenceWindow and the album cases put one in
     * mCurrFileName, and setFilePath compares against them to decide which ImageView and which
     * Licencepath field a new picture belongs to.
     */
    public static final String NAME_FACE = "driving_licence_zm.jpg";
    public static final String NAME_SIDE = "driving_licence_fm.jpg";
    public static final String NAME_IDENTITY = "identity_zm.jpg";
    public static final String NAME_DRIVER = "identity_fm.jpg";
    TextView driver_auth_remark;
    TextView nitialAccreditationCity;
    TextView nitialAccreditationGender;
    TextView nitialAccreditationAge;
    EditText driverAuthRelaname;
    EditText driverAuthDrivingLicence;
    TextView nitialAccreditationDate;
    LinearLayout ll_licence;
    LinearLayout ll_authentication;
    LinearLayout ll_identity;
    ImageView driver_auth_licence;
    ImageView driver_auth_licence_verso;
    ImageView driver_auth_identity;
    ImageView driver_auth_identity_verso;
    TextView driverAuthNext;

    /**
     * Formats the first-issue date shown on screen as year-month-day; only the displayed text uses
     * it, while the submitted value is receive_date.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
    /**
     * First-issue date in seconds since the epoch, set by the date picker (milliseconds divided by
     * 1000) or copied from the cached record; it stays 0 if neither happens.
     */
    long receive_date;
    /**
     * Name of the photo slot currently being filled; setFilePath routes the next album result by
     * this value.
     */
    public String mCurrFileName;
    /**
     * Local paths of the four photos in slot order 1 to 4; they stay empty until a picture is
     * picked in this session, also in update mode, where existing photos are only displayed
     * through Glide.
     */
    String Licencepath1 = "";
    String Licencepath2 = "";
    String Licencepath3 = "";
    String Licencepath4 = "";
    private AvatarPopupWindow mLicenceWindow;
    private Handler handler = new Handler();

    private TimePickerView tvOptions;
    UserEntry.DataBean.UserBean user;
    private OptionsPickerView mPvSexSelect;
    private OptionsPickerView mPvAgeSelect;
    /**
     * Gender code sent to the presenter, 1 for the label 男 and 0 for 女; it starts at 0 and is
     * recomputed from the label on submit.
     */
    int sex = 0;
    /**
     * Mode read from the intent extra; only "driverfragment" and "update" lead to a submit or a
     * success action.
     */
    String from;
    /**
     * Record being edited in update mode, read from and written back to the "beanOne" preference
     * key.
     */
    CertificationstatusBean.DataBean.CertifyOneBean beanOne;
    /**
     * Option lists are kept as fields so the picker listeners can map a selected index back to its
     * text.
     */
    ArrayList<String> seatData = null;
    ArrayList<String> AgeData = null;
    /**
     * Request code for the city picker; the photo flows use 11 to 44 and 111 to 444, so 3 does not
     * clash with them.
     */
    private static final int SELECT_FROM_CCITY = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views touched below are assigned in initView, so they must already be bound when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        setTitle(R.string.ride_owner_auth, "", false, 0, null);
        from = getIntent().getStringExtra("from");
        // Stored user, used for the certify id fallback below and updated in DriverAuthSuccess.
        user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        if ("driverfragment".equals(from)) {
            driver_auth_remark.setVisibility(View.VISIBLE);
            driverAuthNext.setText("下一步");
        } else if ("update".equals(from)) {
            driver_auth_remark.setVisibility(View.GONE);
            driverAuthNext.setText("修改提交");
            beanOne = (CertificationstatusBean.DataBean.CertifyOneBean) SPUtils.getBean(this, "beanOne");
            if (beanOne != null) {
                driverAuthRelaname.setText(beanOne.getReal_name());
                driverAuthDrivingLicence.setText(beanOne.getDriving_license_number());
                // Removes the placeholder backgrounds so each slot shows just the photo Glide
                // loads from the record's URL.
                driver_auth_licence.setBackground(null);
                driver_auth_licence_verso.setBackground(null);
                driver_auth_identity.setBackground(null);
                driver_auth_identity_verso.setBackground(null);
                receive_date = beanOne.getReceive_date();
                nitialAccreditationDate.setText(TimeUtil.formatDate3(receive_date));
                Glide.with(this).load(beanOne.getDriving_license_photo()).into(driver_auth_licence);
                Glide.with(this).load(beanOne.getDriving_license_deputy()).into(driver_auth_licence_verso);
                Glide.with(this).load(beanOne.getIdentity_card_front()).into(driver_auth_identity);
                Glide.with(this).load(beanOne.getIdentity_card_back()).into(driver_auth_identity_verso);
                nitialAccreditationCity.setText(beanOne.getCity_name());
                // Gender code 0 shows 女 and 1 shows 男; any other code leaves the label as laid
                // out, and submit then keeps this code unchanged.
                sex = beanOne.getGender();
                if (sex == 0) {
                    nitialAccreditationGender.setText("女");
                } else if (sex == 1) {
                    nitialAccreditationGender.setText("男");
                }
                nitialAccreditationAge.setText(beanOne.getAge());
            } else {
                // With nothing cached, the update is of the user's own certification; the record
                // saved on success is built from the form.
                beanOne = new CertificationstatusBean.DataBean.CertifyOneBean();
                beanOne.setCertify_id(user.getExpress_certify_id());
            }
        }

        //时间选择器
        tvOptions = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // Wheels do not wrap around; the select listener is attached on each tap of the date field
        // in onClick rather than here.
        tvOptions.setCyclic(false);
        tvOptions.setCancelable(true);

    }

    @Override
    protected void initView() {
        super.initView();
        // ll_authentication is the container the photo popup is attached to in showLicenceWindow.
        ll_authentication = (LinearLayout) findViewById(R.id.ll_authentication);
        driver_auth_remark = (TextView) findViewById(R.id.driver_auth_remark);
        nitialAccreditationCity = (TextView) findViewById(R.id.nitial_accreditation_city);
        nitialAccreditationGender = (TextView) findViewById(R.id.nitial_accreditation_gender);
        nitialAccreditationAge = (TextView) findViewById(R.id.nitial_accreditation_age);
        // Restyles the privacy sentence inside the remark with gray_999, leaving the first line as
        // it is; the remark is only made visible in driverfragment mode.
        driver_auth_remark.setText(SpannableUtil.changePartText(this, 3, R.color.gray_999, 13, "第一步 填写本人驾驶证\n平台将保障你的个人隐私，信息公用于平台审核，不会泄露给任何组织或个人", new String[]{"平台将保障你的个人隐私，信息公用于平台审核，不会泄露给任何组织或个人"}));
        driverAuthRelaname = (EditText) findViewById(R.id.driver_auth_relaname);
        driverAuthDrivingLicence = (EditText) findViewById(R.id.driver_auth_driving_licence);
        nitialAccreditationDate = (TextView) findViewById(R.id.nitial_accreditation_date);
        ll_licence = (LinearLayout) findViewById(R.id.ll_licence);
        ll_identity = (LinearLayout) findViewById(R.id.ll_identity);
        driver_auth_licence = (ImageView) findViewById(R.id.driver_auth_licence);
        driver_auth_licence_verso = (ImageView) findViewById(R.id.driver_auth_licence_verso);
        driver_auth_identity = (ImageView) findViewById(R.id.driver_auth_identity);
        driver_auth_identity_verso = (ImageView) findViewById(R.id.driver_auth_identity_verso);
        driverAuthNext = (TextView) findViewById(R.id.driver_auth_next);

        // Every tappable field routes to this activity's onClick, which dispatches by view id.
        nitialAccreditationDate.setOnClickListener(this);
        driver_auth_licence.setOnClickListener(this);
        driver_auth_licence_verso.setOnClickListener(this);
        driver_auth_identity.setOnClickListener(this);
        driver_auth_identity_verso.setOnClickListener(this);
        driverAuthNext.setOnClickListener(this);
        nitialAccreditationCity.setOnClickListener(this);
        nitialAccreditationGender.setOnClickListener(this);
        nitialAccreditationAge.setOnClickListener(this);
    }

    @Override
    protected DriveAuthPresenter initPresenter() {
        return new DriveAuthPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_authentication;
    }


    /**
     * 完善驾驶证信息成功
     */
    public void DriverAuthSuccess(AuthBean.DataBean dataBean) {
        // Both modes record certify_one as 0 and the returned certify id on the user before
        // passing it to App.setUser; any other mode does nothing here.
        if ("driverfragment".equals(from)) {
            user.setExpress_certify_one(0);
            user.setExpress_certify_id(dataBean.getCertify_id());
            App.setUser(user);
            // A new certification continues to the next-step screen, again tagged driverfragment,
            // and this screen is finished so back does not return to it.
            Intent intent = new Intent(this, DriverAuthNextAty.class);
            intent.putExtra("from", "driverfragment");
            startActivity(intent);
            finish();
        } else if ("update".equals(from)) {
            user.setExpress_certify_one(0);
            user.setExpress_certify_id(dataBean.getCertify_id());
            App.setUser(user);
            // The cached record is rebuilt from the form with state reset to 0, so the next update
            // screen opens prefilled with the values just submitted.
            beanOne.setState(0);
            beanOne.setReceive_date(receive_date);
            beanOne.setReal_name(driverAuthRelaname.getText().toString());
            beanOne.setDriving_license_number(driverAuthDrivingLicence.getText().toString());
            beanOne.setAge(nitialAccreditationAge.getText().toString());
            beanOne.setGender(sex);
            beanOne.setCity_name(nitialAccreditationCity.getText().toString());
            SPUtils.putBean(this, "beanOne", beanOne);
            finish();
        }

    }

    /**
     * 证照修改窗口
     */
    private void showLicenceWindow(int type) {
        // Hides the keyboard first so it does not cover the popup while a text field has focus.
        WindowUtil.hideSoftInput(this);
        // The popup is built once and reused; each later call only changes its file name and
        // request codes.
        if (mLicenceWindow == null) {
            mLicenceWindow = new AvatarPopupWindow(this);
            mLicenceWindow.setPopContainer(ll_authentication).setPopLayoutId(R.layout.popup_personal_avatar).create();
        }
        // Request codes follow the slot number: album is type × 11 and camera is type × 111, so
        // type 3 gives 33 and 333, which onActivityResult maps back to driver_auth_identity and
        // Licencepath3.
        if (type == 1) {
            mCurrFileName = NAME_FACE;
            mLicenceWindow.setSELECT_FROM_ALBUM(11);
            mLicenceWindow.setTAKE_PHOTO(111);
        } else if (type == 2) {
            mCurrFileName = NAME_SIDE;
            mLicenceWindow.setSELECT_FROM_ALBUM(22);
            mLicenceWindow.setTAKE_PHOTO(222);
        } else if (type == 3) {
            mCurrFileName = NAME_IDENTITY;
            mLicenceWindow.setSELECT_FROM_ALBUM(33);
            mLicenceWindow.setTAKE_PHOTO(333);
        } else if (type == 4) {
            mCurrFileName = NAME_DRIVER;
            mLicenceWindow.setSELECT_FROM_ALBUM(44);
            mLicenceWindow.setTAKE_PHOTO(444);
        }
        // A type outside 1 to 4 leaves the previous file name and request codes in place.
        mLicenceWindow.setFileName(mCurrFileName);
        mLicenceWindow.show();
    }

    /**
     * Shows the shrunk bitmap in the slot named by mCurrFileName and records its path; if the name
     * matches none of the four constants, nothing changes.
     */
    private void setFilePath(final Bitmap smallBitmap, final String portraitPath) {
        if (NAME_FACE.equals(mCurrFileName)) {
            driver_auth_licence.setBackground(null);
            driver_auth_licence.setImageBitmap(smallBitmap);
            Licencepath1 = portraitPath;
        } else if (NAME_SIDE.equals(mCurrFileName)) {
            driver_auth_licence_verso.setBackground(null);
            driver_auth_licence_verso.setImageBitmap(smallBitmap);
            Licencepath2 = portraitPath;
        } else if (NAME_IDENTITY.equals(mCurrFileName)) {
            driver_auth_identity.setBackground(null);
            driver_auth_identity.setImageBitmap(smallBitmap);
            Licencepath3 = portraitPath;
        } else if (NAME_DRIVER.equals(mCurrFileName)) {
            driver_auth_identity_verso.setBackground(null);
            driver_auth_identity_verso.setImageBitmap(smallBitmap);
            Licencepath4 = portraitPath;
        }
    }

    @Override
    public void onClick(View view) {
        // The listener is reattached on every tap; it writes the formatted date for display and
        // the time in seconds, so 1,500,000,000,000 ms becomes 1,500,000,000.
        if (view.getId() == R.id.nitial_accreditation_date) {
            tvOptions.show();
            tvOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    nitialAccreditationDate.setText(simpleDateFormat.format(date));
                    receive_date = date.getTime() / 1000;
                }
            });
        } else if (view.getId() == R.id.driver_auth_licence) {
            showLicenceWindow(1);
        } else if (view.getId() == R.id.driver_auth_licence_verso) {
            showLicenceWindow(2);
        } else if (view.getId() == R.id.driver_auth_identity) {
            showLicenceWindow(3);
        } else if (view.getId() == R.id.driver_auth_identity_verso) {
            showLicenceWindow(4);
        } else if (view.getId() == R.id.driver_auth_next) {
            // The gender picker only sets the label, so the numeric code is derived from the label
            // text here.
            if ("男".equals(nitialAccreditationGender.getText().toString())) {
                sex = 1;
            } else if ("女".equals(nitialAccreditationGender.getText().toString())) {
                sex = 0;
            }
            // Submission goes ahead only when canSubmit accepts the entered name; all values are
            // read from the form at this moment.
            if (HttpConnectionUtil.getHttp(getBaseContext()).canSubmit(driverAuthRelaname.getText().toString())) {
                if ("driverfragment".equals(from)) {
                    // A new certification passes 0 and 0 where update mode passes 1 and the cached
                    // certify id.
                    mPresenter.DriveAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receive_date, 0, 0, Licencepath1, Licencepath2, Licencepath3, Licencepath4, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), sex);
                } else if ("update".equals(from)) {
                    mPresenter.DriveAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receive_date, 1, beanOne.getCertify_id(), Licencepath1, Licencepath2, Licencepath3, Licencepath4, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), sex);
                }
            }
        } else if (view.getId() == R.id.nitial_accreditation_city) {
            // Opens the city picker preselected with the saved "city" value, falling back to 深圳市;
            // the choice returns under SELECT_FROM_CCITY.
            SelectCityActivity.actionStart(this, (String) SPUtils.get(this, "city", "深圳市"), SELECT_FROM_CCITY);
        } else if (view.getId() == R.id.nitial_accreditation_gender) {
            showSeatSelectWindow();
        } else if (view.getId() == R.id.nitial_accreditation_age) {
            showAgeSelectWindow();
        }
    }

    /**
     * Index 0 is 男 and index 1 is 女, the two labels onClick turns into codes 1 and 0.
     */
    public ArrayList<String> getSexData() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("男");
        strings.add("女");
        return strings;
    }

    /**
     * Ages 15 through 80 as text, 66 entries; index 0 is "15" and index 65 is "80".
     */
    public ArrayList<String> getAgeData() {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 15; i < 81; i++) {
            strings.add("" + i);
        }
        return strings;
    }

    /**
     * Built on first use and reopened afterwards; the first option, 男, is preselected.
     */
    private void showSeatSelectWindow() {
        if (mPvSexSelect == null) {
            mPvSexSelect = new OptionsPickerView(DriverAuthAty.this);
            seatData = getSexData();
            mPvSexSelect.setPicker(seatData);
            mPvSexSelect.setCyclic(false);
            mPvSexSelect.setTitle("请选择性别");
            mPvSexSelect.setSelectOptions(0);
            mPvSexSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // Only the label changes here; the numeric code is derived from it at submit
                    // time.
                    nitialAccreditationGender.setText(seatData.get(options1));
                }
            });
        }
        mPvSexSelect.show();
    }

    /**
     * Same lazy pattern as the gender picker, preselecting index 0, age 15.
     */
    private void showAgeSelectWindow() {
        if (mPvAgeSelect == null) {
            mPvAgeSelect = new OptionsPickerView(DriverAuthAty.this);
            AgeData = getAgeData();
            mPvAgeSelect.setPicker(AgeData);
            mPvAgeSelect.setCyclic(false);
            mPvAgeSelect.setTitle("请选择年龄");
            mPvAgeSelect.setSelectOptions(0);
            mPvAgeSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // The age stays a string and is submitted as the label text.
                    nitialAccreditationAge.setText(AgeData.get(options1));
                }
            });
        }
        mPvAgeSelect.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album picks 11 to 44 and camera results 111 to 444 each map to one photo slot, matching
        // the codes showLicenceWindow set on the popup.
        switch (requestCode) {
            case SELECT_FROM_CCITY:
                // Only RESULT_SELECTED carries a selection. The city is stored first and then
                // read back, so the same "city" key also preselects it next time.
                if (resultCode == SelectCityActivity.RESULT_SELECTED) {
                    SPUtils.put(getApplicationContext(), "city", data.getStringExtra("selected_city"));
                    nitialAccreditationCity.setText((String) SPUtils.get(this, "city", "深圳市"));
                }
                break;
            case 11:
                // Album result: the picked content is copied into the cache dir under the slot's
                // file name, shrunk to fit 1200 × 1200, overwritten as JPEG quality 90 and shown
                // via setFilePath; reassigning mCurrFileName here ties the routing to the request
                // code. A missing result leaves the slot unchanged.
                if (null != data && null != data.getData()) {
                    Uri uri = data.getData();
                    try {
                        String saveDir = FileUtil.getDefaultCacheDir();
                        mCurrFileName = NAME_FACE;
                        final String portraitPath = FileUtil.saveFile(saveDir, mCurrFileName, getContentResolver().openInputStream(uri));
                        final Bitmap smallBitmap = PictureUtil.getSmallBitmap(portraitPath, 1200, 1200);
                        PictureUtil.saveBitmap(smallBitmap, 90, portraitPath, Bitmap.CompressFormat.JPEG);
                        setFilePath(smallBitmap, portraitPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 22:
                // Same steps as case 11, for driver_auth_licence_verso and Licencepath2.
                if (null != data && null != data.getData()) {
                    Uri uri = data.getData();
                    try {
                        String saveDir = FileUtil.getDefaultCacheDir();
                        mCurrFileName = NAME_SIDE;
                        final String portraitPath = FileUtil.saveFile(saveDir, mCurrFileName, getContentResolver().openInputStream(uri));
                        final Bitmap smallBitmap = PictureUtil.getSmallBitmap(portraitPath, 1200, 1200);
                        PictureUtil.saveBitmap(smallBitmap, 90, portraitPath, Bitmap.CompressFormat.JPEG);
                        setFilePath(smallBitmap, portraitPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 33:
                // Same steps as case 11, for driver_auth_identity and Licencepath3.
                if (null != data && null != data.getData()) {
                    Uri uri = data.getData();
                    try {
                        String saveDir = FileUtil.getDefaultCacheDir();
                        mCurrFileName = NAME_IDENTITY;
                        final String portraitPath = FileUtil.saveFile(saveDir, mCurrFileName, getContentResolver().openInputStream(uri));
                        final Bitmap smallBitmap = PictureUtil.getSmallBitmap(portraitPath, 1200, 1200);
                        PictureUtil.saveBitmap(smallBitmap, 90, portraitPath, Bitmap.CompressFormat.JPEG);
                        setFilePath(smallBitmap, portraitPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 44:
                // Same steps as case 11, for driver_auth_identity_verso and Licencepath4.
                if (null != data && null != data.getData()) {
                    Uri uri = data.getData();
                    try {
                        String saveDir = FileUtil.getDefaultCacheDir();
                        mCurrFileName = NAME_DRIVER;
                        final String portraitPath = FileUtil.saveFile(saveDir, mCurrFileName, getContentResolver().openInputStream(uri));
                        final Bitmap smallBitmap = PictureUtil.getSmallBitmap(portraitPath, 1200, 1200);
                        PictureUtil.saveBitmap(smallBitmap, 90, portraitPath, Bitmap.CompressFormat.JPEG);
                        setFilePath(smallBitmap, portraitPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 111:
                // Camera result: only result code 100 is handled, with the image path in the
                // "filePath" extra; the file is shrunk and overwritten as in the album cases, and
                // the slot is updated directly instead of through setFilePath.
                if (resultCode == 100) {
                    final String path = data.getStringExtra("filePath");
                    final Bitmap smallBitmap = PictureUtil.getSmallBitmap(path, 1200, 1200);
                    PictureUtil.saveBitmap(smallBitmap, 90, path, Bitmap.CompressFormat.JPEG);
                    Licencepath1 = path;
                    driver_auth_licence.setBackground(null);
                    driver_auth_licence.setImageBitmap(smallBitmap);
                }
                break;
            case 222:
                // Same steps as case 111, for driver_auth_licence_verso and Licencepath2.
                if (resultCode == 100) {
                    final String path = data.getStringExtra("filePath");
                    final Bitmap smallBitmap = PictureUtil.getSmallBitmap(path, 1200, 1200);
                    PictureUtil.saveBitmap(smallBitmap, 90, path, Bitmap.CompressFormat.JPEG);
                    Licencepath2 = path;
                    driver_auth_licence_verso.setBackground(null);
                    driver_auth_licence_verso.setImageBitmap(smallBitmap);
                }
                break;
            case 333:
                // Same steps as case 111, for driver_auth_identity and Licencepath3.
                if (resultCode == 100) {
                    final String path = data.getStringExtra("filePath");
                    final Bitmap smallBitmap = PictureUtil.getSmallBitmap(path, 1200, 1200);
                    PictureUtil.saveBitmap(smallBitmap, 90, path, Bitmap.CompressFormat.JPEG);
                    Licencepath3 = path;
                    driver_auth_identity.setBackground(null);
                    driver_auth_identity.setImageBitmap(smallBitmap);
                }
                break;
            case 444:
                // Same steps as case 111, for driver_auth_identity_verso and Licencepath4.
                if (resultCode == 100) {
                    final String path = data.getStringExtra("filePath");
                    final Bitmap smallBitmap = PictureUtil.getSmallBitmap(path, 1200, 1200);
                    PictureUtil.saveBitmap(smallBitmap, 90, path, Bitmap.CompressFormat.JPEG);
                    Licencepath4 = path;
                    driver_auth_identity_verso.setBackground(null);
                    driver_auth_identity_verso.setImageBitmap(smallBitmap);
                }
                break;
        }
    }
}
