// Stand-in for the Tencent IM SDK: receives new messages.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** Returns true to stop later listeners getting the messages. */
    boolean onNewMessages(List<TIMMessage> messages);
}
