/*
 * Robolectric tests that drive the main driver screen, SpecialActivity, against the test backend
 * and check both the views and the backend's records. Each test makes a fresh driver with
 * newDriver; arrive then logs that driver in, builds the activity and waits until the home message
 * list is readable. The test then taps views and polls with waitUntil until the backend or the
 * screen reaches the expected state. The controller is kept in the screen field so leave can tear
 * the activity down after each test and run the main looper past the static back-key reset.
 * drainStarted empties the queue of started activities before a tap, so the next awaited intent is
 * the one that tap started.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.UploadInfo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.AuthBean;
import cn.seldenor.ezcx.client.apublic.model.entity.MessagessBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OkhttpBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.AppTestCase;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.service.ConfigService;
import cn.seldenor.ezcx.qunaerdriver.service.RedisService;
import cn.seldenor.ezcx.qunaerdriver.ui.fragment.MessageFragment;
import cn.seldenor.master.specialtrain.model.RideModel;
import cn.seldenor.master.specialtrain.ui.activity.SpecialOrderDetailActivity;
import cn.seldenor.master.specialtrain.ui.fragment.SpecialtrainListFragment;
import standin.backend.Backend;

/**
 * The main screen (SpecialActivity): arriving after login, going online and offline, the unread
 * badge, the booked-order banner, the ongoing-order popup, the home messages, the IM login and the
 * services it starts.
 */
public class MainScreenTest extends AppTestCase {
    /**
     * Shared by all tests of the class and never reset, so each call to newDriver gets a phone
     * that no earlier call in this class used.
     */
    private static int nextPhone = 1000;

    /**
     * Set by arrive and cleared by leave; it stays null in tests that never build the main screen,
     * and leave then only idles the looper.
     */
    private ActivityController<SpecialActivity> screen;

    /**
     * Also called directly by a test before it arrives as a second driver, so the first screen is
     * torn down before the second controller replaces it in this field.
     */
    @After
    public void leave() {
        if (screen != null) {
            // stops the order list's timers and releases the speech engine
            screen.pause().stop().destroy();
            screen = null;
        }
        // The back-key flag is static: let its 2 s reset run so that no later test exits the JVM.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
    }

    /** A new driver made as the seed driver seedPhone is (same password), under a fresh phone. */
    private static String newDriver(String seedPhone) {
        // The counter is appended to a seven-digit prefix: with nextPhone at 1000 the phone is
        // 13612341000, and the next call gets 13612341001, eleven digits each.
        String phone = "1361234" + (nextPhone++);
        // Tests seed from DRIVER_PHONE for a driver who can go online, and from NEW_DRIVER_PHONE
        // for one who is sent to certification instead.
        backend.addDriver(phone, seedPhone);
        return phone;
    }

    /** Logs the driver in and opens the main screen, waiting until the home messages are shown. */
    private SpecialActivity arrive(String phone) {
        // Logging in comes first so the activity is created with this driver's session already in
        // place.
        login(phone, Backend.DRIVER_PASSWORD);
        screen = Robolectric.buildActivity(SpecialActivity.class).setup();
        final SpecialActivity a = screen.get();
        // The wait ends in one of two ways: no MessageFragment sits in the container (another
        // fragment, such as the order list, is shown), or the home list has been given an adapter,
        // the point from which its rows can be read.
        waitUntil(() -> messageFragment(a) == null
                || ((RecyclerView) a.findViewById(R.id.home_messge_list)).getAdapter() != null);
        // settle then runs whatever the load left queued, so callers can read rows straight away.
        settle();
        return a;
    }

