/*
 * Collects the second step of a vehicle certification (licence plate, owner name, vehicle brand,
 * registration date, engine number, displacement, vehicle identification number and four document
 * photos) and sends it through DriveAuthNextPresenter. The "from" intent extra picks one of three
 * modes: driverfragment, update or myCar. That mode sets the button label, makes update prefill
 * from a saved bean, and decides which presenter call runs. The plate is typed in a popup key grid
 * that builds a shared StringBuilder one tap at a time. Each photo slot opens one shared picker
 * window, whose request codes send the result back to onActivityResult, which stores the image
 * path in Licencepath1 to Licencepath4.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ClassifyBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;
import cn.seldenor.ezcx.client.apublic.utils.HttpConnectionUtil;
import cn.seldenor.ezcx.client.apublic.utils.PictureUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.TimeUtil;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtil;
import cn.seldenor.ezcx.client.apublic.widget.AvatarPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.NoScrollGridView;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.adapter.CarsChooseAdapter;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.presenter.DriveAuthNextPresenter;
import cn.seldenor.ezcx.thirdlibrary.pickview.TimePickerView;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import com.bumptech.glide.Glide;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * Each photo slot maps to a fixed cache file name, so picking a new image for a slot overwrites
 * that slot's earlier file rather than adding a new one.
 */
public class DriverAuthNextAty extends BaseActivity<DriverAuthNextAty, DriveAuthNextPresenter> implements View.OnClickListener {


    public static final String NAME_FACE = "driving_license.jpg"; //行驶证
    public static final String NAME_SIDE = "driver_auth_sybxd.jpg";   //商业保险单

    public static final String NAME_IDENTITY = "drivers_license.jpg";//从业资格证
    public static final String NAME_DRIVER = "peration_certificate.jpg";//道路运输证经营证

    EditText ownerAuthName, ownerAuthEngine, cars_displacement, owner_auth_carriage;
    ClassifyBean carType;
    TextView nitialAccreditationDate;
    String from;
    long receive_date;
    /**
     * Formats picked dates for display only as digits, for example 2019-03-05; the value actually
     * sent is receive_date.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
    TextView nitialCarBrand;
    TextView driverAuthNextUpdatequ;
    LinearLayout ll_driver_auth;
    //行驶证
    ImageView driving_license;
    //道路运输证经营证
    ImageView peration_certificate;
    //商业保险单
    ImageView driver_auth_sybxd;
    //提交认证
    TextView driverAuthCommit;
    //从业资格证
    ImageView drivers_license;

    private AvatarPopupWindow mLicenceWindow = null;
    private EditText license;
    private TextView gv_mycars_licence_cancel;
    private ImageView gv_mycars_licence_confirm;
    private NoScrollGridView gv_mycars_licence_grid;
    private CustomPopupWindow mLicenseWindow;
    TextView driverAuthNextRamark;
    /**
     * Set by showLicenceWindow and by the album branches of onActivityResult; setFilePath reads it
     * to choose which of the four slots an album image fills.
     */
    public String mCurrFileName;
    private List<String> options1Items = null;
    private StringBuilder builder = null;
    private TimePickerView tvOptions;
    /**
     * Starts as its own empty builder; showLicenseWindow later points it at builder, so key taps,
     * the delete button and the cancel button all edit one object.
     */
    StringBuilder plate = new StringBuilder();
    /**
     * Stays empty until a photo is picked for that slot, so submitting without a photo sends an
     * empty string for it; update mode does not fill these from the saved bean.
     */
    String Licencepath1 = "";
    String Licencepath2 = "";
    String Licencepath3 = "";
    String Licencepath4 = "";
    UserEntry.DataBean.UserBean user;
    /**
     * Read once in onCreate from the App user and passed only on the two DriveAuth calls.
     */
    int certify_id;
    TextView hecheng;
    CertificationstatusBean.DataBean.CertifyTwoBean beanTwo;

