/*
 * Runs the camera app once and turns its outcome into this activity's result. onCreate clears a
 * fixed cache file and hands the camera a FileProvider uri for it. onActivityResult checks that
 * the file now has content before returning its path.
 */
package cn.seldenor.ezcx.qunaerdriver.facelicense;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

/**
 * 本人照片采集：用前置相机（ACTION_IMAGE_CAPTURE）拍一张本人照片，
 * 以 resultCode 3333 返回，extra "bestimage_path" 为照片路径，供公安联网核查比对。没拍成则以 RESULT_CANCELED 返回。
 */
public class OfflineFaceLivenessActivity extends Activity {
    public static final int RESULT_FACE = 3333;
    public static final String KEY_BEST_IMAGE_PATH = "bestimage_path";
    private static final int REQUEST_CODE_CAPTURE = 1;

    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file name is fixed, so each capture overwrites the previous photo.
        imageFile = new File(getCacheDir(), "face_best_image.jpg");
        // After recreation the camera request is already pending, so it is not launched a second
        // time.
        if (savedInstanceState == null) {
            // Deleting the file first makes the length check below fail unless the camera wrote a
            // new photo.
            imageFile.delete();
            // The authority must match a FileProvider declared for this app, or getUriForFile
            // throws.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            //前置摄像头
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivityForResult(intent, REQUEST_CODE_CAPTURE);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAPTURE) {
            return;
        }
        // RESULT_OK alone is not enough: an empty or missing file is also returned as cancelled.
        if (resultCode == RESULT_OK && imageFile.length() > 0) {
            Intent result = new Intent();
            result.putExtra(KEY_BEST_IMAGE_PATH, imageFile.getAbsolutePath());
            setResult(RESULT_FACE, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
