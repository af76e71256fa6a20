/*
 * Runs a capture-then-preview loop around one cache file. The camera writes straight into the
 * file, and a non-empty file goes to the preview screen. Only a confirmation from the preview
 * returns the path to the caller.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

import cn.seldenor.ezcx.client.apublic.utils.FileUtil;

/**
 * Description : 拍照。用设备的相机（MediaStore.ACTION_IMAGE_CAPTURE）把照片拍到缓存目录下的 fileName，
 * 再交给 PrePictureActivity 预览；预览确认（resultCode 100）后以 resultCode 100 和 extra "filePath" 返回，
 * 重拍则重新打开相机，取消拍照则直接返回。
 */
public class TackPictureActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PREVIEW = 2;
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fileName = getIntent().getStringExtra("fileName");
        // Rebuilt from the intent on every onCreate, so after recreation the path still points at
        // the file the camera was told to write.
        mPath = new File(FileUtil.getDefaultCacheDir(), fileName == null ? "photo.jpg" : fileName).getAbsolutePath();
        // Only a fresh start opens the camera; a recreated activity waits for the pending result
        // instead of launching a second capture.
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    private void takePicture() {
        File file = new File(mPath);
        // Deleting first keeps an old photo from passing the non-empty check when the camera
        // returns without writing.
        file.delete();
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            // 设备上没有相机
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // An OK result alone is not enough: an empty or missing file also ends the flow with
            // no result set, so the caller sees RESULT_CANCELED.
            if (resultCode == RESULT_OK && new File(mPath).length() > 0) {
                Intent intent = new Intent(this, PrePictureActivity.class);
                intent.putExtra("path", mPath);
                startActivityForResult(intent, REQUEST_PREVIEW);
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            // Any other code, including a cancelled preview, deletes the file and reopens the
            // camera.
            if (resultCode == 100) {
                Intent result = new Intent();
                result.putExtra("filePath", mPath);
                setResult(100, result);
                finish();
            } else {
                takePicture();
            }
        }
    }

    /**
     * 预览时要把照片转正的角度：相机写在照片里的方向（预览界面 extra "path" 所指的照片），没有时为 0
     */
    public static int getPreviewDegree(Activity activity) {
        String path = activity.getIntent().getStringExtra("path");
        if (path == null) {
            return 0;
        }
        try {
            // For example, ORIENTATION_ROTATE_270 maps to 270, while mirrored orientations and a
            // missing tag fall through to 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
