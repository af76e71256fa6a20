/*
 * Tests for the driver's main screen in grab mode: the nearby order list, grabbing from it,
 * dispatch over the long connection and the spoken orders. Each test first sets up the server side
 * through the inherited helpers (driverOnline, order, backend). It then writes the driver's
 * position to SPUtils, launches SpecialActivity and waits on its views. The private helpers build
 * on each other: list and row find the RecyclerView and a laid-out row, shownRow scrolls a row
 * into view, rowText reads a row's TextView, and positionOf and grab use rowText to find a row by
 * its origin. The dispatch tests start WebSocketService2 and drive a SocketPage over the
 * fragment's WebView, one sent and received frame at a time.
 */
package cn.seldenor.master.specialtrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.seldenor.ezcx.client.apublic.receiver.WebSocketService2;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.LoginActivity;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.SpecialActivity;
import cn.seldenor.master.specialtrain.model.RideModel;
import cn.seldenor.master.specialtrain.ui.activity.SpecialOrderDetailActivity;
import standin.backend.Backend;

/**
 * The nearby order list on the main screen (grab mode), grabbing, dispatch over the long
 * connection, and the spoken orders.
 */
@Config(qualifiers = "w360dp-h800dp")
public class OrdersTest extends TripTestCase {

    /** Puts the driver (as the location service stores it) at the given place. */
    private static void driverAt(double lat, double lon) {
        // The value is stored as a string through concatenation, so 39.8 is saved as "39.8". These
        // are the same keys that nearbyList_withoutAPosition removes.
        SPUtils.put(app(), "lat", lat + "");
        SPUtils.put(app(), "lon", lon + "");
    }

