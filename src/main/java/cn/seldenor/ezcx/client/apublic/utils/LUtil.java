/*
 * Writes debug lines to Android's error log, each prefixed with the file, line and method of the
 * code that called this class. It also saves text, streams or exception traces to files, by
 * default under a log folder on external storage. The three e overloads all end in the
 * tag-and-message form. The saveLog overloads all end in the stream version, which creates the
 * folder first. saveException formats a throwable, logs it and then appends it to a file through
 * saveLog.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class LUtil {

    /**
     * Read on every e call; when false, nothing is logged to the console, but saveLog and
     * saveException still write their files.
     */
    private static boolean isDebug = true;

    private static String mTag = "hcb";
    static final String LOG_DIR = Environment.getExternalStorageDirectory() + File.separator + "seldenor_log";

    /**
     * 拓展使用，设置log是否可输出以及默认log的tag
     */
    public static void init(String tag, boolean isDebug) {
        LUtil.isDebug = isDebug;
        mTag = tag;
    }

    /**
     * 输出
     */
    public static void e() {
        LUtil.e("");
    }

    /**
     * 输出
     */
    public static void e(String msg) {
        if (isDebug)
            e(null, msg);
    }

    /**
     * 输出
     */
    public static void e(String tag, String msg) {
        if (isDebug) {
            String finalTag=getWithTag(tag);
            StackTraceElement stackTraceElement = getTagetStackTraceElement();
            Log.e(finalTag, "(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")"+stackTraceElement.getMethodName() + "::" + msg);
        }
    }
    private static String getWithTag(String tag) {
        return TextUtils.isEmpty(tag) ? mTag : tag;
    }
    /**
     * Walks the stack from the innermost frame and returns the first frame that follows a run of
     * frames of this class. That is the caller of the outermost logging method, so nested calls
     * such as e() to e(msg) to e(tag, msg) are passed over. It returns null if no such frame
     * exists.
     */
    private static StackTraceElement getTagetStackTraceElement() {
        // find the target invoked method
        StackTraceElement targetStackTrace = null;
        boolean shouldTrace = false;
        StackTraceElement[] stackTraceList = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTrace : stackTraceList) {
            boolean isLogMethod = stackTrace.getClassName().equals(LUtil.class.getName());
            if (shouldTrace && !isLogMethod) {
                targetStackTrace = stackTrace;
                break;
            }
            shouldTrace = isLogMethod;
        }
        return targetStackTrace;
    }


    public static boolean saveLog(String fileName, String log, boolean isAppend) {
        return saveLog(LOG_DIR, fileName, new ByteArrayInputStream(log.getBytes()), isAppend);
    }
    public static boolean saveLog(String dir, String fileName, String log, boolean isAppend) {
        return saveLog(dir, fileName, new ByteArrayInputStream(log.getBytes()), isAppend);
    }
    public static boolean saveLog(String fileName, InputStream is, boolean isAppend) {
        return saveLog(LOG_DIR, fileName, is, isAppend);
    }
    public static boolean saveLog(String dir, String fileName, InputStream is, boolean isAppend) {
        boolean isFlag = false;
        if (mkdirIfNotFound(dir)) {
            // The try-with-resources closes the caller's stream as well as the file. A true
            // isAppend adds to an existing file, and false replaces its contents.
            try (InputStream in = is; FileOutputStream fos = new FileOutputStream(new File(dir, fileName), isAppend)) {
                byte[] bytes = new byte[1024];
                int len;
                while ((len = in.read(bytes)) != -1) {
                    fos.write(bytes, 0, len);
                }
                // Reached only after the whole stream has been copied; any open, read or write
                // failure prints its trace and leaves the result false.
                isFlag = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isFlag;
    }

    public static boolean saveException(String fileName, Throwable ex) {
        StringBuffer sb = new StringBuffer();
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause!=null) {
            cause.printStackTrace(printWriter);
            cause=cause.getCause();
        }
        printWriter.flush();
        printWriter.close();
        String result = writer.toString();
        sb.append(("\n\nException:" + System.currentTimeMillis() + "\n"));
        sb.append(result);
        String currentException = sb.toString();
        LUtil.e("REDIS_",currentException);
        return saveLog(fileName,currentException,true);
    }

    //判断目录是否存在，不存在则创建
    public static boolean mkdirIfNotFound(String path) {
        if (TextUtils.isEmpty(path))
            return false;
        File file = new File(path);
        // mkdirs returns false for a directory that already exists, so isDirectory makes an
        // existing folder count as success; a plain file at that path gives false.
        if (file.mkdirs() || file.isDirectory()) { // 创建文件夹
            return true;
        } else { // 创建失败
            return false;
        }
    }


}
