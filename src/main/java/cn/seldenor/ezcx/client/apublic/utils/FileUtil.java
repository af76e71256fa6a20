/*
 * Resolves app storage locations and copies streams into files. getDefaultCacheDir prefers the
 * external cache, falls back to the internal one and creates an "images" subfolder when it is
 * missing. saveFile takes ownership of the given stream and closes it whether or not the copy
 * succeeds.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.seldenor.ezcx.client.apublic.base.BaseApplication;

/**
 * 文件读写：缓存目录、拍照输出文件、保存流
 */
public class FileUtil {

    /**
     * 应用的图片缓存目录（不存在时创建）
     */
    public static String getDefaultCacheDir() {
        Context context = BaseApplication.getContext();
        File base = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is not available.
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "images");
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so a folder that could not be created shows up
            // as a failure at the later write.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 相机界面写照片的固定文件
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * 把 input 写到 dir/name 并关闭 input，返回文件路径；写失败返回 null
     */
    public static String saveFile(String dir, String name, InputStream input) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        FileOutputStream out = null;
        // Any IOException, including FileNotFoundException when the folder is missing, gives null;
        // bytes written before the failure remain in the file.
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
            close(input);
        }
    }

    /**
     * 删除目录下的所有文件和子目录（目录本身保留）
     */
    public static void deleteDir(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, so a missing path does
        // nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are emptied first because File.delete fails on a directory that is not
                // empty.
                deleteDir(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    /**
     * Close failures are only logged, so they never replace the result already computed.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
