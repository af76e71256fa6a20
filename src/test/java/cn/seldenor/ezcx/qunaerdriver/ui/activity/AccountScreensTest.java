/*
 * Tests the driver's account screens end to end against the test backend from AppTestCase. Each
 * test makes new accounts through the API with fresh phone numbers and reads the SMS codes the
 * backend recorded. It then drives a screen by typing into fields and clicking, and checks the
 * toasts, the activities started, the stored preferences and the server's answers. The backend and
 * the number counter are static and last for the whole JVM, so the tests rely on fresh numbers and
 * on the latest stored submission rather than on a clean server.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.ui.ContactCustomerAty;
import cn.seldenor.ezcx.client.apublic.ui.PrePictureActivity;
import cn.seldenor.ezcx.client.apublic.ui.TackPictureActivity;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.AppTestCase;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;

/** The account screens (SMS login, register, reset and change password, change phone, profile, settings, ...). */
public class AccountScreensTest extends AppTestCase {
    /**
     * Password for every account made here. It passes the register checks that the step table
     * shows refusing a six-character password and an all-letters one.
     */
    private static final String PASSWORD = "qunar123";
    /**
     * Static so numbers stay distinct across all tests in the JVM. The backend lives as long, so
     * reusing a number would meet an account that is already registered.
     */
    private static int serial = 1000;

    /** A number nobody has registered yet in this run. */
    private static String freshPhone() {
        // Gives eleven digits, the seven-digit prefix plus a four-digit serial, e.g. 13766001000
        // and then 13766001001.
        return "1376600" + (serial++);
    }

    /** Registers the number through the API (code type 1), as a driver did before. */
    private static String registered(String phone) {
        // The send result is ignored; the code is read back from what the backend recorded for the
        // phone and handed to Register.
        ApiModel.getInstance().ObtainCode(phone, 1).toBlocking().first();
        UserEntry entry = ApiModel.getInstance().Register(phone, PASSWORD, PASSWORD, backend.lastCode(phone), "device",
                LAT + "", LON + "", "", "", "").toBlocking().first();
        // Stops the calling test at once if registration was refused, so no later step runs
        // against an account that does not exist.
        assertEquals(200, entry.getStatus());
        return phone;
    }

    /** A new driver, logged in. */
    private static String newDriver() {
        String phone = registered(freshPhone());
        // login also stores the session in the preferences and in App, as the screens expect of a
        // signed-in driver.
        login(phone, PASSWORD);
        return phone;
    }

    /**
     * Returns only the status: these tests expect 200 for the current password and 6 for a
     * password that has been replaced.
     */
    private static int loginStatus(String phone, String password) {
        return ApiModel.getInstance().Login(phone, password, LAT + "", LON + "", "", "", "", "").toBlocking().first().getStatus();
    }

