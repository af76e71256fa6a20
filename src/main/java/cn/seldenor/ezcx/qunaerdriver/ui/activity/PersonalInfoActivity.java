/*
 * Lets a driver view and edit their profile. The cached user from App fills the avatar, nickname,
 * phone and car fields; the phone row opens ModifyPhoneActivity and the avatar opens a popup whose
 * results return to onActivityResult as take-photo or album-pick requests. A chosen image is
 * shrunk, saved, shown at once and uploaded through PersonalInfoPresenter as request type 0, while
 * the commit button sends the nickname as type 1. The presenter answers through
 * onGetpersonalinformationSuccess, which stores uid and token, updates the App user and then
 * either closes the screen or refreshes the avatar. Licencepath carries the last image path
 * between these requests.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;
import cn.seldenor.ezcx.client.apublic.utils.HttpConnectionUtil;
import cn.seldenor.ezcx.client.apublic.utils.LUtil;
import cn.seldenor.ezcx.client.apublic.utils.PictureUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtil;
import cn.seldenor.ezcx.client.apublic.widget.AvatarPopupWindow;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.presenter.PersonalInfoPresenter;
import cn.seldenor.ezcx.thirdlibrary.timchat.presenter.UserInfoPresenter;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;

public class PersonalInfoActivity extends BaseActivity<PersonalInfoActivity, PersonalInfoPresenter> {

    @Bind(R.id.personal_info_iv_head_img)
    CircleImageView personalInfoIvHeadImg;
    @Bind(R.id.personal_info_tv_name)
    EditText personalInfoTvName;
    @Bind(R.id.personal_info_tv_tel)
    TextView personalInfoTvTel;
    @Bind(R.id.personal_info_group_tel)
    RelativeLayout personalInfoGroupTel;
    @Bind(R.id.personal_info_tv_cart_type)
    TextView personalInfoTvCartType;
    @Bind(R.id.personal_info_group_cart_type)
    RelativeLayout personalInfoGroupCartType;
    @Bind(R.id.personal_info_tv_cart_num)
    TextView personalInfoTvCartNum;
    @Bind(R.id.personal_info_group_cart_num)
    RelativeLayout personalInfoGroupCartNum;
    @Bind(R.id.ll_fd)
    LinearLayout llFd;
    /**
     * Request codes compared with requestCode in onActivityResult; they must match the codes used
     * when the camera or album screen is started.
     */
    private static final int TAKE_PHOTO = 1;//拍照
    private static final int SELECT_FROM_ALBUM = 2;//相册选择
    /**
     * Created on the first avatar tap and reused afterwards.
     */
    private AvatarPopupWindow mLicenceWindow;
    @Bind(R.id.personal_commit)
    TextView personalCommit;

    @Override
    protected PersonalInfoPresenter initPresenter() {
        return new PersonalInfoPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_info;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //调用ButterKnife.bind方法，不然在activity中书写注解会一直为null一直执行不到里边的方法
        ButterKnife.bind(this);
        // 初始化
        UserEntry.DataBean.UserBean user = App.getUserBean();
        // 头像
        Glide.with(this).load(user.getAvatar()).transform(new GlideCircleTransformer(this)).into(personalInfoIvHeadImg);
        // 昵称
        personalInfoTvName.setText(user.getNickname());
        // 手机号码
        personalInfoTvTel.setText(user.getMobile_phone());
        // 车型
        personalInfoTvCartType.setText(user.getCar_info().getCar_version());
        // 车牌号
        personalInfoTvCartNum.setText(user.getCar_info().getLicense_plate());

        // The listener is already set here because field initialisers run before onCreate. The
        // fill above reads App.getUserBean and its car info without null checks, so a cached user
        // with car info is required.
        personalInfoTvName.setOnFocusChangeListener(listener);
    }
    /**
     * On gaining focus the field asks for focus again; on losing it the field's focus is cleared.
     */
    View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
                v.requestFocus();
            }else {
                v.clearFocus();
            }
        }
    };

    private void showAvatorWindow() {
        // The keyboard from the nickname field is hidden before the popup opens.
        WindowUtil.hideSoftInput(this);
        // Built once, with llFd as its container and the avatar popup layout; later calls only
        // reset the file name and show it.
        if (mLicenceWindow == null) {
            mLicenceWindow = new AvatarPopupWindow<PersonalInfoActivity>(this);
            mLicenceWindow.setPopContainer(llFd).setPopLayoutId(R.layout.popup_personal_avatar).create();
        }
        // The same name, avator.jpg, is used when an album image is copied in onActivityResult.
        mLicenceWindow.setFileName("avator.jpg");
        mLicenceWindow.show();
    }


    @OnClick({R.id.personal_info_group_tel, R.id.personal_info_iv_head_img, R.id.personal_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.personal_info_group_tel:
                // The phone number is changed on a separate screen, not edited here.
                toActivity(ModifyPhoneActivity.class);
                break;
            case R.id.personal_info_iv_head_img:
                showAvatorWindow();
                break;
            case R.id.personal_commit:

                // The request goes out only when canSubmit returns true. Type 1 sends the edited
                // nickname with the last chosen avatar path.
                if (HttpConnectionUtil.getHttp(getBaseContext()).canSubmit(personalInfoTvName.getText().toString())){
                    mPresenter.getPersonalinformation(1, personalInfoTvName.getText().toString(), Licencepath);
                }
                break;
        }
    }
    /**
     * Path of the last avatar saved in onActivityResult; it stays null until one is taken or
     * picked, so a commit before that sends null as the path.
     */
    String Licencepath;

    /**
     * Callback for both request types: type 0 is the avatar upload from onActivityResult, type 1
     * the commit. Both first store uid and token and replace the App user, so the next
     * App.getUserBean call sees the server's copy.
     */
    public void onGetpersonalinformationSuccess(int type,UserEntry.DataBean userEntry) {
        SPUtils.put(this, "uid", userEntry.getUser().getId());
        SPUtils.put(this, "token", userEntry.getToken());
        App.setUser(userEntry.getUser());
        // Commit done: the screen closes.
        if (type==1){
            finish();
        }else  if (type==0){
            LUtil.e("avatar = "+userEntry.getUser().getAvatar());
            App.setUser(userEntry.getUser());

            // Reloads from the returned avatar URL rather than the local file, so the image shown
            // is what the server stored; the IM profile gets the same URL.
            Glide.with(this).load(userEntry.getUser().getAvatar()).transform(new GlideCircleTransformer(this)).into(personalInfoIvHeadImg);
            // 修改IM用户信息
            new UserInfoPresenter().updateSelfAvatar(userEntry.getUser().getAvatar());

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
                // Only result code 100 counts as a taken photo; anything else, including a cancel,
                // leaves the avatar unchanged.
                if (resultCode != 100) {
                    break;
                }
                // The path comes from the filePath extra, so the camera screen must return data
                // with it whenever the result code is 100.
                String path = data.getStringExtra("filePath");
                LUtil.e(path);
                // The file is reduced with 200, 200 bounds and written back over itself as JPEG,
                // so the upload sends the reduced image.
                Bitmap mBitmap = PictureUtil.getSmallBitmap(path, 200, 200);
                PictureUtil.saveBitmap(mBitmap, 70, path, Bitmap.CompressFormat.JPEG);

                Licencepath = path;

                // Shown at once from the local bitmap, then uploaded as a type 0 request with an
                // empty nickname.
                personalInfoIvHeadImg.setImageBitmap(mBitmap);
                mPresenter.getPersonalinformation(0, "", Licencepath);

                break;

            case SELECT_FROM_ALBUM:

                // A cancelled pick returns no data or no Uri and is skipped.
                if (data != null && data.getData() != null) {
                    Uri mImageUri = data.getData();
                    try {
                        String dir = FileUtil.getDefaultCacheDir();
                        String name = "avator.jpg";
                        // The picked content is copied into the cache dir as avator.jpg so it has
                        // a file path, then reduced and re-saved like a photo.
                        String headPath = FileUtil.saveFile(dir, name, getContentResolver().openInputStream(mImageUri));
                        Bitmap headBitmap = PictureUtil.getSmallBitmap(headPath, 200, 200);
                        PictureUtil.saveBitmap(headBitmap, 70, headPath, Bitmap.CompressFormat.JPEG);
                        Licencepath = headPath;
                        personalInfoIvHeadImg.setImageBitmap(headBitmap);
                        mPresenter.getPersonalinformation(0, "", Licencepath);

                    } catch (FileNotFoundException e) {
                        // If the Uri cannot be opened the error is only printed: no image is
                        // shown, nothing is uploaded and Licencepath keeps its old value.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

}
