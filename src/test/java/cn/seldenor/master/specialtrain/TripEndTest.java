/*
 * Tests for the screens that end a trip: confirming the bill, waiting for payment, rating the
 * passenger, showing the rating and the fare breakdown. Each test except the last calls
 * orderAtDestination first. That helper uses RideModel's blocking calls to grab a new order,
 * arrive at the passenger, confirm arrival and arrive at the destination, and it stores orderId
 * and strokeId for the other helpers. Screens are opened with intents carrying those ids, either
 * only created (created) or started and waited on until a chosen TextView has text (loaded).
 * Results are checked on screen and on the server, through backend status queries and through
 * fare(), which reads the price breakdown again on each call.
 */
package cn.seldenor.master.specialtrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.master.specialtrain.bean.PeiceDetailedBean;
import cn.seldenor.master.specialtrain.model.RideModel;
import cn.seldenor.master.specialtrain.ui.activity.SpecialAwaitEvaluateAty;
import cn.seldenor.master.specialtrain.ui.activity.SpecialConfirmBillAty;
import cn.seldenor.master.specialtrain.ui.activity.SpecialEvaluateFinishAty;
import cn.seldenor.master.specialtrain.ui.activity.SpecialEvaluatingAty;
import cn.seldenor.master.specialtrain.ui.activity.SpecialOrderCompleteActivity;
import cn.seldenor.master.specialtrain.ui.activity.SpecialPriceDetailAty;

/**
 * Trip end: confirm the bill, await payment, rate the passenger, the rating shown, the fare
 * breakdown. Each test drives its own order to the destination through the app's API, as the trip
 * screen does, and then works the screens.
 */
public class TripEndTest extends TripTestCase {
    /**
     * Set by orderAtDestination and read by withStroke, bill and fare, so orderAtDestination must
     * run before any of them.
     */
    private int orderId, strokeId;

    /** The driver online, a new order ~20 km long grabbed and driven to the destination (stroke 110 → 130). */
    private void orderAtDestination() {
        driverOnline(0, 1, 0, 0);
        // The destination is 0.15° of latitude (about 16.7 km) north and 0.12° of longitude east
        // of the driver's start.
        double dLat = LAT + 0.15, dLon = LON + 0.12;
        orderId = backend.addOrder(LAT + 0.001, LON + 0.001, "朝阳门外大街", dLat, dLon, "首都机场T3", 0);
        RideModel m = RideModel.getInstance();
        // toBlocking().first() waits for the grab's first response. The stroke id that the later
        // steps and screens use is taken from it.
        strokeId = m.specialgrabOrder(uid, token, orderId, "", "", "", "朝阳门外大街", LAT + "", LON + "", AREA)
                .toBlocking().first().getData().getStroke_id();
        // Each step must answer status 200. They run in trip order: at the passenger, arrival
        // confirmed, then at the destination.
        assertEquals(200, m.arriveSpecialPassengerLocation(uid, token, orderId, LAT, LON, AREA).toBlocking().first().getStatus());
        assertEquals(200, m.notarizeArrive(uid, token, orderId, LAT, LON, "朝阳门外大街", AREA).toBlocking().first().getStatus());
        assertEquals(200, m.arriveSpecialDestinationLocation(uid, token, dLat, dLon, orderId, "首都机场T3", AREA).toBlocking().first().getStatus());
    }

    /** The bill as SpecialConfirmBillAty sends it. */
    private void bill(double highway, double roadBridge, double parking) {
        // The three fees are highway, road-and-bridge and parking, in yuan, passed in the order
        // setspecialGathering takes them.
        assertEquals(200, RideModel.getInstance().setspecialGathering(uid, token, orderId, highway, roadBridge, parking)
                .toBlocking().first().getStatus());
    }

    private Intent withStroke(Class<?> cls) {
        // Carries both ids, since the screens read order_id and mStrokeId from their intent.
        return new Intent(app(), cls).putExtra("order_id", orderId).putExtra("mStrokeId", strokeId);
    }

