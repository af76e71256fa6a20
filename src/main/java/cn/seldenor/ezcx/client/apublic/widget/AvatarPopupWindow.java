/*
 * From a full-width bottom popup, launches either the app's photo screen or the system image
 * picker for the host activity. The setters only store values. create() reads the stored layout id
 * and height, and show() anchors to the stored container or, without one, to the decor view. The
 * host tells the two results apart by their request codes, which are 1 and 2 unless changed.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.seldenor.ezcx.client.apublic.R;

/**
 * 选择图片的底部弹窗：拍照或从相册选择，结果回到宿主 Activity 的 onActivityResult。
 * 拍照打开 TackPictureActivity（extra "fileName" 为要保存的文件名），它以 resultCode 100 和 extra "filePath" 返回；
 * 相册打开系统图片选择，data.getData() 为所选图片的 Uri。
 * 用法：setPopContainer → (setPopHeight) → setPopLayoutId → create；之后 setFileName、show。
 */
public class AvatarPopupWindow<T extends Activity> extends PopupWindow implements View.OnClickListener {
    /**
     * The activity is started by class name in the host's own package, so it must exist there
     * under exactly this name.
     */
    private static final String TAKE_PICTURE_ACTIVITY = "cn.seldenor.ezcx.client.apublic.ui.TackPictureActivity";

    private final T mActivity;
    private View mContainer;
    private int mLayoutId;
    private int mPopHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private String mFileName;
    /** 拍照的 requestCode */
    private int TAKE_PHOTO = 1;
    /** 相册选择的 requestCode */
    private int SELECT_FROM_ALBUM = 2;

    public AvatarPopupWindow(T activity) {
        super(activity);
        mActivity = activity;
    }

    public AvatarPopupWindow<T> setPopContainer(View container) {
        mContainer = container;
        return this;
    }

    public AvatarPopupWindow<T> setPopHeight(int height) {
        mPopHeight = height;
        return this;
    }

    public AvatarPopupWindow<T> setPopLayoutId(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public AvatarPopupWindow<T> create() {
        // The layout must contain tv_take_photo, tv_select_album and tv_cancel, because each is
        // looked up and given this listener with no null check. Inflating with no root means the
        // layout's own root layout params are ignored.
        View view = LayoutInflater.from(mActivity).inflate(mLayoutId, null);
        view.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_select_album).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(mPopHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setTAKE_PHOTO(int requestCode) {
        TAKE_PHOTO = requestCode;
    }

    public void setSELECT_FROM_ALBUM(int requestCode) {
        SELECT_FROM_ALBUM = requestCode;
    }

    public void show() {
        // Skips an activity that is finishing, where adding a window can throw, and never shows
        // the same popup twice.
        if (mActivity.isFinishing() || isShowing()) {
            return;
        }
        View parent = mContainer != null ? mContainer : mActivity.getWindow().getDecorView();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Every button, cancel included, closes the popup first; cancel does nothing more.
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_take_photo) {
            Intent intent = new Intent();
            intent.setClassName(mActivity, TAKE_PICTURE_ACTIVITY);
            // mFileName is null unless setFileName ran before the click.
            intent.putExtra("fileName", mFileName);
            mActivity.startActivityForResult(intent, TAKE_PHOTO);
        } else if (id == R.id.tv_select_album) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mActivity.startActivityForResult(intent, SELECT_FROM_ALBUM);
        }
    }
}
