// Stand-in for the Pgyer update service: does nothing.
package com.pgyersdk.update;

import android.app.Activity;

public final class PgyUpdateManager {
    private PgyUpdateManager() {
    }

    public static void register(Activity activity, String authority) {
    }

    public static void unregister() {
    }
}
