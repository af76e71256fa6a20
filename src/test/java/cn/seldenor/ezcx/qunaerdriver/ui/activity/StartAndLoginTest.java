/*
 * Robolectric tests that drive the driver app's start screens, guide, password login and location
 * service against the shared test backend. Each test sets up the device position, permissions or
 * stored preferences, starts an activity or service, and checks which screen is launched next or
 * what ends up in the SPUtils preferences. The preferences are the state the screens share: the
 * first-run flag, the login flag, uid, token, user bean, config switches and position. Several
 * flows are asynchronous, so tests poll with waitUntil or awaitStarted instead of asserting right
 * after a call.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.AppTestCase;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.service.GDLocationService;
import standin.backend.Backend;

/** First start, returning start, password login, config at start, the location service. */
public class StartAndLoginTest extends AppTestCase {

    @Test
    public void firstStartShowsTheGuideThenLogin() {
        // A known device position is placed first because the splash route and the later
        // assertions read it.
        placeDevice(LAT, LON);
        start(SplashActivity.class);
        // A first start leaves the guide flag at its default, so the splash hands off to the guide
        // instead of login or the main screen.
        assertEquals(LeadActivity.class.getName(), component(awaitStarted()));

        LeadActivity lead = start(LeadActivity.class);
        ViewPager pager = (ViewPager) lead.findViewById(R.id.lead_viewPager);
        // The leftward swipe below only opens login when it is made from page index 2. On an
        // earlier page it would just turn the page.
        pager.setCurrentItem(2);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at x 900 and lifts 50 ms later at x 100, both at y 500: an 800 px
        // leftward fling in one gesture.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 500, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 500, 0));
        assertEquals(LoginActivity.class.getName(), component(nextStarted()));
        // The flag is read with a default of true, so false here proves the guide wrote it rather
        // than it being absent.
        assertFalse((Boolean) SPUtils.get(app(), "isFirstRunLead", true));
    }

    @Test
    public void guideInTheBackgroundDoesNotOpenLogin() throws Exception {
        // setup() runs the guide through create, start and resume, so its timer is running before
        // the screen is sent to the background.
        ActivityController<LeadActivity> guide = Robolectric.buildActivity(LeadActivity.class).setup();
        ((ViewPager) guide.get().findViewById(R.id.lead_viewPager)).setCurrentItem(2);
        guide.pause().stop();
        Thread.sleep(5500); // the guide's timer ticks every 5 s on its own thread
        settle();
        // Null means the timer tick while stopped started nothing, not even login.
        assertNull(nextStarted());
    }

    @Test
    public void returningStartWithValidSessionOpensMainScreen() {
        placeDevice(LAT, LON);
        loginDriver();
        // Clearing the in-memory user makes the assertion below prove that the splash rebuilt the
        // user from the stored session.
        App.setUser(null);
        start(SplashActivity.class);
        assertEquals(SpecialActivity.class.getName(), component(awaitStarted()));
        assertEquals(Backend.DRIVER_PHONE, App.getUserBean().getMobile_phone());
    }

