/*
 * Decodes image files at a reduced resolution and writes bitmaps to disk. getSmallBitmap decodes
 * twice: the first pass reads only the image size, calculateInSampleSize picks a power-of-two
 * reduction, and the second pass decodes the pixels at that scale.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩小与保存
 */
public class PictureUtil {

    /**
     * 按目标宽高采样解码，得到不小于 reqWidth x reqHeight 的最小采样图；无法解码时返回 null
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        if (filePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubles the factor while a further halving would still meet both targets. For a
            // 4000x3000 image and a 1000x750 request it goes 1 → 2 → 4 and stops because 1500/4 =
            // 375 < 750, giving 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 按格式和质量把图片写到 path（覆盖），成功返回 true
     */
    public static boolean saveBitmap(Bitmap bitmap, int quality, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // compress returns false on failure; lossless formats such as PNG ignore quality.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
