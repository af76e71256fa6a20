/*
 * Shows one IM conversation and lets the user send text into it. initData reads the peer and
 * conversation type from the intent, builds the adapter over mMessages and loads up to
 * LAST_MESSAGE_NUM recent messages, oldest first. It also registers with MessageEvent, after which
 * update appends matching incoming messages, while onClick appends a sent message only after the
 * SDK confirms it. Every change goes through showLast, which refreshes the list and scrolls to the
 * newest entry. onDestroy unregisters from MessageEvent, pairing the registration made in
 * initData.
 */
package cn.seldenor.ezcx.qunaerdriver.tim.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.tim.model.Message;
import cn.seldenor.ezcx.qunaerdriver.tim.model.MessageFactory;
import cn.seldenor.ezcx.qunaerdriver.tim.model.TextMessage;
import cn.seldenor.ezcx.qunaerdriver.tim.util.TimeUtil;
import cn.seldenor.ezcx.thirdlibrary.timchat.event.MessageEvent;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面：与 identify（对方的 IM 标识，即手机号）的会话。
 * extras：identify、nickName（标题，没有时显示 identify）、type（TIMConversationType）。
 * 打开时加载最近的消息并标为已读，收到该会话的新消息时追加；输入文字点发送。
 */
public class ChatActivity extends BaseActivity implements Observer, View.OnClickListener {
    /**
     * 打开时加载的消息条数
     */
    private static final int LAST_MESSAGE_NUM = 20;

    private RecyclerView rvChat;
    private EditText etInput;
    private String identify;
    private TIMConversationType type;
    private TIMConversation conversation;
    /**
     * Ordered oldest first and newest last, matching the display order; it holds only messages
     * that MessageFactory could wrap.
     */
    private final List<Message> mMessages = new ArrayList<>();
    private BaseRecyclerAdapter<Message> mAdapter;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        super.initView();
        rvChat = (RecyclerView) findViewById(R.id.rv_chat);
        etInput = (EditText) findViewById(R.id.et_input);
        findViewById(R.id.tv_send).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        identify = getIntent().getStringExtra("identify");
        String nickName = getIntent().getStringExtra("nickName");
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        ((HeadLayout) findViewById(R.id.hl_head)).setTitle(StringUtils.isEmpty(nickName) ? identify : nickName);

        mAdapter = new BaseRecyclerAdapter<Message>(this, mMessages, R.layout.item_chat_message) {
            @Override
            public void convert(RecyclerViewHolder holder, Message item) {
                // isSelf decides the side: the user's own messages fill the right bubble and hide
                // the left one, and others do the reverse, so exactly one bubble shows per row.
                boolean self = item.isSelf();
                holder.setText(R.id.tv_chat_time, TimeUtil.getChatTimeStr(item.getMessage().timestamp()));
                holder.getView(R.id.tv_chat_left).setVisibility(self ? View.GONE : View.VISIBLE);
                holder.getView(R.id.tv_chat_right).setVisibility(self ? View.VISIBLE : View.GONE);
                holder.setText(self ? R.id.tv_chat_right : R.id.tv_chat_left, item.getSummary());
            }
        };
        rvChat.setLayoutManager(new LinearLayoutManager(this));
        rvChat.setAdapter(mAdapter);

        // type and identify from the intent select the conversation that every later load, send
        // and read report uses.
        conversation = TIMManager.getInstance().getConversation(type, identify);
        // A failed load is ignored: the list stays empty and nothing is marked read, though new
        // messages still arrive through update.
        conversation.getMessage(LAST_MESSAGE_NUM, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                // 返回的是由新到旧
                for (int i = timMessages.size() - 1; i >= 0; i--) {
                    // Walking from the end reverses the list: a returned [m3, m2, m1] is added as
                    // m1, m2, m3, so the newest lands at the bottom. Messages of types
                    // MessageFactory does not wrap are skipped.
                    Message message = MessageFactory.getMessage(timMessages.get(i));
                    if (message != null) {
                        mMessages.add(message);
                    }
                }
                showLast();
                // The read report happens only after the loaded messages are shown, and it is
                // never reached when the load fails.
                conversation.setReadMessage(null, null);
            }
        });
        MessageEvent.getInstance().addObserver(this);
    }

    /**
     * 收到新消息：属于本会话的追加显示并标为已读
     */
    @Override
    public void update(Observable observable, Object data) {
        // MessageEvent may deliver other objects; only TIMMessage instances are handled here.
        if (!(data instanceof TIMMessage)) {
            return;
        }
        TIMMessage msg = (TIMMessage) data;
        // A message counts only if its conversation has the same type and the same peer as this
        // screen; a group message whose group id equals identify is still rejected because the
        // type differs.
        if (msg.getConversation() == null || msg.getConversation().getType() != type
                || !msg.getConversation().getPeer().equals(identify)) {
            return;
        }
        Message message = MessageFactory.getMessage(msg);
        if (message != null) {
            mMessages.add(message);
            showLast();
        }
        // The read report covers every matching message, including ones MessageFactory could not
        // wrap, which therefore are not shown.
        conversation.setReadMessage(msg, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            String text = etInput.getText().toString();
            // Whitespace-only input is ignored, but the untrimmed text is what gets sent.
            if (StringUtils.isEmpty(text.trim())) {
                return;
            }
            final Message message = new TextMessage(text);
            conversation.sendMessage(message.getMessage(), new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    // The input keeps its text on failure, so the user can send it again.
                    ToastSingleUtil.showShort(ChatActivity.this, R.string.chat_send_failed);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    // The message joins the list only after the SDK confirms the send, so a failed
                    // send never appears in the chat.
                    etInput.setText("");
                    mMessages.add(message);
                    showLast();
                }
            });
        }
    }

    private void showLast() {
        mAdapter.notifyDataSetChanged();
        // Without this check, an empty list would scroll to position -1.
        if (!mMessages.isEmpty()) {
            rvChat.scrollToPosition(mMessages.size() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the observer stops MessageEvent from holding and calling into this destroyed
        // activity.
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