    @Test
    public void returningStartWithExpiredTokenGoesToLogin() {
        placeDevice(LAT, LON);
        loginDriver();
        // The rest of the stored session is left valid and only the token is replaced, so the
        // route to login is caused by the server rejecting the token.
        SPUtils.put(app(), "token", "expired-token");
        start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), component(awaitStarted()));
    }

    @Test
    public void passwordLoginChecksItsFieldsAndStoresTheSession() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.userlogin_phone, Backend.DRIVER_PHONE);
        type(login, R.id.userlogin_password, Backend.DRIVER_PASSWORD);
        click(login, R.id.usertlogin_commit);
        // With no stored position the commit is refused with the location toast before any field
        // is checked, even though both fields hold valid values.
        assertEquals("请开启定位权限", latestToast());

        storePosition();
        type(login, R.id.userlogin_phone, "");
        settle();
        click(login, R.id.usertlogin_commit);
        // Fields are checked in order: phone empty, phone format, password empty. Each step fixes
        // the earlier field so that only the next check can fail.
        assertEquals(login.getString(R.string.user_not_empty), latestToast());
        // Ten digits, one short of a mobile number, so it passes the empty check but fails the
        // format check.
        type(login, R.id.userlogin_phone, "1380013800");
        settle();
        click(login, R.id.usertlogin_commit);
        assertEquals(login.getString(R.string.phone_right), latestToast());
        type(login, R.id.userlogin_phone, Backend.DRIVER_PHONE);
        type(login, R.id.userlogin_password, "");
        settle();
        click(login, R.id.usertlogin_commit);
        assertEquals(login.getString(R.string.pass_not_empty), latestToast());

        type(login, R.id.userlogin_password, "wrong-password");
        settle();
        click(login, R.id.usertlogin_commit);
        settle();
        // A rejected password starts no screen and leaves isLogin false, so no session is kept.
        assertNull(nextStarted());
        assertFalse((Boolean) SPUtils.get(app(), "isLogin", false));

        type(login, R.id.userlogin_password, Backend.DRIVER_PASSWORD);
        settle();
        click(login, R.id.usertlogin_commit);
        assertEquals(SpecialActivity.class.getName(), component(awaitStarted()));
        assertTrue((Boolean) SPUtils.get(app(), "isLogin", false));
        // A successful login must store every piece of the session: the flag, a positive uid, a
        // non-empty token and signature, and the user bean.
        assertTrue((Integer) SPUtils.get(app(), "uid", 0) > 0);
        assertFalse(((String) SPUtils.get(app(), "token", "")).isEmpty());
        assertFalse(((String) SPUtils.get(app(), "user_sig", "")).isEmpty());
        assertNotNull(SPUtils.getBean(app(), "user"));
    }

    @Test
    public void configAtStartStoresTheSwitchesAsText() {
        start(SplashActivity.class);
        // The config request is asynchronous, so the test polls until the site key is written.
        waitUntil(() -> !((String) SPUtils.get(app(), "customer_service_site", "")).isEmpty());
        // The expected address is derived from the backend base URL, e.g. a base ending in "/api/"
        // becomes one ending in "/api/content/app/page?id=6".
        assertEquals(backend.baseUrl().replace("/api/", "/api/content/app/page?id=6"),
                SPUtils.get(app(), "customer_service_site", ""));
        // The read defaults to true, so false proves the start-up config wrote the switch.
        assertFalse((Boolean) SPUtils.get(app(), "faceconfig", true));
    }

    @Test
    public void locationServiceStoresThePositionOnceStarted() {
        placeDevice(LAT, LON);
        start(SplashActivity.class);
        // Robolectric only records the service intent that the splash sends, so the service is
        // created by hand on the next lines.
        Intent service = org.robolectric.Shadows.shadowOf(app()).getNextStartedService();
        assertEquals(GDLocationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(GDLocationService.class).create();
        waitUntil(() -> !((String) SPUtils.get(app(), "adcode", "")).isEmpty());
        // The latitude is stored as a string, so it is compared with the double's string form.
        assertEquals(LAT + "", SPUtils.get(app(), "lat", ""));
        assertEquals("010", SPUtils.get(app(), "citycode", ""));
        // the district search of the city code gives the city's adcode
        assertTrue(((String) SPUtils.get(app(), "adcode", "")).startsWith("1101"));
    }

    @Test
    public void locationServiceWithoutAFixAndLocationOffSaysSo() {
        // Permission is granted while the location mode is off, so the toast can only come from
        // the switched-off location setting.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        Robolectric.buildService(GDLocationService.class).create();
        waitUntil(() -> "当前未打开GPS定位功能，可能会影响系统功能".equals(latestToast()));
    }
}
