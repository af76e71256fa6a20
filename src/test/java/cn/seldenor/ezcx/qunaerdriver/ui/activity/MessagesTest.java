/*
 * Robolectric tests for the message centre, message detail, IM chat and its notifications, push
 * handling, the update download, the appeal and complaint forms and WeChat registration. Most
 * tests make a logged-in driver with newDriver or loginDriver, open activities with start or
 * buildActivity, and poll with waitUntil until the views or the backend's records match. Pushes
 * are simulated as broadcasts of the push SDK's actions carrying a JSON extra map; IM traffic is
 * injected with TIMManager.deliver once loginIm has logged in. Backend lookups such as
 * serverMessage and submissions check that a tap reached the server, not only the list on screen.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.cjj.MaterialRefreshLayout;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.MessagessBean;
import cn.seldenor.ezcx.client.apublic.ui.AppealAty;
import cn.seldenor.ezcx.client.apublic.ui.ComplainAty;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.AppTestCase;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.tim.activity.ChatActivity;
import cn.seldenor.ezcx.qunaerdriver.tim.fragment.ConversationFragment;
import cn.seldenor.ezcx.qunaerdriver.tim.model.TextMessage;
import cn.seldenor.ezcx.qunaerdriver.tim.util.PushUtil;
import cn.seldenor.ezcx.qunaerdriver.ui.fragment.SystemMessageFragment;
import cn.seldenor.ezcx.thirdlibrary.router.Router;
import cn.seldenor.ezcx.thirdlibrary.timchat.event.MessageEvent;
import cn.seldenor.ezcx.thirdlibrary.timchat.event.RefreshEvent;
import standin.backend.Backend;

/**
 * The message centre and its system messages, message detail, chat through the IM,
 * the IM notification, push events, the update download, appeal and complaint, WeChat registration.
 */
public class MessagesTest extends AppTestCase {
    /**
     * Never reset; each newDriver call takes the next value, giving 13656781000, 13656781001 and
     * so on. Its prefix differs from the one MainScreenTest uses, so the two classes never create
     * the same phone.
     */
    private static int nextPhone = 1000;

    /** A new certified driver, logged in, with no messages yet. */
    private static String newDriver() {
        String phone = "1365678" + (nextPhone++);
        backend.addDriver(phone, Backend.DRIVER_PHONE);
        // The driver is logged in here, so tests can open message screens directly.
        login(phone, Backend.DRIVER_PASSWORD);
        return phone;
    }

