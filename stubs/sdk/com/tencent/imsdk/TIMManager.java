// Stand-in for the Tencent IM SDK's manager: an in-process IM. Login succeeds for any non-empty
// identifier and signature, except the signature "expired". Sent messages are kept per
// conversation of the logged-in user; deliver(...) brings a message from another user to the
// message listeners. Callbacks come on the main looper.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_USER_SIG_EXPIRED = 70001;
    /** The signature that the stand-in treats as expired. */
    public static final String EXPIRED_SIG = "expired";

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    private TIMUserConfig userConfig = new TIMUserConfig();
    private volatile String loginUser = "";

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config == null ? new TIMUserConfig() : config;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void login(final String identifier, final String userSig, final TIMCallBack callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
                    callBack.onError(ERR_INVALID_PARAMETERS, "invalid parameters");
                } else if (EXPIRED_SIG.equals(userSig)) {
                    callBack.onError(ERR_USER_SIG_EXPIRED, "userSig expired");
                } else {
                    loginUser = identifier;
                    callBack.onSuccess();
                    if (userConfig.getConnectionListener() != null) {
                        userConfig.getConnectionListener().onConnected();
                    }
                    if (userConfig.getRefreshListener() != null) {
                        userConfig.getRefreshListener().onRefresh();
                    }
                }
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                if (loginUser.isEmpty()) {
                    callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
                } else {
                    loginUser = "";
                    callBack.onSuccess();
                }
            }
        });
    }

    /** The logged-in identifier, or "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** The logged-in user's conversation with a peer; made when first asked for. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        Map<String, TIMConversation> mine = conversations.get(loginUser);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            conversations.put(loginUser, mine);
        }
        String key = type + "/" + peer;
        TIMConversation conversation = mine.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            mine.put(key, conversation);
        }
        return conversation;
    }

    /** The logged-in user's conversations. */
    public synchronized List<TIMConversation> getConversationList() {
        Map<String, TIMConversation> mine = conversations.get(loginUser);
        return mine == null ? new ArrayList<TIMConversation>() : new ArrayList<>(mine.values());
    }

    /** Brings a C2C message from sender to the logged-in user. */
    public boolean deliver(String sender, TIMMessage msg) {
        return deliver(TIMConversationType.C2C, sender, sender, msg);
    }

    /**
     * Brings a message from sender into the logged-in user's conversation (type, peer) and hands
     * it to the message listeners on the main looper. Returns false when nobody is logged in.
     */
    public boolean deliver(TIMConversationType type, String peer, String sender, final TIMMessage msg) {
        if (loginUser.isEmpty()) {
            return false;
        }
        final TIMConversation conversation = getConversation(type, peer);
        conversation.add(msg, sender, false);
        post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessageListener> listeners;
                synchronized (TIMManager.this) {
                    listeners = new ArrayList<>(messageListeners);
                }
                for (TIMMessageListener listener : listeners) {
                    if (listener.onNewMessages(Collections.singletonList(msg))) {
                        break;
                    }
                }
                refreshed(conversation);
            }
        });
        return true;
    }

    void refreshed(TIMConversation conversation) {
        if (userConfig.getRefreshListener() != null) {
            userConfig.getRefreshListener().onRefreshConversation(Collections.singletonList(conversation));
        }
    }

    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