    private PeiceDetailedBean.DataBean fare() {
        // Asks the server again on each call, so its result reflects any bill sent since the last
        // call.
        return RideModel.getInstance().getspecialPricedetailed(uid, token, orderId).toBlocking().first().getData();
    }

    private static String price(double v) {
        // Plain double concatenation is used, so 120.5 gives "共120.5元" and 100 gives "共100.0元".
        return "共" + v + "元";
    }

    private static void tapItem(RecyclerView rv, int position) {
        View child = rv.getLayoutManager().findViewByPosition(position);
        // The tap point is the child's centre in the RecyclerView's coordinates. The DOWN and UP
        // events go through the list's own touch dispatch, 50 ms apart.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /**
     * Stars are numbered from 1, so star 1 is child 0 of the rating bar.
     */
    private static void tapStar(Activity a, int barId, int star) {
        ((ViewGroup) a.findViewById(barId)).getChildAt(star - 1).performClick();
    }

    /** The screen created, its order's detail not answered yet. */
    private static Activity created(Class<? extends Activity> cls, Intent intent) {
        // Only create() runs, so the screen exists but its request for the order's detail has not
        // been answered yet.
        return Robolectric.buildActivity(cls, intent).create().get();
    }

    private static Activity loaded(Class<? extends Activity> cls, Intent intent, final int id) {
        final Activity a = start(cls, intent);
        // Text appearing in the given view marks that the screen's order data has arrived.
        waitUntil(() -> text(a, id).length() > 0);
        return a;
    }

    @Test
    public void confirmBill_surchargesAddedToPrice_thenAwaitPayment() {
        orderAtDestination();
        // This is the fare before any surcharge is added.
        double fare = Double.parseDouble(fare().getTotal_prices());
        Activity a = loaded(SpecialConfirmBillAty.class, withStroke(SpecialConfirmBillAty.class), R.id.tv_cancel_desc);
        assertEquals(price(fare), text(a, R.id.tv_cancel_desc));

        type(a, R.id.et_highway_toll_fee, "30");
        type(a, R.id.et_toll_charge, "20.5");
        click(a, R.id.tv_commit);
        Intent next = awaitStarted();

        assertEquals(SpecialAwaitEvaluateAty.class.getName(), next.getComponent().getClassName());
        assertEquals(strokeId, next.getIntExtra("mStrokeId", 0));
        assertTrue(a.isFinishing());
        // After a successful bill, the order is in status 3 and its stroke in 130.
        assertEquals(3, backend.orderStatus(orderId));
        assertEquals(130, backend.strokeStatus(orderId));
        // 高速 → toll_fee, 路桥 → luqiao_fee, an empty field → 0
        PeiceDetailedBean.DataBean f = fare();
        assertEquals("30.00", f.getToll_fee());
        assertEquals("20.50", f.getLuqiao_fee());
        assertEquals("0.00", f.getParking_fee());
        Activity waiting = loaded(SpecialAwaitEvaluateAty.class, next, R.id.route_price);
        // The 30 + 20.5 = 50.5 yuan of surcharges is added to the fare. The sum is rounded to
        // cents, so a fare of 85.3 shows as "共135.8元" rather than a float tail.
        assertEquals(price(Math.round((fare + 50.5) * 100) / 100.0), text(waiting, R.id.route_price));
    }

    @Test
    public void confirmBill_feeNotANumberOrOver1000_orBillRefused_toastsWhy() {
        orderAtDestination();
        Activity a = loaded(SpecialConfirmBillAty.class, withStroke(SpecialConfirmBillAty.class), R.id.tv_cancel_desc);

        // A lone "." is not a number.
        type(a, R.id.et_parking_fee, ".");
        click(a, R.id.tv_commit);
        settle();
        assertEquals("请输入正确的金额", latestToast());
        type(a, R.id.et_parking_fee, "");
        // 1000.5 is over the 1000 limit for the road-and-bridge fee.
        type(a, R.id.et_toll_charge, "1000.5");
        click(a, R.id.tv_commit);
        settle();
        assertEquals("路桥费用最多为1000元", latestToast());
        // The road-and-bridge field still holds 1000.5, yet the highway message is shown, so the
        // highway fee is checked before it.
        type(a, R.id.et_highway_toll_fee, "2000");
        click(a, R.id.tv_commit);
        settle();
        assertEquals("高速费用最多为1000元", latestToast());
        assertNull(nextStarted());
        // No bill reached the server, so the order is still in status 2.
        assertEquals(2, backend.orderStatus(orderId));

        // Exactly 1000 passes the check for both the highway and parking fees.
        type(a, R.id.et_highway_toll_fee, "1000");
        type(a, R.id.et_toll_charge, "");
        type(a, R.id.et_parking_fee, "1000");
        click(a, R.id.tv_commit);
        assertEquals(SpecialAwaitEvaluateAty.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("1000.00", fare().getParking_fee());

        // the passenger has paid: the server refuses the bill again and the screen says why
        backend.markPaid(orderId);
        // A new bill screen is opened for the already-paid order, and its commit is refused by the
        // server.
        Activity paid = loaded(SpecialConfirmBillAty.class, withStroke(SpecialConfirmBillAty.class), R.id.tv_cancel_desc);
        click(paid, R.id.tv_commit);
        waitUntil(() -> "订单状态已变更，请刷新".equals(latestToast()));
        assertNull(nextStarted());
    }

    @Test
    public void tapsBeforeTheOrderLoads_commitStillBills_theOtherScreensWait() {
        orderAtDestination();
        Activity bill = created(SpecialConfirmBillAty.class, withStroke(SpecialConfirmBillAty.class));
        type(bill, R.id.et_highway_toll_fee, "30");
        // The commit works before the order detail arrives, using the ids from the intent.
        click(bill, R.id.tv_commit);
        Intent next = awaitStarted();
        assertEquals(SpecialAwaitEvaluateAty.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getIntExtra("order_id", 0));
        assertEquals("30.00", fare().getToll_fee());

        Activity waiting = created(SpecialAwaitEvaluateAty.class, next);
        // On screens that are only created, neither the breakdown link nor the rating button
        // starts anything, and the waiting screen stays open.
        click(waiting, R.id.route_detailed);
        click(waiting, R.id.btn_evaluate_commit);
        Activity shown = created(SpecialEvaluateFinishAty.class, new Intent(app(), SpecialEvaluateFinishAty.class).putExtra("mStrokeId", strokeId));
        click(shown, R.id.route_detailed);
        assertNull(nextStarted());
        assertFalse(waiting.isFinishing());
    }

    @Test
    public void awaitPayment_showsUnpaidThenPaid_opensBreakdown_finishReturnsToMain() {
        orderAtDestination();
        bill(0, 0, 0);
        Activity a = loaded(SpecialAwaitEvaluateAty.class, withStroke(SpecialAwaitEvaluateAty.class), R.id.tv_price_remark);
        assertEquals("待乘客支付", text(a, R.id.tv_price_remark));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_tel).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_chat).getVisibility());
        String mobile = RideModel.getInstance().getSpecialPassengerList(uid, token, strokeId).toBlocking().first().getData().getMobile();
        // substring(7) keeps the characters from index 7 on, so an 11-digit mobile number leaves
        // its last four digits.
        assertEquals("尾号" + mobile.substring(7), text(a, R.id.iv_name));

