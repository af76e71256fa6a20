/*
 * Stores preferences in one private file, choosing the storage by value type. put and get dispatch
 * on the runtime class of the value or of the default. putBean and getBean store Serializable
 * objects as Base64 text. Writes use apply, which updates memory at once and saves to disk
 * asynchronously. Reading a key with a primitive default of a different type from the one stored
 * makes SharedPreferences throw ClassCastException.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 读写，全部存在同一个文件里。
 * 对象（Serializable）以 Java 序列化后的 Base64 字符串保存。
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按值的类型保存：String、Integer、Boolean、Long、Float；null 删除该 key（之后取出得到默认值），其他类型存 toString()
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other type, such as Double, is stored as text: put(ctx, "k", 1.5d) stores "1.5".
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * 与 put(Context, String, Object) 相同，写入同一个文件
     */
    public static void put(Context context, String key, Object object, Context baseContext) {
        // baseContext is ignored.
        put(context, key, object);
    }

    /**
     * 按默认值的类型读取，没有该 key 时返回默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        // Dispatch depends on the default's type, so the caller must cast the returned Object to
        // that same type.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A Double default arrives here: get(ctx, "k", 0.0d) returns the String "1.5" or "0.0",
        // not a Double.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    /**
     * 保存一个 Serializable 对象；null 则删除
     */
    public static void putBean(Context context, String key, Object bean) {
        if (bean == null) {
            remove(context, key);
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // A bean that is not Serializable throws NotSerializableException, an IOException, so
            // nothing is written and the old value stays.
            oos.writeObject(bean);
            oos.close();
            // NO_WRAP keeps the text on one line and has to match the flag used in getBean.
            getSp(context).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取 putBean 保存的对象，没有或无法还原时返回 null
     */
    public static Object getBean(Context context, String key) {
        String value = getSp(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object bean = ois.readObject();
            ois.close();
            return bean;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