    /** Logs in to the IM as the main screen does (refresh and message events hooked up). */
    private static void loginIm(final String phone) {
        // RefreshEvent initialises the user config, which is installed before login is requested.
        TIMManager.getInstance().setUserConfig(RefreshEvent.getInstance().init(new TIMUserConfig()));
        // Called only for the instance it creates.
        MessageEvent.getInstance();
        // The signature is read from user_sig in SPUtils.
        TIMManager.getInstance().login(phone, (String) SPUtils.get(app(), "user_sig", ""), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        // The callback is empty; success is judged by polling getLoginUser.
        waitUntil(() -> phone.equals(TIMManager.getInstance().getLoginUser()));
    }

    private static Intent chatWith(String identify, String nickName) {
        // The router resolves the activity URI to an Intent for ChatActivity; the extras name the
        // peer, the title to show and the conversation type C2C.
        Intent intent = (Intent) Router.invoke(app(), "activity://app.ChatActivity");
        intent.putExtra("identify", identify);
        intent.putExtra("nickName", nickName);
        intent.putExtra("type", TIMConversationType.C2C);
        return intent;
    }

    private static View row(RecyclerView list, String content) {
        for (View row : rows(list)) {
            if (content.equals(rowText(row, R.id.item_home_message_tv_message))) {
                return row;
            }
        }
        return null;
    }

    /** Drags the list up at its end, as the driver does to load more. */
    private static void pullUp(MaterialRefreshLayout layout) {
        // The layout is given a 1080 × 4000 size first, so the touch coordinates fall inside it.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 4000);
        long t = SystemClock.uptimeMillis();
        // The drag starts at y 3000 and moves up 300 px in two steps over 60 ms before release, a
        // pull-up at the end of the list.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 3000, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500, 2900, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 500, 2700, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 500, 2700, 0));
    }

    private static MessagessBean.DataBean.MessagesBean serverMessage(int id) {
        // Only page 1 is read; the tests that use this send two messages, well within the first
        // page of ten.
        MessagessBean bean = ApiModel.getInstance().Message((Integer) SPUtils.get(app(), "uid", 0),
                (String) SPUtils.get(app(), "token", ""), 1).toBlocking().first();
        for (MessagessBean.DataBean.MessagesBean m : bean.getData().getMessages()) {
            if (m.getId() == id) {
                return m;
            }
        }
        // Null when the message is not on the server, which the deletion test asserts.
        return null;
    }

    private static MyMessageAty openMessageCentre() {
        final MyMessageAty a = start(MyMessageAty.class);
        // The adapter is the sign the list can be read, so callers can look up rows straight away.
        waitUntil(() -> ((RecyclerView) a.findViewById(R.id.home_messge_list)).getAdapter() != null);
        return a;
    }

    private static void push(String action, String extraMap) {
        Intent intent = new Intent(action);
        // Restricting the broadcast to the app's own package keeps it to the app's receivers.
        intent.setPackage(app().getPackageName());
        // The payload goes under the push SDK's extra-map key.
        intent.putExtra(MessageReceiver.EXTRA_MAP, extraMap);
        app().sendBroadcast(intent);
        // settle lets the receiver's work finish before the caller asserts.
        settle();
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    // ---------------------------------------------------------------- job 1: message centre

    @Test
    public void messageCentreListsSystemMessagesPageByPageAndHasAChatTab() throws Exception {
        String phone = newDriver();
        // Twelve messages fill one page of ten and leave two for the second page.
        for (int i = 1; i <= 12; i++) {
            backend.sendMessage(phone, "消息" + i);
        }
        ActivityController<MyMessageAty> screen = Robolectric.buildActivity(MyMessageAty.class).setup();
        final MyMessageAty a = screen.get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.home_messge_list);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("消息中心", text(a, R.id.tv_title));
        // The first page shows ten rows, newest first.
        assertEquals(10, rows(list).size());
        assertEquals("消息12", rowText(rows(list).get(0), R.id.item_home_message_tv_message));

        // a load-more that fails leaves the next one to ask for the same page
        final MaterialRefreshLayout refresh = (MaterialRefreshLayout) a.findViewById(R.id.mrl_refresh);
        // With the network cut, the pull-up fails; the wait only checks that loading has stopped.
        offline(true);
        pullUp(refresh);
        waitUntil(() -> !refresh.isLoadingMore());
        offline(false);
        // The second pull, back online, must still fetch page 2, bringing the rows to 12 with the
        // oldest last.
        pullUp(refresh);
        waitUntil(() -> rows(list).size() == 12);
        assertEquals("消息1", rowText(rows(list).get(11), R.id.item_home_message_tv_message));

        // back from a message's detail, the list starts again at the newest page
        row(list, "消息1").performClick();
        assertEquals(MessageDetailedAty.class.getName(), awaitStarted().getComponent().getClassName());
        // Going through stop and restart brings the activity back to the front, where the list is
        // expected to start again from page 1.
        screen.pause().stop().restart().start().resume();
        waitUntil(() -> rows(list).size() == 10 && "消息12".equals(rowText(rows(list).get(0), R.id.item_home_message_tv_message)));
        // the tab's view made anew (detached and attached again) lists them too
        Fragment system = a.getSupportFragmentManager().findFragmentById(R.id.container);
        // Detaching and attaching destroy and recreate the fragment's view, so the new
        // RecyclerView is looked up again.
        a.getSupportFragmentManager().beginTransaction().detach(system).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(system).commitNow();
        final RecyclerView again = (RecyclerView) a.findViewById(R.id.home_messge_list);
        waitUntil(() -> rows(again).size() == 10);

        // The chat tab marks its own button selected and its underline visible, hides the
        // system-message fragment and shows the conversation fragment.
        click(a, R.id.main_chatmassage);
        settle();
        Fragment chat = a.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(a.findViewById(R.id.main_chatmassage).isSelected());
        assertEquals(View.VISIBLE, a.findViewById(R.id.chatmessage_line).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.systemmessage_line).getVisibility());
        boolean chatShown = false;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationFragment) {
                chatShown = f.isVisible();
            } else if (f instanceof SystemMessageFragment) {
                assertTrue(f.isHidden());
            }
        }
        assertTrue(chatShown);
        assertNotNull(chat);
    }

    @Test
    public void openingAnUnreadMessageMarksItReadAndDeletingRemovesIt() {
        String phone = newDriver();
        // sendMessage returns the server id, kept to look each message up afterwards.
        int keep = backend.sendMessage(phone, "请及时更新驾驶证");
        int drop = backend.sendMessage(phone, "本周奖励已到账");
        final MyMessageAty a = openMessageCentre();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.home_messge_list);

        row(list, "请及时更新驾驶证").performClick();
        Intent detail = awaitStarted();
        assertEquals(MessageDetailedAty.class.getName(), detail.getComponent().getClassName());
        assertEquals("请及时更新驾驶证", detail.getStringExtra("content"));
        // Opening the message marked it read on the server (is_readed 1).
        assertEquals(1, serverMessage(keep).getIs_readed());

        row(list, "本周奖励已到账").findViewById(R.id.item_home_message_tv_delete).performClick();
        waitUntil(() -> row(list, "本周奖励已到账") == null);
        // The dropped message is gone from the server as well as from the list.
        assertNull(serverMessage(drop));
        assertNotNull(row(list, "请及时更新驾驶证"));
    }

    // ---------------------------------------------------------------- job 2: message detail

    @Test
    public void messageDetailShowsTheTextAndTimeOrTheImage() {
        String phone = newDriver();
        backend.sendMessage(phone, "系统维护通知");
        // The second message carries an image URL on the backend.
        backend.sendImageMessage(phone, "新春活动", backend.baseUrl() + "files/poster.png");
        final MyMessageAty a = openMessageCentre();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.home_messge_list);

        row(list, "系统维护通知").performClick();
        // The detail activity is started from the intent the row tap produced.
        MessageDetailedAty text = start(MessageDetailedAty.class, awaitStarted());
        assertEquals("消息详情", text(text, R.id.tv_title));
        assertEquals("系统维护通知", text(text, R.id.item_home_message_tv_message));
        // The time text is only checked to be non-empty.
        assertFalse(text(text, R.id.item_home_message_tv_time_close).isEmpty());
        assertEquals(View.GONE, text.findViewById(R.id.iv_image).getVisibility());

        row(list, "新春活动").performClick();
        Intent intent = awaitStarted();
        // An image message passes its URL as the imageurl extra.
        assertEquals(backend.baseUrl() + "files/poster.png", intent.getStringExtra("imageurl"));
        MessageDetailedAty image = start(MessageDetailedAty.class, intent);
        // The image takes the place of the text view.
        assertEquals(View.VISIBLE, image.findViewById(R.id.iv_image).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.item_home_message_tv_message).getVisibility());
    }

    // ---------------------------------------------------------------- job 3: chat

    @Test
    public void chatSendsAndReceivesTextAndTheConversationIsListed() {
        String phone = newDriver();
        loginIm(phone);
        final String passenger = "13655501234";
        // The passenger's nickname is set so the conversation list can show it.
        TIMFriendshipManager.getInstance().setProfile(passenger, "王先生", "");

        final ChatActivity chat = start(ChatActivity.class, chatWith(passenger, "王先生"));
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.rv_chat);
        assertEquals("王先生", text(chat, R.id.tv_title));
        type(chat, R.id.et_input, "我已到达上车点");
        click(chat, R.id.tv_send);
        waitUntil(() -> rows(messages).size() == 1);
        // Sent text appears in the right-hand bubble; the left one is hidden.
        assertEquals("我已到达上车点", rowText(rows(messages).get(0), R.id.tv_chat_right));
        assertEquals(View.GONE, rows(messages).get(0).findViewById(R.id.tv_chat_left).getVisibility());
        // Sending clears the input box.
        assertEquals("", text(chat, R.id.et_input));

        // The passenger's text arrives as an incoming IM message and shows in the left-hand
        // bubble.
        TIMManager.getInstance().deliver(passenger, new TextMessage("马上到").getMessage());
        waitUntil(() -> rows(messages).size() == 2);
        assertEquals("马上到", rowText(rows(messages).get(1), R.id.tv_chat_left));

        final MyMessageAty centre = openMessageCentre();
        click(centre, R.id.main_chatmassage);
        // The conversation list gets one row, named from the profile set above.
        waitUntil(() -> rows((RecyclerView) centre.findViewById(R.id.rv_conversation)).size() == 1
                && "王先生".equals(rowText(rows((RecyclerView) centre.findViewById(R.id.rv_conversation)).get(0), R.id.tv_conversation_name)));
        View row = rows((RecyclerView) centre.findViewById(R.id.rv_conversation)).get(0);
        assertEquals("马上到", rowText(row, R.id.tv_conversation_last));
        // No unread count is shown for the conversation.
        assertEquals(View.GONE, row.findViewById(R.id.tv_conversation_unread).getVisibility());
        row.performClick();
        Intent again = awaitStarted();
        assertEquals(ChatActivity.class.getName(), again.getComponent().getClassName());
        // Tapping the row opens the chat with the passenger as identify.
        assertEquals(passenger, again.getStringExtra("identify"));
    }

    // ---------------------------------------------------------------- job 4: IM notification

    @Test
    public void imMessageRaisesANotificationThatOpensTheChatButNotWhileTheChatIsInFront() {
        String phone = newDriver();
        loginIm(phone);
        // PushUtil is created so incoming IM messages raise notifications.
        PushUtil.getInstance();
        final String passenger = "13655509876";
        TIMFriendshipManager.getInstance().setProfile(passenger, "李女士", "");
        // The message centre, not the chat, is in front when the first message arrives.
        start(MyMessageAty.class);

        TIMManager.getInstance().deliver(passenger, new TextMessage("师傅您在哪").getMessage());
        waitUntil(() -> notifications().size() == 1);
        Notification n = notifications().get(0);
        // The notification's title is the sender's nickname and its text the message.
        assertEquals("李女士", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("师傅您在哪", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap target is the saved intent inside the content PendingIntent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(passenger, tap.getStringExtra("identify"));

        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        final ChatActivity chat = start(ChatActivity.class, tap);
        TIMManager.getInstance().deliver(passenger, new TextMessage("我在路口").getMessage());
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.rv_chat);
        // The second message reaches the open chat, bringing it to two rows, while no notification
        // is raised.
        waitUntil(() -> rows(messages).size() == 2);
        assertEquals(0, notifications().size());
    }

    @Test
    public void customImMessageRaisesNoNotification() {
        String phone = newDriver();
        loginIm(phone);
        PushUtil.getInstance();
        start(MyMessageAty.class);
        TIMMessage custom = new TIMMessage();
        // The element carries only a description; the message has no text element.
        TIMCustomElem elem = new TIMCustomElem();
        elem.setDesc("对方正在输入");
        custom.addElement(elem);
        TIMManager.getInstance().deliver("13655505555", custom);
        settle();
        assertEquals(0, notifications().size());
    }

    // ---------------------------------------------------------------- job 5: push

    @Test
    public void pushEvent13ForcesTheDriverOfflineToLogin() {
        loginDriver();
        // A screen is opened first, so the test can check the push finishes it.
        Activity open = start(MessageDetailedAty.class);
        // Event type 13 clears isLogin, starts the login screen and finishes the open screen.
        push(MessageReceiver.ACTION_RECEIVE, "{\"event_type\":\"13\"}");
        assertFalse((Boolean) SPUtils.get(app(), "isLogin", true));
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(open.isFinishing());
    }

    @Test
    public void pushService11EventsAreBroadcastAsPassengerGetOnAndDriverArrive() {
        // Service type 11 pushes are turned into app broadcasts: event 16 on receive becomes
        // PASSENGER_GET_ON, event 10 on open becomes DRIVER_ARRIVE.
        push(MessageReceiver.ACTION_RECEIVE, "{\"event_type\":\"16\",\"service_type\":\"11\",\"order_id\":\"7\"}");
        push(MessageReceiver.ACTION_OPENED, "{\"event_type\":\"10\",\"service_type\":\"11\",\"order_id\":\"8\"}");
        // another service type is not dispatched
        push(MessageReceiver.ACTION_RECEIVE, "{\"event_type\":\"16\",\"service_type\":\"3\",\"order_id\":\"9\"}");
        // Only the app's own action prefix is counted, which leaves out the three push broadcasts
        // the test sent.
        List<Intent> sent = new ArrayList<>();
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if (i.getAction().startsWith("cn.seldenor.yunda.master.")) {
                sent.add(i);
            }
        }
        assertEquals(2, sent.size());
        assertEquals("cn.seldenor.yunda.master.PASSENGER_GET_ON", sent.get(0).getAction());
        // The order id arrives in the JSON as a string and is rebroadcast as an int extra, along
        // with the event type.
        assertEquals(7, sent.get(0).getIntExtra("order_id", 0));
        assertEquals(16, sent.get(0).getIntExtra("event_type", 0));
        assertEquals("cn.seldenor.yunda.master.DRIVER_ARRIVE", sent.get(1).getAction());
        assertEquals(8, sent.get(1).getIntExtra("order_id", 0));
    }

    @Test
    public void pushEvent4ShowsTheCancelDialogWhoseButtonReturnsToTheMainScreen() {
        loginDriver();
        placeDevice(LAT, LON);
        // The main screen is built first, so the test can check that the dialog's button leaves it
        // open while closing the message centre.
        SpecialActivity main = Robolectric.buildActivity(SpecialActivity.class).setup().get();
        settle();
        MyMessageAty centre = start(MyMessageAty.class);
        // Event 4 with service type 11 shows a dialog.
        push(MessageReceiver.ACTION_RECEIVE, "{\"event_type\":\"4\",\"service_type\":\"11\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // tv_ensure closes the dialog and finishes the message centre.
        dialog.findViewById(R.id.tv_ensure).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(centre.isFinishing());
        assertFalse(main.isFinishing());
    }

    // ---------------------------------------------------------------- job 6: update download

    @Test
    public void newerVersionAtStartIsOfferedDownloadedAndInstalled() {
        // The backend is made to offer version 1.1 (code 2); the finally block puts back 1.0 (code
        // 1) so later tests see no update.
        backend.publishUpdate(2, "1.1", "修复已知问题");
        try {
            placeDevice(LAT, LON);
            start(SplashActivity.class);
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            // The offer is an AlertDialog whose message is the update's notes.
            assertEquals("修复已知问题", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // the start page goes on once the offer is closed
            assertEquals(LeadActivity.class.getName(), awaitStarted().getComponent().getClassName());

            // The download id is saved in SPUtils; -1 means none.
            long id = (Long) SPUtils.get(app(), "downloadId", -1L);
            DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = shadowOf(dm).getRequest(id);
            // The APK URL is the base URL with "api/" replaced, so a base URL ending in api/ gives
            // one ending in files/qunar_driver_1.1.apk.
            assertEquals(backend.baseUrl().replace("api/", "files/qunar_driver_1.1.apk"), shadowOf(request).getUri().toString());
            // The file is saved as yunda.apk.
            assertTrue(shadowOf(request).getDestination().getPath().endsWith("/yunda.apk"));

            // another download finishing is not the update
            app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
            settle();
            assertNull(nextStarted());
            app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            // The matching completion starts an install view with the APK MIME type, and the saved
            // id is reset to -1.
            Intent install = awaitStarted();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().toString().endsWith("/yunda.apk"));
            assertEquals(-1L, SPUtils.get(app(), "downloadId", -1L));
        } finally {
            backend.publishUpdate(1, "1.0", "当前版本");
        }
    }

    // ---------------------------------------------------------------- job 7: appeal and complaint

    @Test
    public void appealSendsTheChosenReasonAndCloses() {
        loginDriver();
        // The appeal screen gets user id 3 and order 9 as int extras; the backend records them as
        // strings.
        Intent intent = new Intent(app(), AppealAty.class).putExtra("user_id", 3).putExtra("order_id", 9);
        final AppealAty a = start(AppealAty.class, intent);
        assertEquals("申诉乘客", text(a, R.id.tv_title));
        // The second reason is chosen before submitting.
        click(a, R.id.rb_complain_two);
        click(a, R.id.tv_complain_commit);
        // The wait ends when the screen finishes after submitting.
        waitUntil(a::isFinishing);
        assertEquals("申诉成功！", latestToast());
        List<Map<String, Object>> appeals = backend.submissions("appeal");
        // The last appeal recorded is the one this test sent.
        Map<String, Object> appeal = appeals.get(appeals.size() - 1);
        assertEquals(a.getString(R.string.appeal_reason_two), appeal.get("label"));
        assertEquals("9", appeal.get("order_id"));
        assertEquals("3", appeal.get("user_id"));
        // is_driver is sent as "1".
        assertEquals("1", appeal.get("is_driver"));
    }

    @Test
    public void complaintAboutThePassengerSendsReasonAndRemarkAndCloses() {
        loginDriver();
        Intent intent = new Intent(app(), ComplainAty.class).putExtra("user_id", 4).putExtra("order_id", 11);
        final ComplainAty a = start(ComplainAty.class, intent);
        assertEquals("投诉乘客", text(a, R.id.tv_title));
        // The fifth reason is hidden on the passenger complaint form.
        assertEquals(View.GONE, a.findViewById(R.id.rb_complain_five).getVisibility());
        type(a, R.id.et_complain_remark, "乘客上车后要求绕路");
        // No reason is tapped, so the first reason is the one sent, along with the remark.
        click(a, R.id.tv_complain_commit);
        waitUntil(a::isFinishing);
        assertEquals("投诉成功！", latestToast());
        List<Map<String, Object>> complaints = backend.submissions("complain");
        Map<String, Object> complaint = complaints.get(complaints.size() - 1);
        assertEquals(a.getString(R.string.complain_reason_one), complaint.get("label"));
        assertEquals("乘客上车后要求绕路", complaint.get("text"));
        assertEquals("11", complaint.get("order_id"));
    }

    @Test
    public void complaintAboutTheDriverSendsTheDriverReasonShownFirst() {
        loginDriver();
        // is_driver 0 in SPUtils turns the form into a complaint about the driver.
        SPUtils.put(app(), "is_driver", 0);
        // No user or order extras are given.
        final ComplainAty a = start(ComplainAty.class, new Intent(app(), ComplainAty.class));
        assertEquals("投诉司机", text(a, R.id.tv_title));
        click(a, R.id.tv_complain_commit);
        waitUntil(a::isFinishing);
        List<Map<String, Object>> complaints = backend.submissions("complain");
        // Without a tap, the first driver reason is sent.
        assertEquals(a.getString(R.string.complain_driver_one), complaints.get(complaints.size() - 1).get("label"));
    }

    // ---------------------------------------------------------------- job 8: WeChat registration

    @Test
    public void wechatRefreshRegistersTheAppIdWithWechat() {
        // A WeChat package carrying its certificate is installed so the SDK's signature check
        // passes.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERTIFICATE)};
        shadowOf(app().getPackageManager()).installPackage(wechat);
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The refresh broadcast is limited to the app's package, so the app's own receiver answers
        // it.
        refresh.setPackage(app().getPackageName());
        app().sendBroadcast(refresh);
        settle();
        Intent register = null;
        // The last register broadcast sent is the one checked.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())) {
                register = i;
            }
        }
        assertNotNull(register);
        // The register message carries the app id in a registerapp URI.
        assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", register.getStringExtra("_mmessage_content"));
    }

    /** WeChat's public signing certificate, which the WeChat SDK checks before it talks to WeChat. */
    private static final String WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b30090603"
            + "5504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154"
            + "656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63"
            + "656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e6365"
            + "6e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754"
            + "656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6ef"
            + "c87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06"
            + "f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001"
            + "300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd"
            + "8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053"
            + "e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
}
