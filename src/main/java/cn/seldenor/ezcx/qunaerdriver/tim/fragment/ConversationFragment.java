/*
 * Lists IM conversations for the chat tab and opens ChatActivity for the tapped one. refresh
 * rebuilds mConversations from the SDK on onResume and whenever RefreshEvent notifies. It keeps
 * only C2C and group conversations that have a last message, newest first. It then requests the
 * listed peers' profiles to fill mNickNames, which getName consults when rows are bound and when a
 * chat is opened. onDestroyView sets mAdapter to null, and update and the profile callback check
 * for that before touching the list.
 */
package cn.seldenor.ezcx.qunaerdriver.tim.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.seldenor.ezcx.client.apublic.base.BaseFragment;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.tim.model.Message;
import cn.seldenor.ezcx.qunaerdriver.tim.model.MessageFactory;
import cn.seldenor.ezcx.qunaerdriver.tim.util.TimeUtil;
import cn.seldenor.ezcx.thirdlibrary.router.Router;
import cn.seldenor.ezcx.thirdlibrary.timchat.event.RefreshEvent;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 会话列表（消息中心的"聊天"页）：有消息的单聊、群聊会话，最新的在前，显示对方昵称、最后一条消息、时间和未读数。
 * 点击进入聊天界面。IM 通知会话变化时刷新。
 */
public class ConversationFragment extends BaseFragment implements Observer {

    private RecyclerView rvConversation;
    /**
     * The adapter holds this same list, so refresh must clear and refill it in place rather than
     * replace it.
     */
    private final List<TIMConversation> mConversations = new ArrayList<>();
    /**
     * 对方标识 → 昵称
     */
    private final Map<String, String> mNickNames = new HashMap<>();
    private BaseRecyclerAdapter<TIMConversation> mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_conversation;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        rvConversation = (RecyclerView) getView().findViewById(R.id.rv_conversation);
        mAdapter = new BaseRecyclerAdapter<TIMConversation>(getActivity(), mConversations, R.layout.item_conversation) {
            @Override
            public void convert(RecyclerViewHolder holder, TIMConversation item) {
                // refresh admits only conversations whose last message was non-null at refresh
                // time. Its content may still be of a type MessageFactory does not wrap, which
                // leaves the summary empty.
                TIMMessage last = item.getLastMsg();
                Message message = MessageFactory.getMessage(last);
                long unread = item.getUnreadMessageNum();
                holder.setText(R.id.tv_conversation_name, getName(item.getPeer()));
                holder.setText(R.id.tv_conversation_last, message == null ? "" : message.getSummary());
                holder.setText(R.id.tv_conversation_time, TimeUtil.getTimeStr(last.timestamp()));
                holder.setText(R.id.tv_conversation_unread, String.valueOf(unread));
                // The badge is hidden at zero: 3 unread shows "3", and 0 hides it.
                holder.getView(R.id.tv_conversation_unread).setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                TIMConversation conversation = mConversations.get(position);
                // The result of Router.invoke is cast to Intent; the extras use the same keys
                // ChatActivity reads: identify, nickName and type.
                Intent intent = (Intent) Router.invoke(getActivity(), "activity://app.ChatActivity");
                intent.putExtra("identify", conversation.getPeer());
                intent.putExtra("nickName", getName(conversation.getPeer()));
                intent.putExtra("type", conversation.getType());
                startActivity(intent);
            }
        });
        rvConversation.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvConversation.setAdapter(mAdapter);
        RefreshEvent.getInstance().addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up messages that arrived while another screen was in
        // front.
        refresh();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Notifications can arrive after onDestroyView has cleared mAdapter; refresh would then
        // call notifyDataSetChanged on null, so those notifications are skipped.
        if (mAdapter != null) {
            refresh();
        }
    }

    private void refresh() {
        mConversations.clear();
        List<String> peers = new ArrayList<>();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            // Other conversation types, and conversations without any message, are left out; this
            // filter is also what keeps getLastMsg non-null in the sort below.
            if ((conversation.getType() == TIMConversationType.C2C || conversation.getType() == TIMConversationType.Group)
                    && conversation.getLastMsg() != null) {
                mConversations.add(conversation);
                peers.add(conversation.getPeer());
            }
        }
        Collections.sort(mConversations, new Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation a, TIMConversation b) {
                // The arguments are swapped to sort in descending order: timestamps 200 and 100
                // put the 200 conversation first.
                return Long.compare(b.getLastMsg().timestamp(), a.getLastMsg().timestamp());
            }
        });
        // The list is shown right away with the names already known, or raw peer ids; nicknames
        // that arrive later trigger a second redraw of the rows.
        mAdapter.notifyDataSetChanged();
        // With no peers there is nothing to look up, so the profile request is skipped.
        if (peers.isEmpty()) {
            return;
        }
        // Profiles are requested for every listed peer, including group ids; on failure, names
        // stored earlier stay in place.
        TIMFriendshipManager.getInstance().getUsersProfile(peers, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                for (TIMUserProfile profile : profiles) {
                    // Empty nicknames are not stored, so getName falls back to the peer id.
                    // Entries are never removed, so names persist across refreshes.
                    if (!StringUtils.isEmpty(profile.getNickName())) {
                        mNickNames.put(profile.getIdentifier(), profile.getNickName());
                    }
                }
                // This callback can arrive after the view is gone, when mAdapter is null.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 对方昵称，未知时为其标识
     */
    private String getName(String peer) {
        String name = mNickNames.get(peer);
        return name == null ? peer : name;
    }

    @Override
    public void onDestroyView() {
        RefreshEvent.getInstance().deleteObserver(this);
        mAdapter = null;
        super.onDestroyView();
    }
}
