/*
 * Shows a photo that has just been taken so the user can accept it or retake it. The image at the
 * path extra is loaded scaled down, rotated by the camera preview angle, written back over the
 * same file as a JPEG and then displayed. Retaking closes the screen without setting a result;
 * confirming closes it with result code 100.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.utils.PictureUtil;

/**
 * Description : 预览照片
 */

public class PrePictureActivity extends Activity{
    private ImageView ivPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_picture);

        ivPic = (ImageView) findViewById(R.id.ivPic);
        setImageBitmap();
    }

    public void setImageBitmap(){ //自定义显示图片
        String path = getIntent().getStringExtra("path");
        Bitmap bitmap = PictureUtil.getSmallBitmap(path, 720, 1280);

        Matrix matrix = new Matrix();
        // The rotated bitmap is saved back to path, so anything that later reads that file gets
        // the corrected orientation.
        matrix.setRotate(TackPictureActivity.getPreviewDegree(this));
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        PictureUtil.saveBitmap(bitmap, 100, path, Bitmap.CompressFormat.JPEG);

        ivPic.setImageBitmap(bitmap);
    }

    //重拍
    public void onReSet(View view){
        // No result is set here, so the caller receives Android's default RESULT_CANCELED.
        finish();
    }

    //使用此图片
    public void onConfirm(View view){
        setResult(100);
        finish();
    }
}