    /**
     * Matches only a whole string of one or more ASCII capitals A to Z; "A" and "AB" pass, while
     * "a", "1" and the empty string fail.
     */
    public boolean isLetter(String str) {
        String regex = "^[A-Z]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    @Override
    protected DriveAuthNextPresenter initPresenter() {
        return new DriveAuthNextPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        ll_driver_auth = (LinearLayout) findViewById(R.id.ll_driver_auth);
        driverAuthNextRamark = (TextView) findViewById(R.id.driver_auth_next_ramark);
        driverAuthNextUpdatequ = (TextView) findViewById(R.id.driver_auth_next_updatequ);
        ownerAuthName = (EditText) findViewById(R.id.owner_auth_name);
        nitialCarBrand = (TextView) findViewById(R.id.nitial_car_brand);
        nitialAccreditationDate = (TextView) findViewById(R.id.nitial_accreditation_date);
        ownerAuthEngine = (EditText) findViewById(R.id.owner_auth_engine);
        cars_displacement = (EditText) findViewById(R.id.cars_displacement);
        owner_auth_carriage = (EditText) findViewById(R.id.owner_auth_carriage);
        //行驶证
        driving_license = (ImageView) findViewById(R.id.driving_license);
        //商业保险单
        driver_auth_sybxd = (ImageView) findViewById(R.id.driver_auth_sybxd);
        //从业资格证
        drivers_license = (ImageView) findViewById(R.id.drivers_license);
        //道路运输证经营证
        peration_certificate = (ImageView) findViewById(R.id.peration_certificate);
        //提交认证
        driverAuthCommit = (TextView) findViewById(R.id.driver_auth_commit);
        //合乘协议
        hecheng = (TextView) findViewById(R.id.hecheng);

        // Cursors start hidden on the name and engine fields; they are turned on after a plate tap
        // and after a date pick respectively.
        ownerAuthName.setCursorVisible(false);
        ownerAuthEngine.setCursorVisible(false);
        // Builds a spannable in which the quoted agreement title is drawn in gray_999; tapping the
        // whole text opens the agreement page in onClick.
        hecheng.setText(SpannableUtil.changePartText(this, 1, R.color.gray_999,
                "提交资料代表同意《合乘协议》", new String[]{"《合乘协议》"}));

        driverAuthNextUpdatequ.setOnClickListener(this);
        nitialCarBrand.setOnClickListener(this);
        nitialAccreditationDate.setOnClickListener(this);
        driving_license.setOnClickListener(this);
        driver_auth_sybxd.setOnClickListener(this);
        drivers_license.setOnClickListener(this);
        peration_certificate.setOnClickListener(this);
        driverAuthCommit.setOnClickListener(this);
        hecheng.setOnClickListener(this);


        // Same helper with an extra size argument, applied to the second line of the step heading;
        // onCreate hides this view in update and myCar modes.
        driverAuthNextRamark.setText(SpannableUtil.changePartText(this, 3, R.color.gray_999, 13,
                "第二步 填写行驶证信息\n本人或他人行驶证均可", new String[]{"本人或他人行驶证均可"}));
    }

    @Override
    protected void initData() {
        super.initData();

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_authentition_next;
    }


    /**
     * 拍照或选择
     */
    private void showLicenceWindow(final int type) {
        WindowUtil.hideSoftInput(this);
        if (mLicenceWindow == null) {
            mLicenceWindow = new AvatarPopupWindow(this);
            mLicenceWindow.setPopContainer(ll_driver_auth)   //设置需要添加windows的布局
                    .setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)     //设置windows的高度
                    .setPopLayoutId(R.layout.popup_personal_avatar)     //设置windows的布局文件
                    .create();//创建AvatarPopuWindow
        }
        if (type == 1) {
            mCurrFileName = NAME_FACE;
            mLicenceWindow.setSELECT_FROM_ALBUM(11);   //相册选择结果
            mLicenceWindow.setTAKE_PHOTO(111);  //拍照结果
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
        mLicenceWindow.setFileName(mCurrFileName);
        mLicenceWindow.show();//显示
    }

    /**
     * With myCar it only closes the screen. Otherwise it sets express_certify_two to 0 on the user
     * and stores that user back in App. In update mode it also copies the form into beanTwo with
     * state 0 and saves it under the same "beanTwo" key onCreate reads, so a later update screen
     * opens with these values. beanTwo is still null here if none was saved.
     */
    public void DriverAuthNextSuccess() {
        if ("myCar".equals(from)) {
            finish();
        } else {
            user.setExpress_certify_two(0);
            App.setUser(user);
            if ("update".equals(from)) {
                beanTwo.setLicence_plate(driverAuthNextUpdatequ.getText().toString());
                beanTwo.setEngine_number(ownerAuthEngine.getText().toString());
                beanTwo.setOwner_name(ownerAuthName.getText().toString());
                beanTwo.setState(0);
                beanTwo.setVehicle_brand(nitialCarBrand.getText().toString());
                beanTwo.setVehicle_registration_date(receive_date);
                beanTwo.setEmissions(cars_displacement.getText().toString());
                beanTwo.setVehicle_identification_number(owner_auth_carriage.getText().toString());
                SPUtils.putBean(this, "beanTwo", beanTwo);
            }
            finish();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ride_owner_auth, "", false, 0, null);
        // A missing or unknown "from" value leaves the default label and remark, and makes the
        // submit button do nothing.
        from = getIntent().getStringExtra("from");
        user = App.getUserBean();
        certify_id = user.getExpress_certify_id();
        if ("driverfragment".equals(from)) {
            driverAuthNextRamark.setVisibility(View.VISIBLE);
            driverAuthCommit.setText("提交审核");
        } else if ("update".equals(from)) {
            driverAuthNextRamark.setVisibility(View.GONE);
            driverAuthCommit.setText("修改提交");
            // Prefills every field from the bean saved by an earlier DriverAuthNextSuccess.
            // receive_date is restored too, so resubmitting without picking a new date keeps the
            // old one.
            beanTwo = (CertificationstatusBean.DataBean.CertifyTwoBean) SPUtils.getBean(this, "beanTwo");
            if (beanTwo != null) {
                driverAuthNextUpdatequ.setText(beanTwo.getLicence_plate());
                ownerAuthName.setText(beanTwo.getOwner_name());
                nitialCarBrand.setText(beanTwo.getVehicle_brand());
                cars_displacement.setText(beanTwo.getEmissions());
                owner_auth_carriage.setText(beanTwo.getVehicle_identification_number());
                nitialAccreditationDate.setText(TimeUtil.formatDate3(beanTwo.getVehicle_registration_date()));
                ownerAuthEngine.setText(beanTwo.getEngine_number());
                receive_date = beanTwo.getVehicle_registration_date();
                // Clears each slot's background drawable so only the image Glide loads from the
                // bean's URL is shown, not the placeholder behind it.
                driving_license.setBackground(null);
                driver_auth_sybxd.setBackground(null);
                drivers_license.setBackground(null);
                peration_certificate.setBackground(null);
                Glide.with(this).load(beanTwo.getDriving_permit_photo()).into(driving_license);
                Glide.with(this).load(beanTwo.getCommercial_policy_photo()).into(driver_auth_sybxd);
                Glide.with(this).load(beanTwo.getDriver_qualification_certificate()).into(drivers_license);
                Glide.with(this).load(beanTwo.getVehicle_operating_license()).into(peration_certificate);
            }

        } else if ("myCar".equals(from)) {
            driverAuthNextRamark.setVisibility(View.GONE);
            driverAuthCommit.setText("新增车辆");
        }

        // One year-month-day picker is created per screen; onClick attaches its select listener
        // each time it opens.
        tvOptions = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        tvOptions.setCyclic(false);
        tvOptions.setCancelable(true);


    }

    @Override
    public void onClick(View view) {

        // Every button in the layout is routed through this one listener and told apart by view
        // id.
        if (view.getId() == R.id.driver_auth_next_updatequ) {
            showLicenseWindow();
        } else if (view.getId() == R.id.nitial_car_brand) {

            // The chosen model comes back in onActivityResult under request code 2002 with result
            // code 2222.
            startActivityForResult(new Intent(this, SelectCartypeAty.class), 2002);
        } else if (view.getId() == R.id.hecheng) {
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 26);
            startActivity(intent);
        } else if (view.getId() == R.id.nitial_accreditation_date) {
            tvOptions.show();

            // The listener is replaced on every open, which is harmless because only the latest
            // instance is kept. The date is stored in seconds, so a pick at 1,500,000,000,000 ms
            // is stored as 1,500,000,000.
            tvOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    nitialAccreditationDate.setText(simpleDateFormat.format(date));
                    receive_date = date.getTime() / 1000;
                    ownerAuthEngine.setCursorVisible(true);
                }
            });
        } else if (view.getId() == R.id.driving_license) {//行驶证拍摄
            showLicenceWindow(1);
        } else if (view.getId() == R.id.driver_auth_sybxd) {//商业保险单
            showLicenceWindow(2);
        } else if (view.getId() == R.id.drivers_license) {//从业资格证
            showLicenceWindow(3);
        } else if (view.getId() == R.id.peration_certificate) {//道路运输证经营证
            showLicenceWindow(4);

        } else if (view.getId() == R.id.driver_auth_commit) {
            // Nothing is sent unless canSubmit returns true for the owner name text. myCar uses
            // DriveAuth2 without the leading ints or certify_id. driverfragment and update send
            // the same fields through DriveAuth and differ only in the second argument, 0 versus
            // 1.
            if (HttpConnectionUtil.getHttp(getBaseContext()).canSubmit(ownerAuthName.getText().toString())) {
                if ("myCar".equals(from)) {
                    mPresenter.DriveAuth2(driverAuthNextUpdatequ.getText().toString(), ownerAuthName.getText().toString(),
                            nitialCarBrand.getText().toString(), receive_date,
                            ownerAuthEngine.getText().toString(), Licencepath1, Licencepath2, Licencepath3, Licencepath4,
                            cars_displacement.getText().toString(), owner_auth_carriage.getText().toString());
                } else if ("driverfragment".equals(from)) {
                    mPresenter.DriveAuth(0, 0, driverAuthNextUpdatequ.getText().toString(), ownerAuthName.getText().toString(),
                            nitialCarBrand.getText().toString(), receive_date,
                            ownerAuthEngine.getText().toString(), certify_id, Licencepath1, Licencepath2, Licencepath3, Licencepath4,
                            cars_displacement.getText().toString(), owner_auth_carriage.getText().toString());
                } else if ("update".equals(from)) {
                    mPresenter.DriveAuth(0, 1, driverAuthNextUpdatequ.getText().toString(), ownerAuthName.getText().toString(),
                            nitialCarBrand.getText().toString(), receive_date,
                            ownerAuthEngine.getText().toString(), certify_id, Licencepath1, Licencepath2, Licencepath3, Licencepath4,
                            cars_displacement.getText().toString(), owner_auth_carriage.getText().toString());
                }
            }

        }
    }

    /**
     * The popup is built only when mLicenseWindow is null, and that also starts a fresh empty
     * builder. Finishing a plate or cancelling nulls the window, so the next open starts again
     * from an empty plate, while a window closed any other way keeps its partial text.
     */
    private void showLicenseWindow() {
        if (mLicenseWindow == null) {
            mLicenseWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_ride_mycar_licence).setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT).create();
            View view = mLicenseWindow.getContentView();
            license = (EditText) view.findViewById(R.id.license);
            gv_mycars_licence_cancel = (TextView) view.findViewById(R.id.gv_mycars_licence_cancel);
            gv_mycars_licence_confirm = (ImageView) view.findViewById(R.id.gv_mycars_licence_confirm);
            gv_mycars_licence_grid = (NoScrollGridView) view.findViewById(R.id.gv_mycars_licence_grid);

            options1Items = new ArrayList<>();
            license.setText("");
            builder = new StringBuilder();
            plate = builder;
            // Replaces the empty list made just above; the grid first offers the encoding_type
            // entries and switches to letter_type after one tap.
            options1Items = Arrays.asList(getResources().getStringArray(R.array.encoding_type));
            final CarsChooseAdapter chooseAdapter = new CarsChooseAdapter();
            chooseAdapter.setData(this, options1Items);
            gv_mycars_licence_grid.setAdapter(chooseAdapter);
            gv_mycars_licence_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The builder grows by one tapped character per click, and plate is pointed at
                    // it so the delete and cancel buttons edit the same text. Its length picks the
                    // next step: 1 switches the grid from the first-character list to the letter
                    // list, 2 must be a capital letter, and 7 ends entry. For example, one first
                    // character, one letter and five more taps give 7 characters and close the
                    // window.
                    plate = builder.append(options1Items.get(position));
                    if (plate.length() == 1) {
                        options1Items = Arrays.asList(getResources().getStringArray(R.array.letter_type));
                        chooseAdapter.setData(getBaseContext(), options1Items);
                    } else if (plate.length() == 2) {
                        // At length 2 the grid is already showing letter_type, so the tapped entry
                        // is tested against that list; a failing entry is dropped, leaving the
                        // plate at one character.
                        String str = options1Items.get(position);
                        boolean letter = isLetter(str);
                        if (!letter) {
                            plate.deleteCharAt(1);
                        }
                    } else if (plate.length() == 7) {
                        // The window is discarded once seven characters are in, and the plate text
                        // goes to the form; license is still updated below but is no longer
                        // visible.
                        mLicenseWindow.dismiss();
                        mLicenseWindow = null;
                        driverAuthNextUpdatequ.setText(plate);
                    }
                    license.setText(plate);
                    // Turned on here because initView starts the name field with a hidden cursor.
                    ownerAuthName.setCursorVisible(true);

                }
            });
            // This button removes the last character. With two or more characters it shows
            // letter_type and deletes one, so "XA1" becomes "XA". With exactly one it goes back to
            // encoding_type and empties the plate. With none it does nothing.
            gv_mycars_licence_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            gv_mycars_licence_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears both the partial plate and any plate already shown in the form, so
                    // cancelling after an earlier complete entry blanks that entry too.
                    mLicenseWindow.dismiss();
                    mLicenseWindow = null;
                    if (plate.length() > 0) {
                        plate.delete(0, plate.length());
                    }
                    license.setText("");
                    driverAuthNextUpdatequ.setText("");
                }
            });
        }
        mLicenseWindow.show();
    }


    /**
     * 设置对应的图片
     */
    private void setFilePath(Bitmap smallBitmap, String photopath) {
        if (NAME_FACE.equals(mCurrFileName)) {
            driving_license.setBackground(null);
            driving_license.setImageBitmap(smallBitmap);
            //行驶证
            Licencepath1 = photopath;
        } else if (NAME_SIDE.equals(mCurrFileName)) {
            //商业保险单
            driver_auth_sybxd.setBackground(null);
            driver_auth_sybxd.setImageBitmap(smallBitmap);
            Licencepath2 = photopath;
        } else if (NAME_IDENTITY.equals(mCurrFileName)) {
            //从业资格证
            drivers_license.setBackground(null);
            drivers_license.setImageBitmap(smallBitmap);
            Licencepath3 = photopath;
        } else if (NAME_DRIVER.equals(mCurrFileName)) {
            //道路运输证经营证
            peration_certificate.setBackground(null);
            peration_certificate.setImageBitmap(smallBitmap);
            Licencepath4 = photopath;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album codes 11, 22, 33 and 44 and camera codes 111, 222, 333 and 444 are those set in
        // showLicenceWindow for slots 1 to 4, and 2002 is the vehicle type screen. Any other code
        // falls through with no effect.
        switch (requestCode) {
            case 11:
                // Runs only when the picker returned a content Uri; a cancelled pick leaves the
                // slot as it was.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        String dir = FileUtil.getDefaultCacheDir();
                        // Set again from the case label so that setFilePath fills the slot that
                        // matches this request code, whatever mCurrFileName holds now.
                        mCurrFileName = NAME_FACE;
                        // The picked content is copied into the cache directory under the slot's
                        // fixed name. It is then read back at 1200 by 1200, written again as JPEG
                        // at 90 over that same path, and that file is the one uploaded.
                        String photopath = FileUtil.saveFile(dir,
                                mCurrFileName, getContentResolver().openInputStream(uri));
                        Bitmap smallBitmap = PictureUtil.getSmallBitmap(photopath, 1200, 1200);
                        PictureUtil.saveBitmap(smallBitmap, 90, photopath, Bitmap.CompressFormat.JPEG);
                        setFilePath(smallBitmap, photopath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 22:
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        String dir = FileUtil.getDefaultCacheDir();
                        mCurrFileName = NAME_SIDE;
                        String photopath = FileUtil.saveFile(dir,
                                mCurrFileName, getContentResolver().openInputStream(uri));
                        Bitmap smallBitmap = PictureUtil.getSmallBitmap(photopath, 1200, 1200);
                        PictureUtil.saveBitmap(smallBitmap, 90, photopath, Bitmap.CompressFormat.JPEG);
                        setFilePath(smallBitmap, photopath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 33:
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        String dir = FileUtil.getDefaultCacheDir();
                        mCurrFileName = NAME_IDENTITY;
                        String photopath = FileUtil.saveFile(dir,
                                mCurrFileName, getContentResolver().openInputStream(uri));
                        Bitmap smallBitmap = PictureUtil.getSmallBitmap(photopath, 1200, 1200);
                        PictureUtil.saveBitmap(smallBitmap, 90, photopath, Bitmap.CompressFormat.JPEG);
                        setFilePath(smallBitmap, photopath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 44:
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        String dir = FileUtil.getDefaultCacheDir();
                        mCurrFileName = NAME_DRIVER;
                        String photopath = FileUtil.saveFile(dir,
                                mCurrFileName, getContentResolver().openInputStream(uri));
                        Bitmap smallBitmap = PictureUtil.getSmallBitmap(photopath, 1200, 1200);
                        PictureUtil.saveBitmap(smallBitmap, 90, photopath, Bitmap.CompressFormat.JPEG);
                        setFilePath(smallBitmap, photopath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 111:
                //拍照
                if (resultCode == 100) {//成功
                    String photopath = data.getStringExtra("filePath");

                    Bitmap smallBitmap = PictureUtil.getSmallBitmap(photopath, 1200, 1200);
                    PictureUtil.saveBitmap(smallBitmap, 90, photopath, Bitmap.CompressFormat.JPEG);

                    // Camera results set the path and image directly instead of going through
                    // setFilePath, so mCurrFileName is not consulted here.
                    Licencepath1 = photopath;

                    driving_license.setBackground(null);
                    driving_license.setImageBitmap(smallBitmap);
                }
                break;
            case 222:
                //拍照
                if (resultCode == 100) {//成功
                    String photopath = data.getStringExtra("filePath");

                    Bitmap smallBitmap = PictureUtil.getSmallBitmap(photopath, 1200, 1200);
                    PictureUtil.saveBitmap(smallBitmap, 90, photopath, Bitmap.CompressFormat.JPEG);

                    Licencepath2 = photopath;

                    driver_auth_sybxd.setBackground(null);
                    driver_auth_sybxd.setImageBitmap(smallBitmap);
                }
                break;
            case 333:
                //拍照
                if (resultCode == 100) {//成功
                    String photopath = data.getStringExtra("filePath");

                    Bitmap smallBitmap = PictureUtil.getSmallBitmap(photopath, 1200, 1200);
                    PictureUtil.saveBitmap(smallBitmap, 90, photopath, Bitmap.CompressFormat.JPEG);

                    Licencepath3 = photopath;

                    drivers_license.setBackground(null);
                    drivers_license.setImageBitmap(smallBitmap);
                }
                break;
            case 444:
                //拍照
                if (resultCode == 100) {//成功
                    String photopath = data.getStringExtra("filePath");

                    Bitmap smallBitmap = PictureUtil.getSmallBitmap(photopath, 1200, 1200);
                    PictureUtil.saveBitmap(smallBitmap, 90, photopath, Bitmap.CompressFormat.JPEG);

                    Licencepath4 = photopath;

                    peration_certificate.setBackground(null);
                    peration_certificate.setImageBitmap(smallBitmap);
                }
                break;
            case 2002:
                // Result code 2222 carries the chosen ClassifyBean under "bean"; other codes leave
                // the brand text as it was.
                if (resultCode == 2222) {
                    carType = (ClassifyBean) data.getSerializableExtra("bean");
                    // Joins brand, model and colour with single spaces, for example "BrandX ModelY
                    // White", and this text is what is submitted as the vehicle brand.
                    nitialCarBrand.setText(carType.getBrandName() + " " + carType.getModelName() + " " + carType.getColorName());
                }
                break;
        }
    }

}
