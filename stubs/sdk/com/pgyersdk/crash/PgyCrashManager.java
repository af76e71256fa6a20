// Stand-in for the Pgyer crash report service: does nothing.
package com.pgyersdk.crash;

import android.content.Context;

public final class PgyCrashManager {
    private PgyCrashManager() {
    }

    public static void register(Context context) {
    }

    public static void unregister() {
    }
}
