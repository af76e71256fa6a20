/*
 * Headless activity that hands photo taking to the system camera and relays the outcome. onCreate
 * reads the target path and content type, then takePicture points the camera at a cache file
 * exposed through the app's FileProvider. onActivityResult copies that file to the requested path
 * and finishes with RESULT_PICTURE, or with RESULT_CANCELED otherwise. The cache file is deleted
 * before the capture and again after the result.
 */
package cn.seldenor.ezcx.thirdlibrary.ocr_ui.ui.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍证件照：交给系统相机（ACTION_IMAGE_CAPTURE）拍，照片写到 extra "outputFilePath" 指定的文件，
 * 然后以 resultCode 1111 返回，extra "contentType" 原样带回（"IDCardFront"、"IDCardBack"、"general"）。
 * 没拍成则以 RESULT_CANCELED 返回。
 */
public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final int RESULT_PICTURE = 1111;
    private static final int REQUEST_CODE_CAPTURE = 1;
    /**
     * 相机先写到缓存目录（FileProvider 能给出的目录），拍好再复制到 outputFilePath
     */
    private static final String CAPTURE_FILE_NAME = "ocr_camera.jpg";

    private String outputFilePath;
    private String contentType;
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputFilePath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        contentType = getIntent().getStringExtra(KEY_CONTENT_TYPE);
        captureFile = new File(getCacheDir(), CAPTURE_FILE_NAME);
        // Launches only on a fresh start. After recreation, such as a rotation while the camera is
        // open, the pending request still delivers its result to onActivityResult, so launching
        // again would open a second camera.
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    private void takePicture() {
        // Removes any leftover from an earlier run, so that length() > 0 later shows this capture
        // really wrote data.
        captureFile.delete();
        // The authority must match a FileProvider declared for this package, and the cache
        // directory must be among its shared paths; otherwise FileProvider throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", captureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to and read the content URI without holding any storage
        // permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAPTURE) {
            return;
        }
        // Success needs all three conditions: the camera reported OK, it wrote bytes, and the copy
        // succeeded. Short-circuiting means the copy runs only after the first two pass.
        if (resultCode == RESULT_OK && captureFile.length() > 0 && copy(captureFile, new File(outputFilePath))) {
            Intent result = new Intent();
            result.putExtra(KEY_CONTENT_TYPE, contentType);
            setResult(RESULT_PICTURE, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        // Runs on both paths, so the cache file does not outlive the request.
        captureFile.delete();
        finish();
    }

    /**
     * Streams from into to in 8 KB chunks, creating or overwriting to. Returns false on any read
     * or write error.
     */
    private static boolean copy(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
