/*
 * Keeps a static, ordered registry of live activities so code that holds no Activity reference can
 * reach the foreground screen or close groups of screens. Every read or write of the shared list
 * happens under the class lock. The bulk-finish methods loop over a copy from snapshot(), so the
 * list can change while they are finishing activities.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 记录打开着的 Activity（BaseActivity 创建时加入、销毁时移除），按打开顺序排列，最后一个为当前界面。
 */
public class ActivityController {
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        // Removing first keeps each activity in the list at most once and moves a re-added one to
        // the end: [A, B] with A added again becomes [B, A].
        activities.remove(activity);
        activities.add(activity);
    }

    /**
     * 不再记录该 Activity（不会 finish 它）
     */
    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 最后打开且未在关闭中的 Activity，没有时返回 null
     */
    public static synchronized Activity getCurrActivity() {
        // Walks from newest to oldest. When every entry is finishing it falls back to the newest
        // entry, so null comes back only when the list is empty.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 关闭所有记录的 Activity
     */
    public static void finishAll() {
        for (Activity activity : snapshot()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // finish() only requests closing, so the list is cleared here directly instead of relying
        // on later removeActivity calls.
        synchronized (ActivityController.class) {
            activities.clear();
        }
    }

    /**
     * 关闭除类名为 className 以外的所有 Activity
     */
    public static void finishIgnoreTag(String className) {
        for (Activity activity : snapshot()) {
            if (!activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭类名在 classNames 中的 Activity
     */
    public static void removeActivity(String... classNames) {
        List<String> names = Arrays.asList(classNames);
        // Finished activities stay in the list; only removeActivity(Activity) or finishAll removes
        // them.
        for (Activity activity : snapshot()) {
            if (names.contains(activity.getClass().getName()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private static synchronized List<Activity> snapshot() {
        return new ArrayList<>(activities);
    }
}