    /** Clicks and lets the main looper run (ButterKnife's listeners take one click per looper turn). */
    private static void tap(Activity a, int id) {
        click(a, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitToast(final String text) {
        // A toast shown earlier does not count: the text must be the latest toast before
        // waitUntil's 15-second limit.
        waitUntil(() -> text.equals(latestToast()));
    }

    private static String codeAfter(final String phone, final String before) {
        // Waits for a code different from before, so the code left from registration is not taken
        // for the one just requested. With before null, any recorded code will do.
        waitUntil(() -> backend.lastCode(phone) != null && !backend.lastCode(phone).equals(before));
        return backend.lastCode(phone);
    }

    private static String lastLoadedUrl(Activity a) {
        // Null until the screen has loaded a URL into its WebView, which is why the fare tests
        // wait on it.
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static File jpeg(String name) throws Exception {
        File f = new File(FileUtil.getDefaultCacheDir(), name);
        // A blank 240x180 RGB image is enough: the flows under test need a readable JPEG at that
        // name, not real content.
        ImageIO.write(new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    // ------------------------------------------------------------------ 1. SMS-code login
    @Test
    public void smsCodeLoginStoresTheSessionAndOpensTheMainScreen() {
        String phone = registered(freshPhone());
        storePosition();
        PhoneLoginActivity screen = start(PhoneLoginActivity.class);
        // With the field empty and then holding only seven digits, the obtain button answers with
        // a toast at once, before any request.
        click(screen, R.id.userrlogin_obtain);
        assertEquals("手机号码不能为空", latestToast());
        type(screen, R.id.userlogin_phone, "1376600");
        click(screen, R.id.userrlogin_obtain);
        assertEquals(screen.getString(R.string.phone_right), latestToast());

        type(screen, R.id.userlogin_phone, phone);
        // Kept so that codeAfter ignores the registration code and waits for the login code.
        String registerCode = backend.lastCode(phone);
        click(screen, R.id.userrlogin_obtain);
        String code = codeAfter(phone, registerCode);
        // After sending, the button counts down with the send-again suffix and stays disabled
        // until the countdown ends.
        waitUntil(() -> text(screen, R.id.userrlogin_obtain).endsWith(screen.getString(R.string.send_again)));
        assertFalse(screen.findViewById(R.id.userrlogin_obtain).isEnabled());

        type(screen, R.id.userlogin_yzm, code);
        click(screen, R.id.usertlogin_commit);
        // The main screen is started and the login screen finishes, so back does not return to it.
        assertEquals(SpecialActivity.class.getName(), component(awaitStarted()));
        assertTrue(screen.isFinishing());
        assertTrue((Boolean) SPUtils.get(app(), "isLogin", false));
        assertFalse(((String) SPUtils.get(app(), "user_sig", "")).isEmpty());
        assertEquals(phone, App.getUserBean().getMobile_phone());
    }

    @Test
    public void smsCodeLoginWithAWrongCodeStaysOnTheScreen() {
        String phone = registered(freshPhone());
        PhoneLoginActivity screen = start(PhoneLoginActivity.class);
        type(screen, R.id.userlogin_phone, phone);
        type(screen, R.id.userlogin_yzm, "000000");
        click(screen, R.id.usertlogin_commit);
        // settle gives the refused request time to answer; the screen must then show no toast,
        // start nothing and store no login.
        settle();
        assertNull(latestToast());
        assertNull(nextStarted());
        assertFalse(screen.isFinishing());
        assertFalse((Boolean) SPUtils.get(app(), "isLogin", false));
    }

    // ------------------------------------------------------------------ 2. register
    @Test
    public void registerWithACodeStoresTheSessionAndOpensTheMainScreen() {
        String phone = freshPhone();
        storePosition();
        RegisterActivity screen = start(RegisterActivity.class);
        type(screen, R.id.userregister_phone, phone);
        click(screen, R.id.userregister_obtain);
        // A number that never had a code, so any recorded code is the new one.
        String code = codeAfter(phone, null);
        waitUntil(() -> text(screen, R.id.userregister_obtain).endsWith(screen.getString(R.string.send_again)));

        type(screen, R.id.userregister_verification, code);
        type(screen, R.id.userregister_password, PASSWORD);
        click(screen, R.id.userregister_commit);
        assertEquals(SpecialActivity.class.getName(), component(awaitStarted()));
        assertEquals(screen.getString(R.string.register_succeed), latestToast());
        assertFalse(((String) SPUtils.get(app(), "user_sig", "")).isEmpty());
        assertEquals(phone, App.getUserBean().getMobile_phone());
        // The password typed on the screen works for a fresh login through the API.
        assertEquals(200, loginStatus(phone, PASSWORD));
    }

    @Test
    public void registerChecksItsFieldsInOrderAndRefusesATakenNumber() {
        RegisterActivity screen = start(RegisterActivity.class);
        // Each row holds the phone, code and password typed, and the toast expected. Each row
        // fills in just enough to pass the checks before it, so the rows prove the checks run in
        // this order and stop at the first that fails.
        String[][] steps = {
                {"", "", "", screen.getString(R.string.phone_not_empty)},
                {"1376600", "", "", screen.getString(R.string.phone_right)},
                {"13766009999", "", "", screen.getString(R.string.yzm_not_empty)},
                {"13766009999", "123456", "", screen.getString(R.string.pass_not_empty)},
                {"13766009999", "123456", "abc123", screen.getString(R.string.psw_right)},
                {"13766009999", "123456", "abcdefgh", screen.getString(R.string.psw_right2)},
        };
        for (String[] step : steps) {
            type(screen, R.id.userregister_phone, step[0]);
            type(screen, R.id.userregister_verification, step[1]);
            type(screen, R.id.userregister_password, step[2]);
            // tap, not click: the commit is pressed again for each row, and each press needs its
            // own looper turn.
            tap(screen, R.id.userregister_commit);
            assertEquals(step[3], latestToast());
        }
        // The code is arbitrary here. The test only expects the taken-number message and no screen
        // started.
        type(screen, R.id.userregister_phone, registered(freshPhone()));
        type(screen, R.id.userregister_verification, "123456");
        type(screen, R.id.userregister_password, PASSWORD);
        tap(screen, R.id.userregister_commit);
        awaitToast("手机号码已经存在");
        assertNull(nextStarted());

        tap(screen, R.id.userregister_protocol);
        Intent protocol = nextStarted();
        assertEquals(AboutAty.class.getName(), component(protocol));
        // The protocol link opens the web page screen with type 4.
        assertEquals(4, protocol.getIntExtra("type", 0));
    }

    // ------------------------------------------------------------------ 3. reset password
    @Test
    public void resetPasswordLetsOnlyTheNewPasswordLogIn() {
        String phone = registered(freshPhone());
        String before = backend.lastCode(phone);
        ForgetPasswordActivity screen = start(ForgetPasswordActivity.class);
        type(screen, R.id.forget_phone, phone);
        tap(screen, R.id.forget_obtain);
        // The code must be the one sent after registration, hence the code captured before the
        // request.
        type(screen, R.id.forget_verification, codeAfter(phone, before));
        type(screen, R.id.forget_password, "newpass456");
        tap(screen, R.id.forget_commit);
        assertEquals(LoginActivity.class.getName(), component(awaitStarted()));
        assertEquals(screen.getString(R.string.reset_succeed), latestToast());
        assertEquals(200, loginStatus(phone, "newpass456"));
        // Once reset, the old password is refused with status 6.
        assertEquals(6, loginStatus(phone, PASSWORD));
    }

    // ------------------------------------------------------------------ 4. settings
    @Test
    public void settingsOpenTheirScreensCheckForUpdateAndSignOut() {
        newDriver();
        SettingActivity screen = start(SettingActivity.class);
        assertEquals("设置", text(screen, R.id.tv_title));
        click(screen, R.id.setting_modify_password);
        // These entries start their screens at once on click, so nextStarted needs no waiting.
        assertEquals(ModifyLoginPasswordActivity.class.getName(), component(nextStarted()));
        click(screen, R.id.setting_feedback);
        assertEquals(FeedBackActivity.class.getName(), component(nextStarted()));
        click(screen, R.id.setting_about_us);
        Intent about = nextStarted();
        assertEquals(AboutAty.class.getName(), component(about));
        assertEquals(1, about.getIntExtra("type", 0));

        click(screen, R.id.setting_check_update);
        // The toast is entry 53 of the status array; the next assertion pins that entry's text.
        awaitToast(screen.getResources().getStringArray(R.array.status)[53]);
        assertEquals("已是最新版本", latestToast());

        // Captured before signing out so the old session can be tried afterwards.
        int uid = (Integer) SPUtils.get(app(), "uid", 0);
        String token = (String) SPUtils.get(app(), "token", "");
        click(screen, R.id.setting_sign_out);
        assertEquals(LoginActivity.class.getName(), component(awaitStarted()));
        assertTrue(screen.isFinishing());
        // The old token no longer gets the profile: the request answers status 16.
        assertEquals(16, ApiModel.getInstance().getpersonalinformation(uid, token).toBlocking().first().getStatus());
    }

    // ------------------------------------------------------------------ 5. change login password
    @Test
    public void changeLoginPasswordWithACodeToTheBoundPhone() {
        String phone = newDriver();
        String before = backend.lastCode(phone);
        ModifyLoginPasswordActivity screen = start(ModifyLoginPasswordActivity.class);
        // The bound phone is shown masked, first three digits, four asterisks, last four, e.g.
        // 13766001002 becomes 137****1002.
        assertTrue(text(screen, R.id.tv_prompt_title).endsWith(phone.substring(0, 3) + "****" + phone.substring(7)));
        // Next with no code entered only prompts for one.
        tap(screen, R.id.tv_next);
        assertEquals(screen.getString(R.string.please_input_verification_code), latestToast());
        tap(screen, R.id.tv_get_verification_code);
        String code = codeAfter(phone, before);
        awaitToast(screen.getString(R.string.verification_code_has_send));
        type(screen, R.id.et_code, code);
        tap(screen, R.id.tv_next);
        // A valid code moves the screen to the new-password step on the same activity.
        assertTrue(screen.findViewById(R.id.et_new_password).isShown());

        // Six characters is refused with the same message as on the register screen.
        type(screen, R.id.et_new_password, "short1");
        tap(screen, R.id.tv_password_commit);
        assertEquals(screen.getString(R.string.psw_right), latestToast());
        type(screen, R.id.et_new_password, "changed789");
        tap(screen, R.id.tv_password_commit);
        awaitToast("修改成功");
        assertTrue(screen.isFinishing());
        assertEquals(200, loginStatus(phone, "changed789"));
        assertEquals(6, loginStatus(phone, PASSWORD));
    }

    @Test
    public void changeLoginPasswordCodeAskedTwiceStopsCountingWhenLeft() {
        newDriver();
        // Kept as a controller, not just the activity, so the test can take the screen through
        // pause, stop and destroy.
        ActivityController<ModifyLoginPasswordActivity> screen = Robolectric.buildActivity(ModifyLoginPasswordActivity.class).setup();
        int toasts = ShadowToast.shownToastCount();
        tap(screen.get(), R.id.tv_get_verification_code);
        tap(screen.get(), R.id.tv_get_verification_code);
        // Each request shows one toast. Counting from the total before the taps keeps toasts from
        // earlier tests out of the count.
        waitUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
        screen.pause().stop().destroy();
        // no countdown is left to tick on the closed screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    // ------------------------------------------------------------------ 6. change phone
    @Test
    public void changePhoneInThreeStepsThenTheProfileShowsTheNewNumber() {
        String phone = newDriver();
        PersonalInfoActivity profile = start(PersonalInfoActivity.class);
        tap(profile, R.id.personal_info_group_tel);
        assertEquals(ModifyPhoneActivity.class.getName(), component(nextStarted()));

        ModifyPhoneActivity screen = start(ModifyPhoneActivity.class);
        assertTrue(text(screen, R.id.tv_current_phone).endsWith(phone));
        // Step one only moves to the new-number step, which shows once the looper has run.
        click(screen, R.id.tv_phone_next);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.findViewById(R.id.et_new_phone).isShown());
        String newPhone = freshPhone();
        type(screen, R.id.et_new_phone, newPhone);
        click(screen, R.id.tv_get_new_phone_code);
        // The new number never had a code, so any recorded one is the code just sent.
        String code = codeAfter(newPhone, null);
        waitUntil(() -> screen.findViewById(R.id.et_new_phone_code).isShown());
        assertTrue(text(screen, R.id.tv_new_phone_prompt).endsWith(newPhone));
        type(screen, R.id.et_new_phone_code, code);
        click(screen, R.id.tv_modify_phone_commit);
        awaitToast("修改成功");
        assertTrue(screen.isFinishing());

        // A newly started profile screen reads the new number, and logins then work only under the
        // new number.
        assertEquals(newPhone, text(start(PersonalInfoActivity.class), R.id.personal_info_tv_tel));
        assertEquals(200, loginStatus(newPhone, PASSWORD));
        assertEquals(6, loginStatus(phone, PASSWORD));
    }

    // ------------------------------------------------------------------ 7. profile
    @Test
    public void profileChangesTheNickname() {
        newDriver();
        PersonalInfoActivity screen = start(PersonalInfoActivity.class);
        type(screen, R.id.personal_info_tv_name, "老王");
        tap(screen, R.id.personal_commit);
        awaitToast("修改成功");
        assertTrue(screen.isFinishing());
        // The new nickname is kept both in App's user and on the server.
        assertEquals("老王", App.getUserBean().getNickname());
        int uid = (Integer) SPUtils.get(app(), "uid", 0);
        String token = (String) SPUtils.get(app(), "token", "");
        assertEquals("老王", ApiModel.getInstance().getpersonalinformation(uid, token).toBlocking().first().getData().getUser().getNickname());
    }

    @Test
    public void profileAvatarFromTheCameraIsUploaded() throws Exception {
        newDriver();
        String oldAvatar = App.getUserBean().getAvatar();
        PersonalInfoActivity screen = start(PersonalInfoActivity.class);
        tap(screen, R.id.personal_info_iv_head_img);
        // Tapping the head image opens a popup offering camera or album.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_take_photo).performClick();
        IntentForResult toCamera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TackPictureActivity.class.getName(), component(toCamera.intent));

        // the camera screen asks the device's camera to write the photo, then offers it for preview
        TackPictureActivity camera = Robolectric.buildActivity(TackPictureActivity.class, toCamera.intent).setup().get();
        IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo goes through the app's file provider as avator.jpg.
        assertEquals(app().getPackageName() + ".fileprovider", output.getAuthority());
        assertEquals("avator.jpg", output.getLastPathSegment());
        // Writes the photo that the device camera would have saved, before the capture result is
        // delivered.
        jpeg("avator.jpg");
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        IntentForResult toPreview = shadowOf(camera).getNextStartedActivityForResult();
        PrePictureActivity preview = Robolectric.buildActivity(PrePictureActivity.class, toPreview.intent).setup().get();
        click(preview, R.id.tv_pre_confirm);
        // The preview's result is handed back to the camera screen, which answers its caller with
        // code 100 and finishes.
        shadowOf(camera).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), null);
        assertEquals(100, shadowOf(camera).getResultCode());
        assertTrue(camera.isFinishing());

        // The profile gets code 100 and the camera's result intent, as it would on returning from
        // the camera screen, and then uploads.
        shadowOf(screen).receiveResult(toCamera.intent, 100, shadowOf(camera).getResultIntent());
        awaitToast("修改成功");
        String avatar = App.getUserBean().getAvatar();
        assertNotEquals(oldAvatar, avatar);
        // The new avatar URL must be served by the backend with a non-empty body, so the upload
        // really stored the image.
        HttpURLConnection c = (HttpURLConnection) new URL(avatar).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentLength() > 0);
    }

    @Test
    public void profileAvatarFromTheAlbumIsUploaded() throws Exception {
        newDriver();
        String oldAvatar = App.getUserBean().getAvatar();
        PersonalInfoActivity screen = start(PersonalInfoActivity.class);
        tap(screen, R.id.personal_info_iv_head_img);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_select_album).performClick();
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album answers with a file Uri of a JPEG in the cache directory.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("album.jpg"))));
        awaitToast("修改成功");
        assertNotEquals(oldAvatar, App.getUserBean().getAvatar());
    }

    // ------------------------------------------------------------------ 8. feedback
    @Test
    public void feedbackIsStoredByTheServer() {
        newDriver();
        FeedBackActivity screen = start(FeedBackActivity.class);
        type(screen, R.id.et_feedback, "导航偶尔卡顿");
        click(screen, R.id.tv_feedback_commit);
        awaitToast(screen.getString(R.string.account_feedback_succeed));
        assertTrue(screen.isFinishing());
        List<Map<String, Object>> stored = backend.submissions("feedback");
        // The backend keeps submissions from every test in the run, so only the last one belongs
        // to this test.
        assertEquals("导航偶尔卡顿", stored.get(stored.size() - 1).get("note"));
    }

    // ------------------------------------------------------------------ 9. recommend
    @Test
    public void recommendShowsTheOffer() {
        // Needs no login; the offer text arrives from the server, hence the wait.
        RecommendActivity screen = start(RecommendActivity.class);
        waitUntil(() -> !text(screen, R.id.tv_recommend_title).isEmpty());
        assertEquals("推荐分享有奖", text(screen, R.id.tv_recommend_title));
        assertEquals("推荐朋友注册成为司机得奖励", text(screen, R.id.tv_recommend_content));
        assertTrue(text(screen, R.id.tv_recommend_url).endsWith("api/content/app/page?id=2"));
    }

    // ------------------------------------------------------------------ 10. profile hub
    @Test
    public void profileHubShowsTheDriverAndOpensEachEntry() {
        String phone = newDriver();
        MineCenterActivity screen = start(MineCenterActivity.class);
        waitUntil(() -> screen.findViewById(R.id.mine_center_tv_unread).getVisibility() == View.VISIBLE);
        // The new driver has one unread message.
        assertEquals("1", text(screen, R.id.mine_center_tv_unread));
        // Shows the last four digits of the phone, e.g. 13766001005 gives 司机1005 普通司机.
        assertEquals("司机" + phone.substring(7) + " 普通司机", text(screen, R.id.mine_center_mold));

        // Matched by index with the screens below: entry i must start screens[i].
        int[] entries = {R.id.mine_center_setting, R.id.mycenter_avator, R.id.mine_myorders, R.id.mine_mywattle,
                R.id.mine_mycars, R.id.mine_myrecommended, R.id.mine_mymessage};
        Class<?>[] screens = {SettingActivity.class, PersonalInfoActivity.class, MyRouteAty.class, BalenceAty.class,
                MyCarAty.class, RecommendActivity.class, MyMessageAty.class};
        for (int i = 0; i < entries.length; i++) {
            tap(screen, entries[i]);
            assertEquals(screens[i].getName(), component(nextStarted()));
        }
        tap(screen, R.id.iv_back);
        assertTrue(screen.isFinishing());
    }

    // ------------------------------------------------------------------ 11. web pages
    @Test
    public void webPagesShowTheirTitleAndLoadTheirPage() {
        // The title and page follow the type extra, here 1 for the about page.
        AboutAty about = start(AboutAty.class, new Intent(app(), AboutAty.class).putExtra("type", 1));
        assertEquals("关于我们", text(about, R.id.tv_title));
        assertEquals("https://app.carservice.example/api/content/app/page?id=1", lastLoadedUrl(about));

        AboutAty recruit = start(AboutAty.class, new Intent(app(), AboutAty.class).putExtra("type", 2));
        assertEquals("司机招募", text(recruit, R.id.tv_title));
        // The right icon starts sharing; the toast shows the share was cancelled.
        click(recruit, R.id.iv_right);
        awaitToast("分享取消");

        WebView web = (WebView) about.findViewById(R.id.webview);
        // The bridge the page can call, registered under the name yunda.
        Object bridge = shadowOf(web).getJavascriptInterface("yunda");
        try {
            // getMethod finds only public methods; setAccessible lets the call through even when
            // the bridge's own class is not public.
            java.lang.reflect.Method jump = bridge.getClass().getMethod("jump");
            jump.setAccessible(true);
            jump.invoke(bridge);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertEquals(ContactCustomerAty.class.getName(), component(nextStarted()));
    }

    @Test
    public void fareRulePagesUseTheCityPageOnlyWhereTheServerHasOne() {
        storePosition();
        // storePosition stores citycode 010, which appears in the type 37 page's file name.
        AboutAty tailored = start(AboutAty.class, new Intent(app(), AboutAty.class).putExtra("type", 37));
        waitUntil(() -> lastLoadedUrl(tailored) != null);
        assertEquals("https://app.carservice.example/public/web/static_html/tailoredTaxi010.html", lastLoadedUrl(tailored));

        AboutAty express = start(AboutAty.class, new Intent(app(), AboutAty.class).putExtra("type", 30));
        waitUntil(() -> lastLoadedUrl(express) != null);
        // Type 30 gets the page with no city code in its name.
        assertEquals("https://app.carservice.example/public/web/static_html/express.html", lastLoadedUrl(express));
    }

    // ------------------------------------------------------------------ 12. contact customer service
    @Test
    public void contactCustomerServiceChecksTheMailAndSubmits() {
        newDriver();
        ContactCustomerAty screen = start(ContactCustomerAty.class);
        // A mail without @ is refused with a toast before any request.
        type(screen, R.id.et_contact_email, "driver-at-mail");
        click(screen, R.id.tv_contact_commit);
        assertEquals(screen.getString(R.string.email_right), latestToast());

        // The third option is stored by the server as the label 账户问题.
        click(screen, R.id.rb_contact_three);
        type(screen, R.id.et_contact_remark, "账户余额不对");
        type(screen, R.id.et_contact_email, "driver@example.com");
        click(screen, R.id.tv_contact_commit);
        // The screen finishes on success, so the wait ends only after the server has answered.
        waitUntil(screen::isFinishing);
        assertTrue(latestToast().startsWith("提交成功"));
        List<Map<String, Object>> stored = backend.submissions("contact");
        Map<String, Object> last = stored.get(stored.size() - 1);
        assertEquals("账户问题", last.get("label"));
        assertEquals("driver@example.com", last.get("email"));
        assertEquals("账户余额不对", last.get("text"));
    }
}