    private static MessageFragment messageFragment(SpecialActivity a) {
        // Null when the container holds something else, such as the order list once the driver is
        // online, or holds nothing.
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.container);
        return f instanceof MessageFragment ? (MessageFragment) f : null;
    }

    /** The rows of the home message list. */
    private static List<View> rows(SpecialActivity a) {
        return rows((RecyclerView) a.findViewById(R.id.home_messge_list));
    }

    /**
     * Matches on the whole message text; returns null when no row has it, which the deletion test
     * waits for.
     */
    private static View row(SpecialActivity a, String content) {
        for (View row : rows(a)) {
            TextView message = (TextView) row.findViewById(R.id.item_home_message_tv_message);
            if (message != null && content.equals(message.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** The text-to-speech engine, once created, reports itself ready, as a device's engine does once loaded. */
    private static void ttsReady() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A null utterance listener is taken to mean the engine has not yet been reported ready;
        // once a listener is set, the init callback is not fired again, so repeated polling does
        // not re-initialise the engine.
        if (tts != null && shadowOf(tts).getUtteranceProgressListener() == null) {
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
    }

    /** What the text-to-speech engine has said. */
    private static List<String> spoken() {
        // Fires the init callback first, so the engine the screen created is reported ready before
        // its spoken list is read.
        ttsReady();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // An empty list when the screen has not created an engine yet.
        return tts == null ? new ArrayList<String>() : shadowOf(tts).getSpokenTextList();
    }

    private static PopupWindow popup() {
        // The most recent popup the application shadow saw; null until one is shown, which is why
        // callers check for null before isShowing.
        return shadowOf(app()).getLatestPopupWindow();
    }

    private static void drainStarted() {
        // Each nextStarted call removes one intent from the queue, so the loop ends once the queue
        // is empty.
        while (nextStarted() != null) {
            // skip what the screen started before
        }
    }

    private void goOnline(SpecialActivity a, String phone) {
        // One tap on the draw-out button asks to go online; the poll then requires both the
        // backend car status 1 and the button text switched to the order-receiving string.
        click(a, R.id.tv_draw_out);
        waitUntil(() -> {
            // Called inside the poll so an engine created partway through going online is reported
            // ready as soon as it exists.
            ttsReady();
            return backend.carStatus(phone) == 1 && a.getString(R.string.main_order_receiving).equals(text(a, R.id.tv_draw_out));
        });
    }

    /** The driver grabs a new realtime (appointmentMinutes 0) or booked order; returns the order id. */
    private static int grabOrder(long appointmentMinutes) {
        // Pickup is 0.002 from the test position in both coordinates and drop-off 0.01 south and
        // east. The booking time is 0 for a realtime order, otherwise a Unix time in seconds: 120
        // minutes gives now + 7200 s.
        int orderId = backend.addOrder(LAT + 0.002, LON + 0.002, "朝阳公园南门", LAT - 0.01, LON + 0.01, "国贸商城",
                appointmentMinutes == 0 ? 0 : System.currentTimeMillis() / 1000 + appointmentMinutes * 60);
        // The grab goes straight to RideModel with the stored uid and token rather than through
        // the screen, blocking on the first response; 200 is the only status the assertion
        // accepts.
        int status = RideModel.getInstance().specialgrabOrder((int) SPUtils.get(app(), "uid", 0), (String) SPUtils.get(app(), "token", ""),
                orderId, "", "", "", "朝阳区", LAT + "", LON + "", "110105").toBlocking().first().getStatus();
        assertEquals(200, status);
        return orderId;
    }

    // ---------------------------------------------------------------- 1. arrive after login

    @Test
    public void arriveAfterLoginShowsStatsGradeAndMessages() {
        // The message is sent before arrival so it is among those the home list loads.
        String phone = newDriver(Backend.DRIVER_PHONE);
        backend.sendMessage(phone, "本周末三里屯一带订单较多");
        SpecialActivity a = arrive(phone);

        assertEquals("专车", text(a, R.id.tv_title));
        // A new driver has no online time and no orders, so both figures start at zero.
        assertEquals("0.0h\n今日在线时长", text(a, R.id.tv_online_time));
        assertEquals("0单\n今日接单数", text(a, R.id.tv_single_digit));
        // Only the label suffix is checked; the percentage itself is not.
        assertTrue(text(a, R.id.tv_transaction_rate).endsWith("%\n今日成交率"));
        assertEquals("100\n服务分", text(a, R.id.tv_service_points));
        // the seed driver's grade (its gender field) is 1: the excellent-driver badge
        ImageView grade = (ImageView) a.findViewById(R.id.iv_main_usergrade);
        assertEquals(R.mipmap.excellent_driver, shadowOf(grade.getBackground()).getCreatedFromResId());
        // stopped: the message list, "出车", no "收车", the mode setting, no booked orders
        assertNotNull(messageFragment(a));
        assertNotNull(row(a, "本周末三里屯一带订单较多"));
        assertEquals("出车", text(a, R.id.tv_draw_out));
        assertEquals(View.GONE, a.findViewById(R.id.tv_finish).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_pattern).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_appointment).getVisibility());
    }

    // ---------------------------------------------------------------- 2. go online

    @Test
    public void goOnlineStartsTakingOrders() {
        String phone = newDriver(Backend.DRIVER_PHONE);
        SpecialActivity a = arrive(phone);
        // the driver is in Shanghai, where no order waits: the order list has nothing to announce
        SPUtils.put(app(), "lat", "31.2304");
        SPUtils.put(app(), "lon", "121.4737");
        SPUtils.put(app(), "adcode", "310101");

        goOnline(a, phone);

        // The greeting is read through spoken(), which also reports the engine ready.
        assertTrue(spoken().contains("开始接单啦！"));
        // Going online swaps the message list for the special-train order list in the container.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SpecialtrainListFragment);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_finish).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_pattern).getVisibility());
    }

    @Test
    public void goOnlineUncertifiedOpensIdentityCertification() {
        // Seeded from NEW_DRIVER_PHONE, so this driver is not certified.
        String phone = newDriver(Backend.NEW_DRIVER_PHONE);
        SpecialActivity a = arrive(phone);
        // Clears what arrival started, so awaitStarted returns the intent from the tap.
        drainStarted();

        click(a, R.id.tv_draw_out);

        Intent next = awaitStarted();
        assertEquals(DriverAuth2Aty.class.getName(), next.getComponent().getClassName());
        // All three certification routes carry the same from extra.
        assertEquals("specialdriverfragment", next.getStringExtra("from"));
        settle();
        // The refused tap leaves the backend car status at 0.
        assertEquals(0, backend.carStatus(phone));
    }

    @Test
    public void goOnlineOpensTheCertificationStepStillOpen() throws Exception {
        // identity submitted (in audit), vehicle not submitted: the vehicle form
        String phone = newDriver(Backend.NEW_DRIVER_PHONE);
        UserEntry.DataBean session = login(phone, Backend.DRIVER_PASSWORD);
        List<String> photos = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Four small temporary files, each beginning with the JPEG start-of-image bytes 0xFF
            // 0xD8, are uploaded as the licence photos.
            File f = File.createTempFile("licence", ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            }
            photos.add(f.getPath());
        }
        // The identity part is submitted through ApiModel before arrival; the timestamp argument
        // lies 3000 days back from now (86400 × 3000 = 259,200,000 seconds).
        AuthBean submitted = ApiModel.getInstance().specialDrivinglicencecertify(session.getUser().getId(), session.getToken(), "王建军",
                "110105198203040010", System.currentTimeMillis() / 1000 - 86400L * 3000, 0, 0,
                photos.get(0), photos.get(1), photos.get(2), photos.get(3), "北京市", "40", 1).toBlocking().first();
        assertEquals(200, submitted.getStatus());
        SpecialActivity a = arrive(phone);
        drainStarted();
        click(a, R.id.tv_draw_out);
        Intent next = awaitStarted();
        assertEquals(DriverAuthNext2Aty.class.getName(), next.getComponent().getClassName());
        assertEquals("specialdriverfragment", next.getStringExtra("from"));

        // both parts submitted but the vehicle rejected: the status is fetched, then re-authentication
        String rejected = newDriver(Backend.DRIVER_PHONE);
        backend.rejectCertification(rejected, 2);
        // The first screen goes before arriving as the second driver, since arrive overwrites the
        // screen field.
        leave();
        a = arrive(rejected);
        drainStarted();
        click(a, R.id.tv_draw_out);
        next = awaitStarted();
        assertEquals(ReauthenticationAty.class.getName(), next.getComponent().getClassName());
        assertEquals("specialdriverfragment", next.getStringExtra("from"));
    }

    // ---------------------------------------------------------------- 3. go offline

    @Test
    public void goOfflineReturnsToMessages() {
        String phone = newDriver(Backend.DRIVER_PHONE);
        SpecialActivity a = arrive(phone);
        goOnline(a, phone);
        // a finish tap while a "refresh" has marked the cached car stopped sends nothing; the
        // button works again once the car takes orders
        a.sendBroadcast(new Intent("refresh"));
        settle();
        click(a, R.id.tv_finish);
        screen.pause().resume();
        settle();
        goOnline(a, phone);
        assertTrue(a.findViewById(R.id.tv_finish).isEnabled());
        // the position the location service uploads while the car takes orders
        int id = App.getUserBean().getId();
        UploadInfo position = new UploadInfo();
        position.setCoordType(1);
        position.setPoint(new LatLonPoint(LAT, LON));
        // The upload key is the user id followed by "-3", so user 42 becomes "42-3"; the last
        // assertion checks that going offline removed it.
        position.setUserID(id + "-3");
        NearbySearch.getInstance(app()).uploadNearbyInfoAsyn(position);

        // This second tap, made with the car taking orders, is the one that goes offline.
        click(a, R.id.tv_finish);

        waitUntil(() -> backend.carStatus(phone) == 0 && "出车".equals(text(a, R.id.tv_draw_out)));
        assertNotNull(messageFragment(a));
        assertEquals(View.GONE, a.findViewById(R.id.tv_finish).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_pattern).getVisibility());
        assertNull(NearbySearch.getUploadInfo(id + "-3"));
    }

    /** An online driver with a realtime order under way, after the screen has come back to the front. */
    private SpecialActivity onlineWithOrderUnderway(String phone, int[] orderId) {
        // orderId is a one-element array used as an out parameter, since the method already
        // returns the activity.
        SpecialActivity a = arrive(phone);
        goOnline(a, phone);
        orderId[0] = grabOrder(0);
        // Resuming after the grab gives the screen a chance to see the new order; callers then
        // wait for the ongoing-order popup.
        screen.pause().resume();
        settle();
        return a;
    }

    @Test
    public void goOfflineRefusedWhileOrderUnderway() {
        String phone = newDriver(Backend.DRIVER_PHONE);
        SpecialActivity a = onlineWithOrderUnderway(phone, new int[1]);
        // The ongoing-order popup is dismissed with its cancel action first, leaving the finish
        // button as the only action under test.
        waitUntil(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.cancel_action).performClick();

        click(a, R.id.tv_finish);
        settle();

        // The refusal leaves both the backend status at 1 and the button text unchanged.
        assertEquals("当前有单正在进行，请先完成此单！", latestToast());
        assertEquals(1, backend.carStatus(phone));
        assertEquals("接单中", text(a, R.id.tv_draw_out));
    }

    // ---------------------------------------------------------------- 4. unread badge and menus

    @Test
    public void unreadBadgeShows99PlusAndMenusOpenMessagesAndProfile() {
        String phone = newDriver(Backend.DRIVER_PHONE);
        // 100 messages is one more than the badge may show as a number, so it must read "99+".
        for (int i = 0; i < 100; i++) {
            backend.sendMessage(phone, "系统通知" + i);
        }
        SpecialActivity a = arrive(phone);
        waitUntil(() -> a.findViewById(R.id.tv_unread_msg_count).getVisibility() == View.VISIBLE);
        assertEquals("99+", text(a, R.id.tv_unread_msg_count));
        drainStarted();

        click(a, R.id.title_bar_right_menu);
        // nextStarted rather than awaitStarted: the menu taps are expected to start their
        // activities at once.
        assertEquals(MyMessageAty.class.getName(), nextStarted().getComponent().getClassName());
        click(a, R.id.title_bar_left_menu);
        assertEquals(MineCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- 5. booked-order banner

    @Test
    public void appointmentBannerCountsTheBookedOrdersAndOpensTheList() {
        String phone = newDriver(Backend.DRIVER_PHONE);
        UserEntry.DataBean session = login(phone, Backend.DRIVER_PASSWORD);
        int uid = session.getUser().getId();
        // SpecialAccportorder is called with 1 before the two grabs and with 0 after them, so the
        // driver reaches the screen holding two booked orders, 120 and 180 minutes ahead.
        assertEquals(200, ApiModel.getInstance().SpecialAccportorder(uid, session.getToken(), 1, 2, "110105").toBlocking().first().getStatus());
        grabOrder(120);
        grabOrder(180);
        assertEquals(200, ApiModel.getInstance().SpecialAccportorder(uid, session.getToken(), 0, 2, "110105").toBlocking().first().getStatus());

        SpecialActivity a = arrive(phone);
        // The banner is polled for, not checked at once after arrival.
        waitUntil(() -> a.findViewById(R.id.ll_appointment).getVisibility() == View.VISIBLE);

        assertEquals("已抢预约订单（2）", text(a, R.id.appointment_num));
        // The order type is passed as the failure message, so a mismatch shows the whole text.
        assertTrue(text(a, R.id.tv_order_type), text(a, R.id.tv_order_type).startsWith("预约订单,  距您 "));
        // A four-digit year, then month, day, hour and minute of two digits each.
        assertTrue(text(a, R.id.tv_release_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // The banner shows the addresses grabOrder gave the order.
        assertEquals("朝阳公园南门", text(a, R.id.tv_start));
        assertEquals("国贸商城", text(a, R.id.tv_end));
        drainStarted();

        click(a, R.id.appointment_num);

        assertEquals(MyAppointmentAty.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- 6. ongoing order

    @Test
    public void ongoingOrderPopupOpensTheOrder() {
        String phone = newDriver(Backend.DRIVER_PHONE);
        int[] orderId = new int[1];
        onlineWithOrderUnderway(phone, orderId);
        waitUntil(() -> popup() != null && popup().isShowing());
        PopupWindow popup = popup();
        drainStarted();

        // The popup's commit button opens the order, carrying the backend's stroke id for that
        // order as strokeId, and closes the popup.
        popup.getContentView().findViewById(R.id.cancel_commit).performClick();

        Intent next = nextStarted();
        assertEquals(SpecialOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(backend.strokeId(orderId[0]), next.getIntExtra("strokeId", 0));
        assertFalse(popup.isShowing());
    }

    // ---------------------------------------------------------------- 7. home messages

    @Test
    public void readingMessagesMarksThemReadAndOpensThem() {
        String phone = newDriver(Backend.DRIVER_PHONE);
        backend.sendMessage(phone, "车辆年检提醒");
        // The second message carries a page URL on the backend, so tapping it opens a web page
        // rather than the detail screen.
        String page = backend.baseUrl() + "content/app/page?id=1";
        backend.sendMessage(phone, "司机招募活动", page);
        SpecialActivity a = arrive(phone);
        View unread = row(a, "车辆年检提醒");
        assertEquals(View.VISIBLE, unread.findViewById(R.id.item_home_message_iv_unread).getVisibility());
        drainStarted();

        unread.performClick();
        Intent detail = awaitStarted();
        assertEquals(MessageDetailedAty.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the message text as its content extra.
        assertEquals("车辆年检提醒", detail.getStringExtra("content"));

        row(a, "司机招募活动").performClick();
        Intent web = awaitStarted();
        assertEquals(AboutAty.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));
        // The web page is opened with type 200 along with its URL.
        assertEquals(200, web.getIntExtra("type", 0));

        // back on the screen: both are read, the badge is gone
        screen.pause().resume();
        waitUntil(() -> a.findViewById(R.id.tv_unread_msg_count).getVisibility() == View.GONE);
        settle();
        // A read row hides the unread dot as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(a, "车辆年检提醒").findViewById(R.id.item_home_message_iv_unread).getVisibility());
    }

    @Test
    public void deletingMessageRemovesIt() {
        String phone = newDriver(Backend.DRIVER_PHONE);
        backend.sendMessage(phone, "旧的通知");
        backend.sendMessage(phone, "新的通知");
        SpecialActivity a = arrive(phone);

        // Each row has its own delete view; tapping the older message's one removes only that row.
        row(a, "旧的通知").findViewById(R.id.item_home_message_tv_delete).performClick();

        waitUntil(() -> row(a, "旧的通知") == null);
        assertNotNull(row(a, "新的通知"));
        // The server is asked for page 1 afterwards; one message left shows the delete reached the
        // backend, not only the list.
        MessagessBean left = ApiModel.getInstance().Message((int) SPUtils.get(app(), "uid", 0), (String) SPUtils.get(app(), "token", ""), 1)
                .toBlocking().first();
        assertEquals(1, left.getData().getMessages().size());
    }

    // ---------------------------------------------------------------- 8. IM login

    @Test
    public void imLoginSetsNickAndAvatarAndExpiredSignatureAsksAgain() {
        String phone = newDriver(Backend.DRIVER_PHONE);
        SpecialActivity a = arrive(phone);
        // The test never logs in to the IM itself; it only waits until the screen's login has
        // finished as this phone.
        waitUntil(() -> phone.equals(TIMManager.getInstance().getLoginUser()));
        final TIMUserProfile[] profile = new TIMUserProfile[1];
        // The profile callback runs asynchronously, so the result is kept in a one-element array
        // and polled for.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMUserProfile value) {
                profile[0] = value;
            }
        });
        waitUntil(() -> profile[0] != null);
        assertEquals(App.getUserBean().getNickname(), profile[0].getNickName());
        assertEquals(App.getUserBean().getAvatar(), profile[0].getFaceUrl());

        // the IM server says the signature expired: the driver is told, and OK logs in again
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        settle();
        // The expiry is raised through the status listener held by the IM user configuration.
        TIMManager.getInstance().getUserConfig().getUserStatusListener().onUserSigExpired();
        settle();
        // The notice is a support DialogFragment found by its tag, NotifyDialog.
        android.support.v4.app.DialogFragment notify =
                (android.support.v4.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("NotifyDialog");
        assertNotNull(notify);
        AlertDialog dialog = (AlertDialog) notify.getDialog();
        assertEquals("登录已过期，请重新登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> phone.equals(TIMManager.getInstance().getLoginUser()));
    }

    // ---------------------------------------------------------------- 9. services and leaving

    @Test
    public void configServicePollsAndStoresTheSystemConfig() throws Exception {
        arrive(newDriver(Backend.DRIVER_PHONE));
        Intent started = shadowOf(app()).getNextStartedService();
        // Skips started services until ConfigService; started stays null if it never appears.
        while (started != null && !ConfigService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app()).getNextStartedService();
        }
        assertNotNull("ConfigService not started", started);

        // The intent service's work is run directly on this thread with the intent the screen
        // sent.
        Robolectric.buildIntentService(ConfigService.class, started).create().handleIntent();

        // the service asks once a minute
        long end = System.currentTimeMillis() + 80000;
        while (!(Boolean) SPUtils.get(app(), "system_config", false) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        assertTrue((Boolean) SPUtils.get(app(), "system_config", false));
        assertEquals("127.0.0.1", SPUtils.get(app(), "redis_host", ""));
        // The expected port is the redis.port system property, or 6390 when it is unset.
        assertEquals(String.valueOf(Integer.getInteger("redis.port", 6390)), SPUtils.get(app(), "redis_port", ""));
        assertEquals("127.0.0.1", SPUtils.get(app(), "wokerman_host", ""));
        // The wokerman port must equal the backend's wsPort.
        assertEquals(String.valueOf(backend.wsPort()), SPUtils.get(app(), "wokerman_port", ""));
        assertEquals("qunar:", SPUtils.get(app(), "redis_perfix", ""));
    }

    @Test
    public void forcedOfflineOverLongConnectionGoesToLogin() {
        placeDevice(LAT, LON);
        // The splash screen is what starts RedisService here, so the test builds it rather than
        // the main screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent started = shadowOf(app()).getNextStartedService();
        while (started != null && !RedisService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app()).getNextStartedService();
        }
        assertNotNull("RedisService not started", started);
        // The service is created and given one start command (flags 0, start id 1) with the intent
        // the splash screen sent.
        ServiceController<RedisService> redis = Robolectric.buildService(RedisService.class, started).create().startCommand(0, 1);
        // isLogin is set true after startup, so the final assertion shows that the forced-offline
        // handling cleared it.
        SPUtils.put(app(), "isLogin", true);
        drainStarted();

        // what the long connection's page hands over for the backend's status-16 push
        EventBus.getDefault().post(new OkhttpBean("{\"status\":16,\"error_desc\":\"您已被强制下线\"}"));
        settle();

        Intent next = awaitStarted();
        // The service is destroyed once the next screen has been seen.
        redis.destroy();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse((Boolean) SPUtils.get(app(), "isLogin", true));
    }

    @Test
    public void backOnceWarnsAndTheWarningLapsesAfterTwoSeconds() {
        SpecialActivity a = arrive(newDriver(Backend.DRIVER_PHONE));

        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(a.isFinishing());

        // a second press within 2 s would end the process; after 2 s the first press has lapsed
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        // Toasts are cleared so the second assertion sees the toast from the second press, not the
        // first.
        org.robolectric.shadows.ShadowToast.reset();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(a.isFinishing());
    }
}
