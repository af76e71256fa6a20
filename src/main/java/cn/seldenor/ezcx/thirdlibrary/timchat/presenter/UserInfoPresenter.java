/*
 * Sends a single-field profile update for the logged-in user to the IM SDK. Both public methods go
 * through modify, which logs the outcome and reports nothing back to the caller.
 */
package cn.seldenor.ezcx.thirdlibrary.timchat.presenter;

import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;

import java.util.HashMap;

/**
 * 修改自己在 IM 中的资料（昵称、头像）
 */
public class UserInfoPresenter {
    private static final String TAG = "UserInfoPresenter";

    /**
     * 修改昵称
     */
    public void updateSelfNick(String nick) {
        modify(TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK, nick);
    }

    /**
     * 修改头像
     */
    public void updateSelfAvatar(String avatar) {
        modify(TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL, avatar);
    }

    private void modify(final String key, String value) {
        HashMap<String, Object> profile = new HashMap<>();
        // A null value becomes "", so the field is sent as empty text.
        profile.put(key, value == null ? "" : value);
        TIMFriendshipManager.getInstance().modifyProfile(profile, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // The key is captured so each log line names the field that failed or succeeded.
                Log.e(TAG, "modify " + key + " failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "modify " + key + " succ");
            }
        });
    }
}
