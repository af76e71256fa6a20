package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;

import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.AppTestCase;
import cn.seldenor.master.specialtrain.model.RideModel;
import standin.backend.Backend;

/** Drivers of their own, trips through the API and list taps for the wallet, car and trip tests. */
public abstract class WalletAndCarsTestCase extends AppTestCase {
    private static int serial = 1000;

    /** A new certified driver (the seed driver's copy: real name, car in use; no cards, no income), logged in. */
    static String certifiedDriver() {
        return newDriver(Backend.DRIVER_PHONE);
    }

    /** A new driver as the uncertified seed driver is (no real name), logged in. */
    static String uncertifiedDriver() {
        return newDriver(Backend.NEW_DRIVER_PHONE);
    }

    private static String newDriver(String seedPhone) {
        String phone = "1358800" + (serial++);
        backend.addDriver(phone, seedPhone);
        login(phone, Backend.DRIVER_PASSWORD);
        return phone;
    }

    static int uid() {
        return (int) SPUtils.get(app(), "uid", 0);
    }

    static String token() {
        return (String) SPUtils.get(app(), "token", "");
    }

    /** The driver goes online and takes a new order, realtime or booked (minutes ahead); returns the order id. */
    static int grab(long appointmentMinutes) {
        assertEquals(200, ApiModel.getInstance().SpecialAccportorder(uid(), token(), 1, 3, "110105").toBlocking().first().getStatus());
        int orderId = backend.addOrder(LAT + 0.003, LON + 0.001, "工人体育场北门", LAT - 0.018, LON - 0.017, "北京站",
                appointmentMinutes == 0 ? 0 : System.currentTimeMillis() / 1000 + appointmentMinutes * 60);
        assertEquals(200, RideModel.getInstance().specialgrabOrder(uid(), token(), orderId, "", "", "", "朝阳区", LAT + "", LON + "",
                "110105").toBlocking().first().getStatus());
        return orderId;
    }

    /** Drives the order to its end: the passenger paid (the fare is the driver's income), rated by the driver or not. */
    static void finish(int orderId, boolean rated) {
        RideModel ride = RideModel.getInstance();
        assertEquals(200, ride.arriveSpecialPassengerLocation(uid(), token(), orderId, LAT + 0.003, LON + 0.001, "110105")
                .toBlocking().first().getStatus());
        assertEquals(200, ride.notarizeArrive(uid(), token(), orderId, LAT + 0.003, LON + 0.001, "工人体育场北门", "110105")
                .toBlocking().first().getStatus());
        assertEquals(200, ride.arriveSpecialDestinationLocation(uid(), token(), LAT - 0.018, LON - 0.017, orderId, "北京站", "110105")
                .toBlocking().first().getStatus());
        assertEquals(200, ride.setspecialGathering(uid(), token(), orderId, 0, 0, 0).toBlocking().first().getStatus());
        backend.markPaid(orderId);
        if (rated) {
            assertEquals(200, ride.setEvaluate(uid(), token(), orderId, 1, 5, "", "").toBlocking().first().getStatus());
        }
    }

    /** Binds a card to the logged-in driver through the API (SMS code type 4). */
    static void bindCard(String phone, String bank, String number) {
        ApiModel.getInstance().ObtainCode(phone, 4).toBlocking().first();
        assertEquals(200, ApiModel.getInstance().bindbank(uid(), token(), "", number, bank, backend.lastCode(phone), phone, "北京市", "")
                .toBlocking().first().getStatus());
    }

    /** A small file standing for a photo. */
    static String photo(String name) throws Exception {
        File f = new File(FileUtil.getDefaultCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        return f.getPath();
    }

    /** Clicks and lets the main looper run (ButterKnife's listeners take one click per looper turn). */
    static void tap(Activity a, int id) {
        click(a, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** A view of the popup shown last. */
    static View inPopup(int id) {
        return popup().getContentView().findViewById(id);
    }

    /** The list's row at the position, laid out on a phone-sized screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger tap on the row (for lists that watch touches rather than clicks). */
    static void touchRow(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
