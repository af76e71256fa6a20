/*
 * Exercises the driver's trip screen against a running backend, from pick-up through the passenger
 * boarding to the bill, and also covers cancellations, navigation, the geofence, track upload,
 * call and chat. Every test first calls grabbed with its own latitude offset, so no two tests
 * share a pick-up point. Where the stage under test needs it, the stroke is then moved forward
 * through the API before the screen is driven through its buttons, prompts, long connection and
 * device fixes. grabbed sets orderId, strokeId and the pick-up point that every later helper
 * reads, so it must run first. openTrip binds the location service before launching the screen,
 * and connect needs the launched screen's WebView.
 */
package cn.seldenor.master.specialtrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.tencent.imsdk.TIMConversationType;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.seldenor.ezcx.client.apublic.greendao.DBManager;
import cn.seldenor.ezcx.client.apublic.greendao.entity.GDLocationLatLng;
import cn.seldenor.ezcx.client.apublic.receiver.GDLocationService;
import cn.seldenor.ezcx.client.apublic.receiver.WebSocketService;
import cn.seldenor.ezcx.client.apublic.ui.NavigateActivity;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.master.specialtrain.model.RideModel;
import cn.seldenor.master.specialtrain.ui.activity.SpecialConnectNotAty;
import cn.seldenor.master.specialtrain.ui.activity.SpecialDriverCancelOrderActivity;
import cn.seldenor.master.specialtrain.ui.activity.SpecialOrderDetailActivity;
import cn.seldenor.master.specialtrain.ui.activity.SpecialStrokeOrderActivity;
import redis.clients.jedis.Jedis;

/**
 * The trip screen's stages, track upload to Redis, navigation, geofence, cancellations,
 * passenger info, call and chat. Each test grabs its own order; earlier stages are reached through
 * the app's API as the screen would.
 */
@Config(qualifiers = "w360dp-h800dp")
public class TripTest extends TripTestCase {
    /**
     * Base position of the driver; each test adds its own latitude offset to it.
     */
    private static final double LAT0 = 39.99, LON0 = 116.47;
    /**
     * Set by grabbed. strokeId is the only extra the trip screen is opened with, and the Redis key
     * and passenger info screen are checked against it.
     */
    private int orderId, strokeId;
    /**
     * The pick-up point; the arrival and boarding API calls report it as the driver's position.
     */
    private double originLat, originLon;
    private SpecialOrderDetailActivity trip;
    /**
     * Stays null unless the test calls connect.
     */
    private SocketPage page;

    @After
    public void closeSocket() {
        // Tests that never open the long connection leave page null, so there is nothing to close.
        if (page != null) {
            page.close();
        }
    }

    /** A new realtime order 220 m north of the driver, grabbed; the device is at the driver's place. */
    private void grabbed(double lat, double lon) {
        // Per driverOnline's contract this means grab mode with realtime orders, and no time
        // window.
        driverOnline(0, 1, 0, 0);
        // 0.002° of latitude is about 222 m, which is why the first test expects a distance of the
        // form 2xx.0米.
        originLat = lat + 0.002;
        originLon = lon;
        // The destination lies 0.03° north and 0.02° east of the driver; the last argument 0 makes
        // it a realtime order.
        orderId = backend.addOrder(originLat, originLon, "望京西", lat + 0.03, lon + 0.02, "酒仙桥", 0);
        // The grab reports the driver's own position, and the stroke id it returns is what the
        // screen is opened with.
        strokeId = RideModel.getInstance().specialgrabOrder(uid, token, orderId, "", "", "", "", lat + "", lon + "", AREA)
                .toBlocking().first().getData().getStroke_id();
        // The device is placed after the grab so that the screen's first fix is the driver's
        // place, not the pick-up.
        placeDevice(lat, lon);
    }

    /**
     * Moves the stroke to the arrived stage (status 100) without the screen, so the test opens on
     * the boarding step.
     */
    private void arrivedByApi() {
        assertEquals(200, RideModel.getInstance().arriveSpecialPassengerLocation(uid, token, orderId, originLat, originLon, AREA)
                .toBlocking().first().getStatus());
    }

    /**
     * Boarding requires the arrival first. Afterwards the stroke is at 110 and the screen opens on
     * the way to the destination.
     */
    private void onBoardByApi() {
        arrivedByApi();
        assertEquals(200, RideModel.getInstance().notarizeArrive(uid, token, orderId, originLat, originLon, "望京西", AREA)
                .toBlocking().first().getStatus());
    }

