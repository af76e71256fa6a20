// Stand-in for the Tencent IM SDK's profile service: keeps the profiles of the in-process IM.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** Changes the logged-in user's nickname and/or face URL (keys in TIMUserProfile). */
    public void modifyProfile(final HashMap<String, Object> values, final TIMCallBack callBack) {
        final String user = TIMManager.getInstance().getLoginUser();
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (user.isEmpty()) {
                    callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                    return;
                }
                TIMUserProfile profile = profile(user);
                // Only the nickname and face URL keys are applied. Other keys are ignored here,
                // while the SDK also changes fields such as gender.
                if (values.containsKey(TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK)) {
                    profile.setNickName(String.valueOf(values.get(TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK)));
                }
                if (values.containsKey(TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL)) {
                    profile.setFaceUrl(String.valueOf(values.get(TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL)));
                }
                callBack.onSuccess();
            }
        });
    }

    public void getSelfProfile(final TIMValueCallBack<TIMUserProfile> callBack) {
        final String user = TIMManager.getInstance().getLoginUser();
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (user.isEmpty()) {
                    callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                } else {
                    callBack.onSuccess(profile(user));
                }
            }
        });
    }

    /**
     * forceUpdate is ignored, and profiles come only from this in-process map, never from a
     * server.
     */
    public void getUsersProfile(final List<String> identifiers, boolean forceUpdate,
                                final TIMValueCallBack<List<TIMUserProfile>> callBack) {
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                List<TIMUserProfile> result = new ArrayList<>();
                for (String identifier : identifiers) {
                    result.add(profile(identifier));
                }
                callBack.onSuccess(result);
            }
        });
    }

    /** Sets another user's profile, as that user would have. */
    public synchronized void setProfile(String identifier, String nickName, String faceUrl) {
        TIMUserProfile profile = profile(identifier);
        profile.setNickName(nickName);
        profile.setFaceUrl(faceUrl);
    }

    synchronized TIMUserProfile findProfile(String identifier) {
        return profiles.get(identifier);
    }

    private synchronized TIMUserProfile profile(String identifier) {
        TIMUserProfile profile = profiles.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile(identifier);
            profiles.put(identifier, profile);
        }
        return profile;
    }
}
