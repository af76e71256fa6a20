// Stand-in for the Tencent IM SDK: login state callbacks.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