    /** Opens the trip screen with its location service bound. */
    private void openTrip() {
        // The service is created here and its binder registered with the shadow application. The
        // screen's bindService for this component then gets this very instance.
        GDLocationService location = Robolectric.buildService(GDLocationService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), GDLocationService.class), location.onBind(null));
        // The screen loads everything from the stroke id.
        trip = launch(SpecialOrderDetailActivity.class,
                new Intent(app(), SpecialOrderDetailActivity.class).putExtra("strokeId", strokeId));
    }

    /** Opens the trip screen and waits for the route to the next stop. */
    private void open() {
        openTrip();
        // The distance text is filled only once a route to the next stop has been planned.
        // Assertions on route text, markers or polylines depend on this wait.
        waitUntil(() -> text(trip, R.id.tv_distance).length() > 0);
    }

    /** The screen's long connection: its service and the page. */
    private void connect() throws Exception {
        // The screen only asked to start WebSocketService, and Robolectric records that without
        // running it. This call must therefore follow open.
        startedService(WebSocketService.class);
        // The page plays the HTML socket page: open hands over the address the app asks for and
        // completes the handshake.
        page = new SocketPage((WebView) trip.findViewById(R.id.webview));
        page.open();
    }

    /** Waits for the app's next message to the long connection that contains the given text. */
    private String nextSent(final String containing) {
        // The app sends by loading a javascript:send_click URL. Once that URL contains the text,
        // sent forwards its payload to the server and returns it; the reply is read later with
        // page.receive.
        waitUntil(() -> page.lastUrl().contains(containing));
        return page.sent();
    }

    /** Confirms the prompt the button opened. */
    private static void confirmPrompt() {
        // The dialog shown most recently, which is the one the button just opened.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.tv_ensure).performClick();
    }

    /** Moves the device and waits for the location service's next fixes (3 s apart) to report it. */
    private static void moveTo(double lat, double lon) {
        // The wait runs on wall-clock time because no observable condition marks that the service
        // has taken its fixes.
        placeDevice(lat, lon);
        final long until = System.currentTimeMillis() + 2500;
        waitUntil(() -> System.currentTimeMillis() > until);
    }

    private String title() {
        return text(trip, R.id.tv_title);
    }

    @Test
    public void openGrabbedOrder_showsPassengerRouteAndArriveButton() {
        grabbed(LAT0, LON0);
        open();
        // Nickname, addresses and phone tail 7001 (from 13700137001) come from the seed passenger
        // the backend attaches to new orders.
        assertEquals("王女士", text(trip, R.id.tv_nickname));
        assertEquals("望京西", text(trip, R.id.tv_start));
        assertEquals("酒仙桥", text(trip, R.id.tv_end));
        assertEquals(trip.getString(R.string.to_take_passenger), title());
        assertEquals("去望京西接尾号7001", text(trip, R.id.tv_arrive_address));
        assertEquals(trip.getString(R.string.arrive_passenger_location), text(trip, R.id.tv_arrive_start_location));
        assertEquals(View.GONE, trip.findViewById(R.id.ll_bottom_price).getVisibility());
        // With the pick-up 0.002° north, the route is about 222 m, matching "2\d\d.0米".
        assertTrue(text(trip, R.id.tv_distance), text(trip, R.id.tv_distance).matches("距离终点：2\\d\\d\\.0米"));
        assertTrue(text(trip, R.id.tv_duration), text(trip, R.id.tv_duration).matches("预计行驶：\\d+秒"));
        AMap map = ((MapView) trip.findViewById(R.id.map)).getMap();
        // A single polyline is drawn: the route to the next stop.
        assertEquals(1, map.getPolylines().size());
        assertEquals(3, map.getMapScreenMarkers().size());
    }

    @Test
    public void arriveAtPickUp_afterThePrompt_movesTheStrokeTo100() {
        grabbed(LAT0 + 0.01, LON0);
        open();
        // The button only opens a confirmation prompt; the arrival request is sent after
        // confirmPrompt.
        click(trip, R.id.tv_arrive_start_location);
        confirmPrompt();
        waitUntil(() -> trip.getString(R.string.notarize_arrive).equals(text(trip, R.id.tv_arrive_start_location)));
        assertEquals(trip.getString(R.string.notarize_arrive), title());
        assertEquals("确认尾号7001上车", text(trip, R.id.tv_arrive_address));
        // 100 is the arrived stage. The next two tests expect 110 after boarding and 130 after the
        // destination.
        assertEquals(100, backend.strokeStatus(orderId));
    }

    @Test
    public void passengerOnBoard_startsTheTrip_storesFixes_andShowsThePriceFromTheLongConnection() throws Exception {
        double lat = LAT0 + 0.02;
        grabbed(lat, LON0);
        // Because the stroke is already at 100, the screen opens on its boarding step, and the
        // same button now confirms boarding.
        arrivedByApi();
        open();
        connect();
        // After connecting, the app's first message contains isReceiving, and the server's answer
        // has to be delivered before anything else.
        nextSent("isReceiving");
        page.receive();

        click(trip, R.id.tv_arrive_start_location);
        confirmPrompt();
        // The price bar appearing is the sign that the trip has started.
        waitUntil(() -> trip.findViewById(R.id.ll_bottom_price).getVisibility() == View.VISIBLE);
        assertEquals(110, backend.strokeStatus(orderId));
        assertEquals(trip.getString(R.string.arrive_destination), title());
        assertEquals(View.GONE, trip.findViewById(R.id.tv_arrive_start_location).getVisibility());

        // Each step is 0.0003° ≈ 33 m. Two legs give about 67 m, and one recorded leg gives 33 m,
        // so the range 30–70 m accepts either.
        moveTo(lat + 0.0003, LON0);
        moveTo(lat + 0.0006, LON0);
        float total = DBManager.getInstance(app()).getTotalDistance(orderId);
        assertTrue("distance " + total, total > 30 && total < 70);
        List<GDLocationLatLng> fixes = DBManager.getInstance(app()).getLatlngPoint(orderId, 0, System.currentTimeMillis());
        // The newest stored fix must be the last position the device was moved to.
        assertEquals(lat + 0.0006, fixes.get(fixes.size() - 1).getLatitude(), 1e-9);

        String request = nextSent("calculatedTailoredTaxiPrice");
        // The app sends the total cut to whole metres, for example 66.7 → 66.
        assertTrue(request, request.contains("\"distance\":" + (int) total));
        String reply = page.receive();
        // The server's reply carries a price such as 13.xx, and the screen shows it with a ¥
        // prefix.
        Matcher price = Pattern.compile("\"price\":\"(13\\.\\d\\d)\"").matcher(reply);
        assertTrue(reply, price.find());
        assertEquals("¥" + price.group(1), text(trip, R.id.tv_price));
    }

    @Test
    public void trackUpload_sendsTheFixesSinceTheCursorToRedis() {
        grabbed(LAT0 + 0.03, LON0);
        open();
        // A move of 0.0001° (about 11 m) yields a second fix to upload.
        moveTo(LAT0 + 0.0301, LON0);
        // The prefix is the one driverOnline copied from the system configuration.
        String key = SPUtils.get(app(), "redis_perfix", "") + "stroke_location_" + strokeId;
        // The port can be overridden with the redis.port system property and defaults to 6390.
        try (Jedis redis = new Jedis("127.0.0.1", Integer.getInteger("redis.port", 6390))) {
            redis.auth("REDIS_PASSWORD");
            redis.select(3);
            // At least the starting fix and the moved fix must have been pushed to the list.
            waitUntil(() -> redis.llen(key) >= 2);
            List<String> track = redis.lrange(key, 0, -1);
            assertTrue(track.get(0), track.get(0).contains("\"lat\":" + (LAT0 + 0.03)));
            assertTrue(track.get(track.size() - 1), track.get(track.size() - 1).contains("\"lat\":" + (LAT0 + 0.0301)));
            // A TTL above 86000 s means the key was given an expiry of close to one day (86400 s).
            assertTrue(redis.ttl(key) > 86000);
        }
        // After an upload the app stores a cursor time, from which later uploads start.
        assertTrue((Long) SPUtils.get(app(), "redis_cursor_time", 0L) > 0);
    }

    @Test
    public void arriveAtDestination_endsTheTripAndOpensTheBill() {
        grabbed(LAT0 + 0.04, LON0);
        // The stroke is at 110, so the screen opens on the destination button.
        onBoardByApi();
        open();
        click(trip, R.id.tv_arrive_destination);
        confirmPrompt();
        // The bill screen is launched with both the order id and the stroke id.
        Intent bill = awaitStarted();
        assertEquals("cn.seldenor.master.specialtrain.ui.activity.SpecialConfirmBillAty", bill.getComponent().getClassName());
        assertEquals(orderId, bill.getIntExtra("order_id", 0));
        assertEquals(strokeId, bill.getIntExtra("mStrokeId", 0));
        assertTrue(trip.isFinishing());
        assertEquals(130, backend.strokeStatus(orderId));
    }

    @Test
    public void arriveAtDestination_refusedByTheServer_saysWhy_andStaysOnTheTrip() {
        grabbed(LAT0 + 0.12, LON0);
        onBoardByApi();
        open();
        // the trip was ended meanwhile (on another device)
        assertEquals(200, RideModel.getInstance().arriveSpecialDestinationLocation(uid, token, originLat, originLon, orderId, "", AREA)
                .toBlocking().first().getStatus());
        click(trip, R.id.tv_arrive_destination);
        confirmPrompt();
        // The server's refusal message is shown as a toast, no screen is started and the trip
        // stays open.
        waitUntil(() -> "订单状态已变更，请刷新".equals(latestToast()));
        assertEquals(null, nextStarted());
        assertFalse(trip.isFinishing());
    }

    @Test
    public void navigation_drivesToThePickUp_reportsTheRest_andTheRouteIsPlannedAgainOnReturn() {
        grabbed(LAT0 + 0.05, LON0);
        open();
        click(trip, R.id.iv_navi);
        // Navigation is started for a result; that result, delivered below, triggers the route
        // replanning.
        Intent navi = shadowOf(trip).getNextStartedActivityForResult().intent;
        assertEquals(NavigateActivity.class.getName(), navi.getComponent().getClassName());
        // While the stroke is before arrival, navigation heads to the pick-up point.
        assertEquals(originLat, navi.getDoubleExtra("destinationLat", 0), 1e-9);

        NavigateActivity navigate = launch(NavigateActivity.class, navi);
        assertEquals(navigate.getString(R.string.to_take_passenger), text(navigate, R.id.tv_title));
        // NavigateActivity broadcasts its remaining distance and duration. The first update is the
        // route's full length of about 222 m.
        waitUntil(() -> !infoUpdates().isEmpty());
        Intent info = infoUpdates().get(0);
        assertTrue(info.getStringExtra("distance"), info.getStringExtra("distance").matches("2\\d\\d\\.0米"));
        assertTrue(info.getStringExtra("duration"), info.getStringExtra("duration").endsWith("秒"));

        navigate.finish();
        // Returning with RESULT_OK has the trip screen plan the route again, and the test waits
        // for the new path to exist.
        shadowOf(trip).receiveResult(navi, Activity.RESULT_OK, null);
        waitUntil(() -> AMapNavi.getInstance(app()).getNaviPath() != null);
        assertEquals(originLat, AMapNavi.getInstance(app()).getNaviPath().getEndPoint().getLatitude(), 1e-9);
    }

    /**
     * Collects every broadcast with the navigation-info action, in the order the shadow
     * application recorded them.
     */
    private static List<Intent> infoUpdates() {
        List<Intent> l = new ArrayList<>();
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if ("cn.seldenor.yunda.master.NAVIGATE_INFO_UPDATE".equals(i.getAction())) {
                l.add(i);
            }
        }
        return l;
    }

    @Test
    public void geofence_enteringThePickUp_announcesIt() {
        grabbed(LAT0 + 0.06, LON0);
        open();
        // Putting the device on the pick-up point enters its fence; spoken() plays the queued
        // speech so the announcement can be found.
        moveTo(originLat, originLon);
        waitUntil(() -> spoken().contains(trip.getString(R.string.aboutToArriveOrigin)));
    }

    @Test
    public void passengerCancels_theLongConnectionSaysSo_andTheDriverGoesBackToTheMainScreen() throws Exception {
        grabbed(LAT0 + 0.07, LON0);
        open();
        connect();
        // The first message and its reply are the isReceiving exchange; the cancellation arrives
        // as the next server message.
        nextSent("isReceiving");
        page.receive();
        backend.passengerCancel(orderId);
        page.receive();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(trip.getString(R.string.passenger_cancel_order_tip2), ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        assertTrue(spoken().contains("有乘客取消订单了，请立即查看"));
        // Confirming the cancellation notice finishes the trip screen.
        dialog.findViewById(R.id.tv_ensure).performClick();
        assertTrue(trip.isFinishing());
    }

    /** The passenger info screen the trip screen's head opens. */
    private Activity passengerInfo() {
        // The header's right button opens passenger info for a result, keyed by the stroke id.
        trip.findViewById(R.id.tv_right).performClick();
        Intent info = shadowOf(trip).getNextStartedActivityForResult().intent;
        assertEquals(strokeId, info.getIntExtra("mStrokeId", 0));
        final Activity a = launch(SpecialStrokeOrderActivity.class, info);
        // The phone text is filled once the passenger data has loaded.
        waitUntil(() -> text(a, R.id.tv_phone_number).length() > 0);
        return a;
    }

    @Test
    public void passengerInfo_thenDriverCancelsWithAReason() {
        grabbed(LAT0 + 0.08, LON0);
        open();
        Activity info = passengerInfo();
        // Phone tail and passenger count are set apart by four spaces.
        assertEquals("尾号7001    1人", text(info, R.id.tv_phone_number));
        assertEquals("望京西", text(info, R.id.tv_start));
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_cancel_order).getVisibility());

        click(info, R.id.tv_cancel_order);
        Activity cancel = launch(SpecialDriverCancelOrderActivity.class, awaitStarted());
        cancel.findViewById(R.id.tv_right).performClick();
        // The header's right button on the cancel screen opens the rules page.
        Intent rules = nextStarted();
        assertEquals("cn.seldenor.ezcx.qunaerdriver.ui.activity.AboutAty", rules.getComponent().getClassName());
        assertEquals(9, rules.getIntExtra("type", 0));

        click(cancel, R.id.rb_reason_two);
        click(cancel, R.id.tv_commit);
        // A successful cancel finishes the cancel screen, passenger info and the trip; the backend
        // sets the order status to 0.
        waitUntil(() -> cancel.isFinishing());
        assertTrue(info.isFinishing());
        assertTrue(trip.isFinishing());
        assertEquals(0, backend.orderStatus(orderId));
        List<Map<String, Object>> cancels = backend.submissions("cancel");
        // The reason chosen with the radio button is sent as the note.
        assertEquals(cancel.getString(R.string.trip_reason_two), cancels.get(cancels.size() - 1).get("note"));
    }

    @Test
    public void cannotReachPassenger_confirmCancelsTheOrder() {
        grabbed(LAT0 + 0.09, LON0);
        open();
        Activity info = passengerInfo();
        click(info, R.id.tv_can_not_contact);
        Intent intent = awaitStarted();
        assertEquals(orderId, intent.getIntExtra("orderId", 0));
        Activity notConnect = launch(SpecialConnectNotAty.class, intent);
        click(notConnect, R.id.btn_evaluate_commit);
        waitUntil(() -> trip.isFinishing());
        // the closed trip screen lets the location service go and records no more of the track
        destroyFinished();
        assertFalse(shadowOf(app()).getUnboundServiceConnections().isEmpty());
        int recorded = DBManager.getInstance(app()).getLatlngPoint(orderId, 0, Long.MAX_VALUE).size();
        moveTo(LAT0 + 0.091, LON0);
        // Moving after the unbind must add no more fixes to this order's track.
        assertEquals(recorded, DBManager.getInstance(app()).getLatlngPoint(orderId, 0, Long.MAX_VALUE).size());
        assertTrue(info.isFinishing());
        assertEquals(0, backend.orderStatus(orderId));
        List<Map<String, Object>> cancels = backend.submissions("cancel");
        // Cancelling because the passenger could not be reached sends an empty note.
        assertEquals("", cancels.get(cancels.size() - 1).get("note"));
    }

    @Test
    public void callAndChat_fromTheTrip() {
        grabbed(LAT0 + 0.10, LON0);
        open();
        click(trip, R.id.iv_phone);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Calling opens the dialer with the passenger's number, which the user still has to place.
        assertEquals("tel:13700137001", dial.getDataString());

        click(trip, R.id.iv_private_msg);
        Intent chat = nextStarted();
        assertEquals("cn.seldenor.ezcx.qunaerdriver.tim.activity.ChatActivity", chat.getComponent().getClassName());
        assertEquals("13700137001", chat.getStringExtra("identify"));
        assertEquals("王女士", chat.getStringExtra("nickName"));
        // The chat is a one-to-one conversation keyed by the passenger's phone number.
        assertEquals(TIMConversationType.C2C, chat.getSerializableExtra("type"));
    }

    @Test
    public void endedOrder_showsEnded_andItsBackArrowLeaves() {
        grabbed(LAT0 + 0.11, LON0);
        // The order is cancelled before the screen opens. openTrip is used instead of open because
        // an ended stroke never shows a route distance.
        backend.passengerCancel(orderId);
        openTrip();
        waitUntil(() -> "已结束".equals(text(trip, R.id.tv_arrive_start_location)));
        assertEquals("已结束", title());
        assertFalse(trip.findViewById(R.id.tv_arrive_start_location).isEnabled());
        // The system back press leaves the screen open; only the back arrow finishes it.
        trip.onBackPressed();
        assertFalse(trip.isFinishing());
        View back = trip.findViewById(R.id.iv_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(trip.isFinishing());
    }
}
