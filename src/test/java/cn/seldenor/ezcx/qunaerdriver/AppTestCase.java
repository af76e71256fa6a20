package cn.seldenor.ezcx.qunaerdriver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.seldenor.ezcx.client.apublic.base.BaseModel;
import cn.seldenor.ezcx.client.apublic.greendao.DBManager;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.client.apublic.utils.GDGeoFenceUtil;
import cn.seldenor.ezcx.client.apublic.utils.OkhttpWebSocketUtil2;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.TTSController;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import standin.backend.Backend;

/**
 * Base of the app's tests: one stand-in backend per JVM, the API base URL pointed at it, and helpers
 * that let the main looper and the request threads run until the screen shows what is awaited.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** The seed driver's position (the location stand-in's table places it in Beijing, Chaoyang). */
    protected static final double LAT = 39.9219;
    protected static final double LON = 116.4436;

    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = Backend.start(0, Integer.getInteger("redis.port", 6390));
            System.setProperty("api.base.url", backend.baseUrl());
        }
    }

    /**
     * FileProvider keeps the folders it resolved first in a static cache, while each Robolectric test
     * has its own app folders: forget them so that files shared through it are found.
     */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * One JVM runs every test: the singletons would keep the previous test's Application, screens,
     * WebView, database, speech engine and subscribers.
     */
    @Before
    public void freshSingletons() throws Exception {
        setStatic(EventBus.class, "defaultInstance");
        setStatic(OkhttpWebSocketUtil2.class, "mInstance");
        setStatic(DBManager.class, "mInstance");
        setStatic(GDGeoFenceUtil.class, "mInstance");
        setStatic(TTSController.class, "instance");
        ActivityController.finishAll();
    }

    private static void setStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Requests fail from now on as with no network (true), or reach the stand-in again (false). */
    protected static void offline(boolean off) throws Exception {
        System.setProperty("api.base.url", off ? "http://127.0.0.1:1/" : backend.baseUrl());
        Field service = BaseModel.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(ApiModel.getInstance(), null);
    }

    @After
    public void online() throws Exception {
        offline(false);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, its clock moving on 50 ms a round (so delayed posts come due), and waits
     * for the request threads, until the condition holds.
     */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the pending requests finish (about half a second) without waiting for anything in particular. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Grants the location permission and puts the device at the given place, GPS on. */
    protected static void placeDevice(double lat, double lon) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
    }

    /** Stores the position as the location service does after a fix. */
    protected static void storePosition() {
        SPUtils.put(app(), "lat", LAT + "");
        SPUtils.put(app(), "lon", LON + "");
        SPUtils.put(app(), "city", "北京市");
        SPUtils.put(app(), "citycode", "010");
        SPUtils.put(app(), "adcode", "110105");
    }

    /**
     * Logs the driver in through the app's API and stores the session the way
     * LoginActivity.LoginSuccess does (SP uid, token, isLogin, mobile_phone, user_sig, the user bean).
     */
    protected static UserEntry.DataBean login(String phone, String password) {
        storePosition();
        UserEntry entry = ApiModel.getInstance().Login(phone, password, LAT + "", LON + "", "device", "", "", "")
                .toBlocking().first();
        if (entry.getStatus() != 200) {
            throw new AssertionError("login refused: " + entry.getStatus());
        }
        UserEntry.DataBean data = entry.getData();
        SPUtils.put(app(), "uid", data.getUser().getId());
        SPUtils.put(app(), "token", data.getToken());
        SPUtils.put(app(), "isLogin", true);
        SPUtils.put(app(), "isFirstRunLead", false);
        SPUtils.put(app(), "mobile_phone", data.getUser().getMobile_phone());
        SPUtils.put(app(), "user_sig", data.getUser_sig());
        App.setUser(data.getUser());
        return data;
    }

    /** Logs the certified seed driver in. */
    protected static UserEntry.DataBean loginDriver() {
        return login(Backend.DRIVER_PHONE, Backend.DRIVER_PASSWORD);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for the next activity started and returns its intent. */
    protected static Intent awaitStarted() {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    protected static String component(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The rows of a list, laid out on a tall screen so that all of them are shown. */
    protected static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        if (list == null || list.getAdapter() == null) {
            return rows;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    protected static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