    /** An appointment window (seconds) that no other test uses. */
    private static long window() {
        // The base is the current time in seconds plus 30 days (2,592,000 s). Math.random()*1e6 is
        // cast to long before it is multiplied, so the random offset steps by 100. Example: 0.5
        // gives 500000 × 100 = 50,000,000 s. Tests place their orders at t+1 … t+21 and end the
        // window at t+100, so each test's orders stay inside its own 100-second slot.
        return System.currentTimeMillis() / 1000 + 30 * 86400 + (long) (Math.random() * 1e6) * 100;
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rv_expressbus);
    }

    private static int rows(Activity a) {
        RecyclerView rv = list(a);
        // Returns 0 while the view or its adapter does not exist yet, so waitUntil predicates can
        // poll before the screen is built.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View row(Activity a, int position) {
        // findViewByPosition gives null for a position that is not laid out at the moment, and
        // shownRow depends on that.
        return list(a).getLayoutManager().findViewByPosition(position);
    }

    /** The row at the position, scrolled into view if need be. */
    private static View shownRow(final Activity a, final int position) {
        // Scrolls only when the row is off screen, then waits for layout to bind it before
        // returning it.
        if (row(a, position) == null) {
            list(a).scrollToPosition(position);
            waitUntil(() -> row(a, position) != null);
        }
        return row(a, position);
    }

    private static String rowText(Activity a, int position, int id) {
        // Scrolls first, so positions below the visible rows can be read too. The cast assumes
        // that id names a TextView in the row layout.
        return ((TextView) shownRow(a, position).findViewById(id)).getText().toString();
    }

    /** The main screen after "出车": it shows the order list and polls it. */
    private Activity mainScreenWithRows(final int atLeast) {
        final Activity a = launch(SpecialActivity.class);
        // Waits for row 0 to be laid out as well as counted, so that rowText calls right after
        // this find bound views.
        waitUntil(() -> rows(a) >= atLeast && row(a, 0) != null);
        return a;
    }

    /** Waits for the next 3-second poll to redraw the list, so a step can run before the one after. */
    private static void afterPoll(Activity a) {
        // A one-element array lets the anonymous observer count into a local that the lambda below
        // can read.
        final int[] changes = {0};
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        // Registering before the wait means only redraws after this call count. Unregistering
        // afterwards keeps the observer off the adapter for later steps.
        list(a).getAdapter().registerAdapterDataObserver(observer);
        waitUntil(() -> changes[0] > 0);
        list(a).getAdapter().unregisterAdapterDataObserver(observer);
    }

    private static void swipe(View v, float fromY, float toY) {
        // All events share the down time t, and their event times step 20 ms apart.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Five MOVE events are spaced evenly between the two points. From 790 to 10 they land at
        // 634, 478, 322, 166 and 10.
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
    }

    private static int positionOf(Activity a, String origin) {
        // Each check goes through rowText, so each row is scrolled into view in turn. The first
        // row whose origin matches wins, and -1 means no row matched.
        for (int i = 0; i < rows(a); i++) {
            if (origin.equals(rowText(a, i, R.id.tv_start))) {
                return i;
            }
        }
        return -1;
    }

    private static void grab(Activity a, String origin) {
        int position = positionOf(a, origin);
        assertTrue(origin + " is not shown", position >= 0);
        // Relies on positionOf having just scrolled this row into view, so row() finds it laid
        // out.
        row(a, position).findViewById(R.id.hhhh).performClick();
    }

    private static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        // Collects the action of every broadcast the app has sent during the test, in order and
        // with duplicates kept.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        return actions;
    }

    private static WebView fragmentWebView(Activity a) {
        // The container id comes from the qunaerdriver R class, while the webview id comes from
        // this package's R.
        return (WebView) ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(cn.seldenor.ezcx.qunaerdriver.R.id.container).getView().findViewById(R.id.webview);
    }

    @Test
    public void nearbyList_showsTheOrdersAroundTheDriver_nearestFirst() {
        driverOnline(0, 1, 0, 0);
        double lat = 39.80, lon = 116.60;
        order(lat + 0.005, lon, "亦庄桥", "旧宫", 0);
        order(lat + 0.001, lon, "亦庄文化园", "经海路", 0);
        // The driver is placed after the orders are created. The nearer order is 0.001° of
        // latitude away (about 111 m, shown as 0.11 km), so it must come first. The other is
        // 0.005° away, about 0.56 km.
        driverAt(lat, lon);

        Activity a = mainScreenWithRows(2);
        assertEquals("王女士", rowText(a, 0, R.id.tv_name));
        assertEquals("尾号 7001", rowText(a, 0, R.id.tv_car));
        assertEquals("实时订单,  距您 0.11公里", rowText(a, 0, R.id.tv_order_type));
        assertEquals("亦庄文化园", rowText(a, 0, R.id.tv_start));
        assertEquals("经海路", rowText(a, 0, R.id.tv_end));
        assertTrue(rowText(a, 0, R.id.tv_stroke_price).startsWith("约"));
        assertEquals("亦庄桥", rowText(a, 1, R.id.tv_start));
    }

    @Test
    public void nearbyList_withoutAPosition_saysTheLocationFailed() {
        driverOnline(0, 1, 0, 0);
        // Both keys are removed, so the screen has no stored position to query with.
        SPUtils.remove(app(), "lat");
        SPUtils.remove(app(), "lon");
        launch(SpecialActivity.class);
        waitUntil(() -> "获取当前位置失败".equals(latestToast()));
    }

    @Test
    public void nearbyList_withNoOrdersInTheArea_saysSoOnce() {
        driverOnline(0, 1, 0, 0);
        SPUtils.put(app(), "adcode", "310101");
        final Activity a = launch(SpecialActivity.class);
        waitUntil(() -> a.getString(R.string.no_order_in_near).equals(latestToast()));
        // The adapter may not even exist here, and rows() still gives 0 in that case.
        assertEquals(0, rows(a));
    }

    @Test
    public void nearbyList_afterItsViewIsBuiltAgain_showsTheOrdersAgain() {
        driverOnline(0, 1, 0, 0);
        order(39.64, 116.40, "西红门南", "魏善庄", 0);
        driverAt(39.64, 116.40);
        final Activity a = mainScreenWithRows(1);
        // as when coming back through the back stack: the view goes and comes back, the fragment stays
        FragmentManager fm = ((FragmentActivity) a).getSupportFragmentManager();
        Fragment list = fm.findFragmentById(cn.seldenor.ezcx.qunaerdriver.R.id.container);
        // Each commitNow runs at once. Detaching destroys the fragment's view and attaching builds
        // it again, while the same Fragment instance stays in the manager.
        fm.beginTransaction().detach(list).commitNow();
        fm.beginTransaction().attach(list).commitNow();
        waitUntil(() -> rows(a) >= 1 && row(a, 0) != null);
    }

    @Test
    public void nearbyList_pullToRefresh_andLoadMoreUntilTheEnd() {
        long t = window();
        driverOnline(0, 2, t, t + 100);
        // 21 appointment orders fall inside the window t..t+100. Each lies another 0.001° of
        // longitude east, so 长阳1 is the nearest and 长阳21 the farthest.
        for (int i = 1; i <= 21; i++) {
            order(39.70, 116.20 + i * 0.001, "长阳" + i, "良乡", t + i);
        }
        driverAt(39.70, 116.20);
        final Activity a = mainScreenWithRows(20);
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) a.findViewById(R.id.mrl_refresh);
        float h = refresh.getHeight();
        // The first page holds 20 rows. The 21st order only arrives through load-more.
        assertEquals(20, rows(a));

        list(a).scrollToPosition(19);
        // Waits out a poll redraw before the gesture, so the swipe starts right after one.
        afterPoll(a);
        // An upward swipe over the whole layout height, made while the list is at its end, asks
        // for the next page.
        swipe(refresh, h - 10, 10);
        waitUntil(() -> rows(a) == 21 && !refresh.isLoadingMore());
        list(a).scrollToPosition(20);
        settle();
        // A second upward swipe at the last of 21 rows finds no further page.
        swipe(refresh, h - 10, 10);
        assertEquals(a.getString(R.string.the_end), latestToast());

        list(a).scrollToPosition(0);
        settle();
        // A downward swipe at the top starts a pull-to-refresh. The refresh reloads only the first
        // page, so the count drops back to 20.
        swipe(refresh, 10, h - 10);
        assertTrue(refresh.isRefreshing());
        waitUntil(() -> !refresh.isRefreshing() && rows(a) == 20);
    }

    @Test
    public void grab_realtimeOrderOpensTheTripScreen_appointmentReloadsTheMainScreen() {
        long t = window();
        driverOnline(0, 3, t, t + 100);
        double lat = 39.75, lon = 116.25;
        // This is the only real-time order (time 0) and the nearest one, 0.0005° away. The three
        // appointments lie 0.001°, 0.002° and 0.003° away.
        int realtime = order(lat + 0.0005, lon, "看丹桥", "丰台站", 0);
        for (int i = 1; i <= 3; i++) {
            order(lat + 0.001 * i, lon, "花乡" + i, "丰台站", t + i);
        }
        driverAt(lat, lon);
        Activity a = mainScreenWithRows(4);
        afterPoll(a);

        // the rows below it are appointments, bound after it
        grab(a, "看丹桥");
        Intent trip = awaitStarted();
        assertEquals(SpecialOrderDetailActivity.class.getName(), trip.getComponent().getClassName());
        // The trip screen receives the stroke that the backend created for the grabbed order.
        assertEquals(backend.strokeId(realtime), trip.getIntExtra("strokeId", 0));

        grab(a, "花乡1");
        // Grabbing an appointment does not open a screen. The app sends the "shuaxin" broadcast
        // instead, and nextStarted then stays null.
        waitUntil(() -> broadcasts().contains("shuaxin"));
        assertEquals(null, nextStarted());
    }

    @Test
    public void grab_orderTakenMeanwhile_showsTheFailure_andClosingReloadsTheList() {
        long t = window();
        driverOnline(0, 2, t, t + 100);
        int taken = order(39.72, 116.30, "大红门", "南苑", t + 1);
        order(39.721, 116.30, "木樨园", "南苑", t + 2);
        driverAt(39.72, 116.30);
        final Activity a = mainScreenWithRows(2);
        afterPoll(a);
        // another driver is quicker
        RideModel.getInstance().specialgrabOrder(uid, token, taken, "", "", "", "", "39.72", "116.30", AREA).toBlocking().first();
        grab(a, "大红门");
        waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
        PopupWindow failure = shadowOf(app()).getLatestPopupWindow();
        assertEquals("手慢了，订单已被抢走", ((TextView) failure.getContentView().findViewById(R.id.tv_error_desc)).getText().toString());
        failure.getContentView().findViewById(R.id.iv_close).performClick();
        assertFalse(failure.isShowing());
        // After the popup closes, the list reloads with only the order that was not taken.
        waitUntil(() -> rows(a) == 1 && "木樨园".equals(rowText(a, 0, R.id.tv_start)));
    }

    @Test
    public void dispatch_overTheLongConnection_popsTheOrder_andCommitOpensTheTrip() throws Exception {
        driverOnline(1, 1, 0, 0);
        int dispatched = order(39.68, 116.45, "西红门", "黄村", 0);
        // The driver is 0.0003° of latitude from the order, about 33 m, which the spoken text
        // gives as 0.03 公里.
        driverAt(39.6803, 116.45);
        Activity a = launch(SpecialActivity.class);
        waitUntil(() -> fragmentWebView(a) != null);
        startedService(WebSocketService2.class);
        SocketPage page = new SocketPage(fragmentWebView(a));
        try {
            page.open();
            String request = page.sent();
            // page.sent() returns the frame the app wrote. The first one must ask for dispatched
            // orders.
            assertTrue(request, request.contains("\"method\":\"tailoredTaxiSendOrders\""));
            page.receive();
            waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
            View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
            assertEquals("西红门", ((TextView) pop.findViewById(R.id.tv_start)).getText().toString());
            assertEquals("黄村", ((TextView) pop.findViewById(R.id.tv_end)).getText().toString());
            // The time row stays hidden because this is a real-time order with time 0.
            assertEquals(View.GONE, pop.findViewById(R.id.rl_time).getVisibility());
            assertTrue(spoken().contains("系统为您派送实时订单，从西红门，到黄村距您0.03公里"));

            // closed; the passenger cancels; the next request (Timer2's, sent again) dispatches another order
            pop.findViewById(R.id.iv_close).performClick();
            backend.passengerCancel(dispatched);
            page.receive();
            int next = order(39.6801, 116.45, "旧宫", "亦庄", 0);
            // Waits for the next request frame before answering it, so the answer can carry the
            // order just created.
            page.sent();
            page.receive();
            waitUntil(() -> shadowOf(app()).getLatestPopupWindow().isShowing());
            View again = shadowOf(app()).getLatestPopupWindow().getContentView();
            assertEquals("旧宫", ((TextView) again.findViewById(R.id.tv_start)).getText().toString());
            assertEquals("亦庄", ((TextView) again.findViewById(R.id.tv_end)).getText().toString());

            again.findViewById(R.id.iv_commit).performClick();
            Intent trip = awaitStarted();
            assertEquals(SpecialOrderDetailActivity.class.getName(), trip.getComponent().getClassName());
            assertEquals(backend.strokeId(next), trip.getIntExtra("strokeId", 0));
        } finally {
            // The page is closed even when an assertion fails, so the connection does not outlive
            // the test.
            page.close();
        }
    }

    @Test
    public void dispatch_forcedOfflineOnTheLongConnection_goesToLogin() throws Exception {
        driverOnline(1, 1, 0, 0);
        Activity a = launch(SpecialActivity.class);
        waitUntil(() -> fragmentWebView(a) != null);
        startedService(WebSocketService2.class);
        SocketPage page = new SocketPage(fragmentWebView(a));
        try {
            page.open();
            page.sent();
            page.receive();
            // The backend forces the driver offline, and the following receive delivers that to
            // the app.
            backend.forceOffline(Backend.DRIVER_PHONE);
            page.receive();
            Intent login;
            // Activities started before the forced logout are skipped until LoginActivity appears.
            do {
                login = awaitStarted();
            } while (!LoginActivity.class.getName().equals(login.getComponent().getClassName()));
        } finally {
            page.close();
        }
    }

    @Test
    public void speech_readsTheOnlyOrder_orSeveralInTurn() {
        long t = window();
        driverOnline(0, 2, t, t + 100);
        order(39.66, 116.35, "旧宫", "亦庄", t + 1);
        driverAt(39.66, 116.35);
        Activity a = mainScreenWithRows(1);
        // The order sits exactly at the driver's position, so the spoken distance is 0.00 公里.
        waitUntil(() -> spoken().contains("为您推荐预约订单，从旧宫，到亦庄距您0.00公里"));

        order(39.661, 116.35, "小红门", "亦庄", t + 2);
        // The second order is 0.001° of latitude away, about 111 m, which is spoken as 0.11 公里.
        waitUntil(() -> spoken().contains("为您推荐预约订单，从小红门，到亦庄距您0.11公里"));
    }
}