        click(a, R.id.route_detailed);
        Intent detail = nextStarted();
        assertEquals(SpecialPriceDetailAty.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getIntExtra("order_id", 0));

        backend.markPaid(orderId);
        // A fresh screen is opened after the payment so it loads the paid state.
        Activity paid = loaded(SpecialAwaitEvaluateAty.class, withStroke(SpecialAwaitEvaluateAty.class), R.id.tv_price_remark);
        assertEquals("乘客已支付", text(paid, R.id.tv_price_remark));
        assertEquals(View.GONE, paid.findViewById(R.id.iv_tel).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.iv_chat).getVisibility());
        assertEquals("完成继续接单", text(paid, R.id.btn_evaluate_later));
        click(paid, R.id.btn_evaluate_later);
        assertTrue(paid.isFinishing());
        // Finishing on the paid screen also finishes the earlier waiting screen for the same
        // order.
        assertTrue(a.isFinishing());
    }

    @Test
    public void ratePassenger_starsTagsAndRemark_thenRatingShown() {
        orderAtDestination();
        bill(0, 0, 0);
        Activity waiting = loaded(SpecialAwaitEvaluateAty.class, withStroke(SpecialAwaitEvaluateAty.class), R.id.route_price);
        click(waiting, R.id.btn_evaluate_commit);
        Activity a = start(SpecialEvaluatingAty.class, nextStarted());
        assertEquals("非常好，期待再次同行", text(a, R.id.xin_remark));
        View tags = a.findViewById(R.id.ll_evaluate);
        assertEquals(View.VISIBLE, tags.getVisibility());

        // Two stars hide the tag list, and four stars bring it back.
        tapStar(a, R.id.driver_xin, 2);
        assertEquals("不太好，不愿再次同行", text(a, R.id.xin_remark));
        assertEquals(View.GONE, tags.getVisibility());
        tapStar(a, R.id.driver_xin, 4);
        assertEquals("较好，可以再次同行", text(a, R.id.xin_remark));
        assertEquals(View.VISIBLE, tags.getVisibility());
        RecyclerView rv = a.findViewById(R.id.rv_evaluating);
        // The tags at positions 0 and 2 are chosen, and they come back as the two labels on the
        // rating screen.
        tapItem(rv, 0);
        tapItem(rv, 2);
        type(a, R.id.et_evaluate_remark, "准时上车，很有礼貌");
        click(a, R.id.btn_evaluate_commit);
        Intent next = awaitStarted();

        assertEquals(SpecialEvaluateFinishAty.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
        Activity shown = loaded(SpecialEvaluateFinishAty.class, next, R.id.route_price);
        assertEquals(4, ((XLHRatingBar) shown.findViewById(R.id.passenger_xin)).getCountSelected());
        assertEquals("准时上车，很有礼貌", text(shown, R.id.evaluating_passenger_remark));
        RecyclerView labels = shown.findViewById(R.id.rv_passenger_evaluating);
        // Waits for the labels to be bound before reading their text.
        waitUntil(() -> labels.getChildCount() == 2);
        assertEquals("文明好乘客", ((TextView) labels.getChildAt(0).findViewById(R.id.tv_eveluating)).getText().toString());
        assertEquals("有为青年", ((TextView) labels.getChildAt(1).findViewById(R.id.tv_eveluating)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.btn_evaluate_later).getVisibility());
    }

    @Test
    public void ratePassenger_noStars_asksForStarsAndSendsNothing() {
        orderAtDestination();
        bill(0, 0, 0);
        Activity waiting = loaded(SpecialAwaitEvaluateAty.class, withStroke(SpecialAwaitEvaluateAty.class), R.id.route_price);
        click(waiting, R.id.btn_evaluate_commit);
        Activity a = start(SpecialEvaluatingAty.class, nextStarted());
        tapStar(a, R.id.driver_xin, 1);
        // Tapping the first star a second time leaves no star selected, as the test asserts.
        tapStar(a, R.id.driver_xin, 1);
        click(a, R.id.btn_evaluate_commit);
        settle();
        assertEquals("请选择评价星级", latestToast());
        assertNull(nextStarted());
    }

    @Test
    public void ratingShown_fromMyTrips_hidesButtons_finishAndStopGoesOffline() {
        orderAtDestination();
        bill(0, 0, 0);
        // The passenger is rated directly through the API, and the screen then shows 3 selected
        // stars.
        assertEquals(200, RideModel.getInstance().setEvaluate(uid, token, orderId, 1, 3, "", "").toBlocking().first().getStatus());
        // type 10 opens the screen the way the trips list does, and it hides the remark and both
        // buttons.
        Intent intent = new Intent(app(), SpecialEvaluateFinishAty.class).putExtra("mStrokeId", strokeId).putExtra("type", 10);
        Activity fromTrips = loaded(SpecialEvaluateFinishAty.class, intent, R.id.route_price);
        assertEquals(3, ((XLHRatingBar) fromTrips.findViewById(R.id.passenger_xin)).getCountSelected());
        assertEquals(View.GONE, fromTrips.findViewById(R.id.evaluating_passenger_remark).getVisibility());
        assertEquals(View.GONE, fromTrips.findViewById(R.id.btn_evaluate_commit).getVisibility());
        assertEquals(View.GONE, fromTrips.findViewById(R.id.btn_evaluate_later).getVisibility());

        // putExtra changes the same intent, so type becomes 0 while mStrokeId is kept.
        Activity afterRating = loaded(SpecialEvaluateFinishAty.class, intent.putExtra("type", 0), R.id.route_price);
        click(afterRating, R.id.btn_evaluate_later);
        waitUntil(() -> afterRating.isFinishing());
        boolean refresh = false;
        // Scans every broadcast sent so far for the "refresh" action.
        for (Intent b : shadowOf(app()).getBroadcastIntents()) refresh |= "refresh".equals(b.getAction());
        assertTrue(refresh);
        // After finishing, the driver's car status on the server reads 0.
        assertEquals(0, ApiModel.getInstance().getpersonalinformation(uid, token).toBlocking().first()
                .getData().getUser().getCar_status().getStasus());
    }

    @Test
    public void fareBreakdown_showsEachFigureOfTheOrder_rulesOpenAbout() {
        orderAtDestination();
        // Bills 30, 20 and 5 yuan, which show as "30.00", "20.00" and "5.00".
        bill(30, 20, 5);
        PeiceDetailedBean.DataBean f = fare();
        Activity a = loaded(SpecialPriceDetailAty.class, new Intent(app(), SpecialPriceDetailAty.class).putExtra("order_id", orderId),
                R.id.fare_total);
        assertEquals("共" + f.getTotal_prices() + "元", text(a, R.id.price_total));
        assertEquals(f.getTotal_prices(), text(a, R.id.fare_total));
        assertEquals(f.getTotal_prices(), text(a, R.id.paymen_price));
        assertEquals("支付金额", text(a, R.id.paymen_title));
        assertEquals(f.getMileage_fee(), text(a, R.id.mileage_fee));
        assertEquals(f.getHow_fee(), text(a, R.id.how_fee));
        assertEquals(f.getLong_fee(), text(a, R.id.long_fee));
        // The trip is long enough that the long-distance fee is above zero.
        assertTrue(Double.parseDouble(f.getLong_fee()) > 0);
        assertEquals("0.00", text(a, R.id.coupon_deduction_price));
        assertEquals("0.00", text(a, R.id.thank_fee));
        assertEquals("30.00", text(a, R.id.highway_toll_fee));
        assertEquals("20.00", text(a, R.id.toll_charge));
        assertEquals("5.00", text(a, R.id.parking_fee));

        click(a, R.id.price_regulation);
        Intent about = nextStarted();
        assertEquals("cn.seldenor.ezcx.qunaerdriver.ui.activity.AboutAty", about.getComponent().getClassName());
        // The rules link opens AboutAty with type 30.
        assertEquals(30, about.getIntExtra("type", 0));
    }

    @Test
    public void orderComplete_opens() {
        // No order is created here. The test only checks that the screen opens with stroke id 1
        // and how its views look.
        Activity a = start(SpecialOrderCompleteActivity.class, new Intent(app(), SpecialOrderCompleteActivity.class).putExtra("strokeId", 1));
        assertTrue(a.findViewById(R.id.btn_evaluate_commit).isShown());
        assertEquals(View.GONE, a.findViewById(R.id.ll_tongche).getVisibility());
    }
}
