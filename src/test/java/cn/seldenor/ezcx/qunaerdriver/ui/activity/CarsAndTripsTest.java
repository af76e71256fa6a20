/*
 * Robolectric tests for the driver's car list, trip and appointment lists, order-mode settings
 * with dispatch places, address search and heat map, each run against the backend that the base
 * class provides. Each test makes a certified driver and seeds data through blocking ApiModel
 * calls or the backend helper before starting the screen, since the list helpers wait for an exact
 * row count. The tests then check rows, started intents, dialogs and stored preferences, and
 * re-read server state through ApiModel to confirm that a tap changed it. The shared helpers
 * addCar, cars, loadedList, loadMoreAfterAFailure, pickTime, orderMode and searchIn keep that
 * setup and waiting in one place.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.cjj.MaterialRefreshLayout;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.AppointmentBean;
import cn.seldenor.ezcx.client.apublic.model.entity.CommonAddressBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ExpressMycarBean;
import cn.seldenor.ezcx.client.apublic.model.entity.HeatmapBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.ui.SelectAddressActivity;
import cn.seldenor.ezcx.client.apublic.utils.DateTimeUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.TimeUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.activity.SelectCityActivity;
import cn.seldenor.master.specialtrain.model.RideModel;
import cn.seldenor.master.specialtrain.ui.activity.SpecialEvaluateFinishAty;
import cn.seldenor.master.specialtrain.ui.activity.SpecialOrderDetailActivity;

/** My cars, my trips, appointments, order mode with dispatch places, address search, heat map. */
public class CarsAndTripsTest extends WalletAndCarsTestCase {

    /**
     * Registers a car for the current driver, blocks on the first response and returns its certify
     * id, which the first test matches against getCar_id. The engine and VIN strings drop the
     * plate's first two characters, so plate "京S1234" gives "EN1234" and "VIN1234".
     */
    private static int addCar(String plate, String brand) throws Exception {
        return ApiModel.getInstance().Drivinglicensecertify2(uid(), token(), plate, "张建国", brand, 1500000000L, "EN" + plate.substring(2),
                "010", photo("p1.jpg"), photo("p2.jpg"), photo("p3.jpg"), photo("p4.jpg"), photo("p5.jpg"), "2.0T", "VIN" + plate.substring(2))
                .toBlocking().first().getData().getCertify_id();
    }

    /**
     * Reads page 1 of the driver's cars. The first test indexes screen rows with the same
     * positions, so it relies on this list and the screen sharing one order.
     */
    private static List<ExpressMycarBean.DataBean.CarsBean> cars() {
        return ApiModel.getInstance().getmycar(uid(), token(), 1).toBlocking().first().getData().getCars();
    }

    /**
     * Waits until the adapter exists and holds exactly rows items, then returns the list. A count
     * that passes the target without stopping on it never satisfies the wait.
     */
    private static RecyclerView loadedList(final android.app.Activity a, int id, final int rows) {
        final RecyclerView list = (RecyclerView) a.findViewById(id);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The list shows its first page of 10; a load-more fails without network, the next one shows the 11th row. */
    private static void loadMoreAfterAFailure(android.app.Activity a) throws Exception {
        // This needs 11 rows on the server: ten on the first page and one on the second.
        RecyclerView list = loadedList(a, R.id.rv_order, 10);
        MaterialRefreshLayout more = (MaterialRefreshLayout) a.findViewById(R.id.mrl_refresh);
        // The first refresh must end before load-more is triggered, so the two requests do not
        // overlap.
        waitUntil(() -> !more.isRefreshing());
        // With the network off, this load-more fails and the test waits until it has settled.
        offline(true);
        more.autoRefreshLoadMore();
        waitUntil(() -> !more.isLoadingMore());
        offline(false);
        more.autoRefreshLoadMore();
        waitUntil(() -> !more.isLoadingMore());
        // Eleven rows means the failed page was requested again rather than skipped, and its
        // single row was appended once.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- 1. my cars
    @Test
    public void myCarsShowTheirAuditStateAndTheRadioMovesToTheCarSwitchedTo() throws Exception {
        // The phone suffix makes the plates unique to this driver.
        String phone = certifiedDriver();
        int audited = addCar("京S" + phone.substring(6), "丰田 凯美瑞 白色");
        // The three added cars end up audited, rejected and pending. Together with the driver's
        // existing car, they give the four rows awaited below.
        backend.auditCar(audited, true);
        backend.auditCar(addCar("京R" + phone.substring(6), "本田 雅阁 蓝色"), false);
        addCar("京Q" + phone.substring(6), "日产 天籁 银色");
        List<ExpressMycarBean.DataBean.CarsBean> cars = cars();
        MyCarAty a = start(MyCarAty.class);
        RecyclerView list = loadedList(a, R.id.rv_order, 4);

        // Both arrays are indexed by the bean's value: state 0, 1 and 2 pick the in-audit, audited
        // and rejected icons, and type picks the label.
        int[] icons = {R.mipmap.icon_car_inaudit, R.mipmap.icon_car_audited, R.mipmap.icon_car_auditednot};
        String[] types = {"经济型", "舒适型", "商务型", "豪华型"};
        int inUse = -1, other = -1;
        for (int i = 0; i < cars.size(); i++) {
            ExpressMycarBean.DataBean.CarsBean car = cars.get(i);
            View row = row(list, i);
            assertEquals(car.getLicense_plate(), rowText(row, R.id.tv_mycar_carlicense));
            // For example, version "X", color "白色" and type 0 give "X( 白色  经济型 )". The spaces must
            // match exactly.
            assertEquals(car.getCar_version() + "( " + car.getCar_color() + "  " + types[car.getType()] + " )", rowText(row, R.id.tv_mycar_carname));
            assertEquals(icons[car.getState()], shadowOf(((ImageView) row.findViewById(R.id.iv_mycar_status)).getBackground()).getCreatedFromResId());
            RadioButton radio = (RadioButton) row.findViewById(R.id.rb_mycar);
            // Only audited cars (state 1) can be switched to, so the radio is hidden on the other
            // rows.
            assertEquals(car.getState() == 1 ? View.VISIBLE : View.GONE, radio.getVisibility());
            // The checked radio marks the car with a non-zero driver field. inUse keeps that row
            // and other keeps the newly audited car for the switch below.
            assertEquals(car.getDriver() != 0, radio.isChecked());
            if (car.getDriver() != 0) inUse = i;
            if (car.getCar_id() == audited) other = i;
        }

        // Tapping the audited car's radio should move the check off the car in use.
        tap(row(list, other).findViewById(R.id.rb_mycar));
        // Final copies let the lambdas below use the two row indexes.
        final int was = inUse, now = other;
        // Waits until both radios have changed, not just the new one.
        waitUntil(() -> ((RadioButton) row(list, now).findViewById(R.id.rb_mycar)).isChecked()
                && !((RadioButton) row(list, was).findViewById(R.id.rb_mycar)).isChecked());
        // The switch must also reach the server: the driver field is re-read after the tap.
        assertEquals(1, cars().get(now).getDriver());
        assertEquals(0, cars().get(was).getDriver());
    }

    @Test
    public void addingACarOpensTheVehicleFormAndTheSwipeMenuAsksBeforeDeleting() {
        // This driver has only the car the base class set up, hence one row.
        certifiedDriver();
        MyCarAty a = start(MyCarAty.class);
        SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) loadedList(a, R.id.rv_order, 1);

        // The add button opens the vehicle form and marks where it was opened from.
        click(a, R.id.add_mycar);
        Intent add = nextStarted();
        assertEquals(DriverAuthNext2Aty.class.getName(), component(add));
        assertEquals("myCar", add.getStringExtra("from"));

        SwipeMenuLayout row = (SwipeMenuLayout) row(list, 0);
        // Opens the right swipe menu of the only row. Its first child is the item that brings up
        // the confirmation.
        list.smoothOpenRightMenu(0);
        assertTrue(row.isMenuOpen());
        tap(row.getMenuView(SwipeMenuRecyclerView.RIGHT_DIRECTION).getChildAt(0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定删除该常用路线吗", shadowOf(dialog).getMessage().toString());
        // The confirming label sits on the negative button, so that is the button tapped.
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        // After confirming, the menu closes and the server still lists one car.
        assertFalse(row.isMenuOpen());
        assertEquals(1, cars().size());
    }

    @Test
    public void myCarsTakeAScrollDuringARefreshAndShowThePageThatFailedOnce() throws Exception {
        String phone = certifiedDriver();
        // Ten added cars plus the existing one make 11: a full first page and one row for the
        // second.
        for (int i = 0; i < 10; i++) {
            addCar("京A" + i + phone.substring(7), "丰田 凯美瑞 白色");
        }
        MyCarAty a = start(MyCarAty.class);
        RecyclerView list = loadedList(a, R.id.rv_order, 10);
        // Measuring and laying out the list gives it a 1080×300 viewport, so scrollBy has
        // somewhere to move.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        ((MaterialRefreshLayout) a.findViewById(R.id.mrl_refresh)).autoRefresh();
        list.scrollBy(0, 1000); // before the refreshed page is in
        // The scroll must not break paging: the failed load-more and its retry still end at 11
        // rows.
        loadMoreAfterAFailure(a);
    }

    // ---------------------------------------------------------------- 2. my trips
    @Test
    public void myTripsListTheStrokesAndOpenTheOneUnderWayAndTheRatedOne() {
        certifiedDriver();
        // The first order is finished and rated. The second stays under way, and the list shows it
        // on row 0.
        int rated = grab(0);
        finish(rated, true);
        int underway = grab(0);
        MyRouteAty a = start(MyRouteAty.class);
        RecyclerView list = loadedList(a, R.id.rv_order, 2);

        // The title comes from a string resource, so the expected value is read from the activity.
        assertEquals(a.getString(R.string.mine_center_my_schedule), text(a, R.id.tv_title));
        View first = row(list, 0), second = row(list, 1);
        assertEquals("专车", rowText(first, R.id.item_route_type));
        assertEquals("已接单待出发", rowText(first, R.id.item_route_status));
        assertEquals("已结束", rowText(second, R.id.item_route_status));
        assertEquals("工人体育场北门", rowText(first, R.id.tv_start_address));
        assertEquals("北京站", rowText(first, R.id.tv_end_address));
        // The time is expected as yyyy-MM-dd HH:mm, for example 2020-01-02 08:30.
        assertTrue(rowText(first, R.id.tv_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // An order under way opens the order detail and carries its stroke id under "strokeId".
        tap(first);
        Intent detail = nextStarted();
        assertEquals(SpecialOrderDetailActivity.class.getName(), component(detail));
        assertEquals(backend.strokeId(underway), detail.getIntExtra("strokeId", 0));
        // A finished, rated order opens the evaluation screen instead, with the id under
        // "mStrokeId" and type 10.
        tap(row(list, 1));
        Intent evaluated = nextStarted();
        assertEquals(SpecialEvaluateFinishAty.class.getName(), component(evaluated));
        assertEquals(backend.strokeId(rated), evaluated.getIntExtra("mStrokeId", 0));
        assertEquals(10, evaluated.getIntExtra("type", 0));
    }

    // ---------------------------------------------------------------- 3. appointments
    @Test
    public void appointmentsListTheBookedOrdersAndOpenTheirDetail() {
        certifiedDriver();
        // The booked order is also read from the appointment API, so the expected time and
        // distance come from the server's values.
        int booked = grab(120);
        AppointmentBean.DataBean.OrdersBean order = ApiModel.getInstance().appointment(uid(), token(), 10, 1).toBlocking().first()
                .getData().getOrders().get(0);
        MyAppointmentAty a = start(MyAppointmentAty.class);
        RecyclerView list = loadedList(a, R.id.rv_order, 1);

        assertEquals(a.getString(R.string.mine_center_my_appointment), text(a, R.id.tv_title));
        View row = row(list, 0);
        // appointment_time arrives as a string of digits. It is parsed to a long before
        // formatting, as the screen is expected to do.
        assertEquals(DateTimeUtil.formatDate(Long.parseLong(order.getAppointment_time())), rowText(row, R.id.tv_release_time));
        assertEquals("工人体育场北门", rowText(row, R.id.tv_start));
        assertEquals("北京站", rowText(row, R.id.tv_end));
        // The distance is divided by 1000 before two-decimal formatting, so 2350 becomes 2.35 in
        // the "公里" text.
        assertEquals("预约订单,  距您 " + StringUtils.saveTwoPointNumber(order.getDistance() / 1000d) + "公里", rowText(row, R.id.tv_order_type));

        // Tapping the appointment opens the order detail for the same stroke.
        tap(row);
        Intent detail = nextStarted();
        assertEquals(SpecialOrderDetailActivity.class.getName(), component(detail));
        assertEquals(backend.strokeId(booked), detail.getIntExtra("strokeId", 0));
    }

    @Test
    public void tripsAndAppointmentsShowThePageThatFailedOnceAndARowTappedDuringARefreshOpensNothing() throws Exception {
        certifiedDriver();
        // Eleven orders fill one page of 10 and leave one for load-more, in both the trip and the
        // appointment lists.
        for (int i = 0; i < 11; i++) {
            grab(120);
        }
        // The trips screen is checked first with a failed, then successful, load-more.
        loadMoreAfterAFailure(start(MyRouteAty.class));

        MyAppointmentAty a = start(MyAppointmentAty.class);
        // The row is captured before the refresh replaces the adapter's data.
        View row = row(loadedList(a, R.id.rv_order, 10), 0);
        ((MaterialRefreshLayout) a.findViewById(R.id.mrl_refresh)).autoRefresh();
        tap(row); // before the refreshed page is in
        // A tap that lands while the refresh is running must start no activity.
        assertNull(nextStarted());
        loadMoreAfterAFailure(a);
    }

    // ---------------------------------------------------------------- 4. order mode and dispatch places
    /** Opens the time picker of the field and submits hour:minute of today. */
    private static void pickTime(OrderModeSettingActivity m, int field, int hour, int minute) {
        // Tapping the field opens the picker dialog, which is then fetched as the latest shown
        // dialog.
        tap(m, field);
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) picker.findViewById(R.id.pickerview_wheels);
        // month 月 day 日 hour 时 minute 分: a wheel and its label each
        ((NumberPicker) wheels.getChildAt(4)).setValue(hour);
        ((NumberPicker) wheels.getChildAt(6)).setValue(minute);
        // The month and day wheels are left as they are, so the picked time falls on the day
        // already shown.
        tap(picker.findViewById(R.id.btnSubmit));
    }

    @Test
    public void theCommittedOrderModeIsWhatTheMainScreenStoresForTheOrderList() {
        certifiedDriver();
        // The main screen is built with Robolectric directly, so it can be paused and resumed
        // later to re-read stored settings.
        ActivityController<SpecialActivity> main = Robolectric.buildActivity(SpecialActivity.class).setup();
        settle();
        tap(main.get(), R.id.tv_pattern);
        Intent toMode = nextStarted();
        // Other screens may be started first, so intents are skipped until the mode settings
        // screen is found.
        while (toMode != null && !OrderModeSettingActivity.class.getName().equals(component(toMode))) {
            toMode = nextStarted();
        }
        // The mode screen is told it came from the main screen with "Spe".
        assertEquals("Spe", toMode.getStringExtra("from"));
        OrderModeSettingActivity m = start(OrderModeSettingActivity.class, toMode);
        // The mode options stay hidden until dispatch is chosen.
        assertEquals(View.GONE, m.findViewById(R.id.ll_mode).getVisibility());

        tap(m, R.id.ll_send_orders);
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_mode).getVisibility());
        // Choosing the booking mode shows the time window and hides the current-time row.
        tap(m, R.id.tv_mode_subscribe);
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_subscribe).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.ll_current_time).getVisibility());
        // Start at 00:00.
        pickTime(m, R.id.tv_subscribe_start, 0, 0);
        // A start picker dismissed unused leaves the next pick to the end field.
        tap(m, R.id.tv_subscribe_start);
        ShadowDialog.getLatestDialog().dismiss();
        // End at 23:59 of the same day.
        pickTime(m, R.id.tv_subscribe_end, 23, 59);
        // The expected start is today at midnight, in seconds, matching what the screen stores.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Milliseconds are divided down to the seconds that the stored values use.
        long start = day.getTimeInMillis() / 1000;
        // Committing sends the mode and closes the screen.
        tap(m, R.id.tv_mode_commit);
        waitUntil(m::isFinishing);

        // Resuming the main screen makes it store the committed mode, so the preferences are
        // awaited after the resume.
        main.pause().resume();
        waitUntil(() -> (int) SPUtils.get(app(), "mtype", 0) == 2);
        // Order type 1 stands for the dispatch mode chosen above, as the grab-mode check at the
        // end shows by giving 0.
        assertEquals(1, (int) SPUtils.get(app(), "morderType", 0));
        assertEquals(start, (long) (Long) SPUtils.get(app(), "morderstarttime", 0L));
        // 23 × 3600 + 59 × 60 = 86340 seconds after midnight.
        assertEquals(start + 23 * 3600 + 59 * 60, (long) (Long) SPUtils.get(app(), "morderendtime", 0L));

        // Reopened, the screen sends the stored window unchanged, and 抢单 keeps it too.
        OrderModeSettingActivity again = start(OrderModeSettingActivity.class, toMode);
        // The reopened screen fills the start field from the stored window.
        assertEquals(TimeUtil.formatDate2(start), text(again, R.id.tv_subscribe_start));
        tap(again, R.id.tv_mode_commit);
        waitUntil(again::isFinishing);
        // The server keeps the same window after the unchanged commit.
        UserEntry.DataBean.UserBean.OrderModeBean kept = orderMode();
        assertEquals(start, kept.getStart_time());
        assertEquals(start + 23 * 3600 + 59 * 60, kept.getEnd_time());
        OrderModeSettingActivity grab = start(OrderModeSettingActivity.class, toMode);
        // Switching to grab mode and committing sets the server's order type to 0.
        tap(grab, R.id.ll_grab_orders);
        tap(grab, R.id.tv_mode_commit);
        waitUntil(grab::isFinishing);
        assertEquals(0, orderMode().getOrder_type());
    }

    /**
     * Reads the order mode from the server's copy of the user, not from preferences.
     */
    private static UserEntry.DataBean.UserBean.OrderModeBean orderMode() {
        return ApiModel.getInstance().getpersonalinformation(uid(), token()).toBlocking().first().getData().getUser().getOrder_mode();
    }

    @Test
    public void dispatchPlacesAreListedAddedThroughTheAddressSearchAndDeletedByTapping() {
        certifiedDriver();
        // Two dispatch places are seeded before the screen starts, so the list can be awaited at
        // two rows.
        ApiModel.getInstance().setSendOrderLocation(uid(), token(), "北京站", 116.427, 39.904).toBlocking().first();
        ApiModel.getInstance().setSendOrderLocation(uid(), token(), "三里屯太古里", 116.454, 39.933).toBlocking().first();
        OrderModeSettingActivity m = start(OrderModeSettingActivity.class, new Intent(app(), OrderModeSettingActivity.class).putExtra("from", "Spe"));
        tap(m, R.id.ll_send_orders);
        RecyclerView places = loadedList(m, R.id.rv_mode, 2);
        assertEquals("北京站", rowText(row(places, 0), R.id.tv_limit));
        // With two places, the add entry is shown.
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_input_limit).getVisibility());

        tap(m, R.id.tv_input_limit);
        Intent toSearch = nextStarted();
        // The search opens in mode 5 with the driver's city.
        assertEquals(5, toSearch.getIntExtra("mode", 0));
        assertEquals("北京市", toSearch.getStringExtra("city"));
        SelectAddressActivity search = start(SelectAddressActivity.class, toSearch);
        // This search mode hides the home and company shortcuts.
        assertEquals(View.GONE, search.findViewById(R.id.ll_home_company_address).getVisibility());
        type(search, R.id.et_search, "国贸");
        RecyclerView found = loadedList(search, R.id.rv_search, 1);
        touchRow(found, 0);
        waitUntil(search::isFinishing);
        // Picking a place for dispatch ends the search with its own result code.
        assertEquals(SelectAddressActivity.RESULT_SENDADDRESS, shadowOf(search).getResultCode());

        // The result is handed back to the mode screen with no data, and the screen then reloads
        // its places from the server.
        shadowOf(m).receiveResult(toSearch, SelectAddressActivity.RESULT_SENDADDRESS, null);
        loadedList(m, R.id.rv_mode, 3);
        assertEquals("国贸大厦", rowText(row(places, 2), R.id.tv_limit));
        // At three places the add entry is hidden.
        assertEquals(View.GONE, m.findViewById(R.id.tv_input_limit).getVisibility());

        // Tapping a place deletes it. The second place moves up, and the add entry comes back at
        // two.
        tap(row(places, 0));
        loadedList(m, R.id.rv_mode, 2);
        assertEquals("三里屯太古里", rowText(row(places, 0), R.id.tv_limit));
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_input_limit).getVisibility());
        // The deletion also reaches the server, which lists two places.
        assertEquals(2, ApiModel.getInstance().getSendOrderLocation(uid(), token()).toBlocking().first().getData().getSend_order_location().size());
    }

    // ---------------------------------------------------------------- 5. address search
    private static Intent searchIn(int mode, String city) {
        // Builds a search intent with the given mode and city extras.
        return new Intent(app(), SelectAddressActivity.class).putExtra("mode", mode).putExtra("city", city);
    }

    @Test
    public void aPickedPlaceIsReturnedAndAnUnsetCompanyIsSavedFromTheList() {
        certifiedDriver();
        // Mode 1 shows the passed city in the city field.
        SelectAddressActivity a = start(SelectAddressActivity.class, searchIn(1, "北京市"));
        assertEquals("北京市", text(a, R.id.tv_city));
        type(a, R.id.et_search, "国贸");
        RecyclerView found = loadedList(a, R.id.rv_search, 1);
        assertEquals("国贸大厦", rowText(row(found, 0), R.id.tv_search_title));
        assertEquals("朝阳区建国门外大街1号", rowText(row(found, 0), R.id.tv_search_address));

        // the company is not set: tapping it makes the next picked place the company
        tap(a, R.id.tv_company);
        // While a company is being chosen, the home and company panel is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_home_company_address).getVisibility());
        touchRow(found, 0);
        // After saving, the company label shows the saved place under "公司".
        waitUntil(() -> text(a, R.id.tv_company).equals("公司\n国贸大厦"));
        UserEntry.DataBean.UserBean user = ApiModel.getInstance().getpersonalinformation(uid(), token()).toBlocking().first().getData().getUser();
        assertEquals("国贸大厦", user.getCommon_address().get(0).getAddress());
        // The company is stored with address code 1.
        assertEquals(1, user.getCommon_address().get(0).getAddress_code());
        // saved, the screen chooses again: the next place tapped is returned, not saved
        // (past the double-tap time, so the list takes it as a new tap)
        long later = android.os.SystemClock.uptimeMillis() + 400;
        // Also waits for a pending layout to finish, so the row is touched in its final position.
        waitUntil(() -> android.os.SystemClock.uptimeMillis() >= later && !found.isLayoutRequested());
        touchRow(found, 0);
        // With nothing left to save, the touch returns the place at once, so no wait is needed.
        assertTrue(a.isFinishing());
        assertEquals(SelectAddressActivity.RESULT_SELECTED, shadowOf(a).getResultCode());

        SelectAddressActivity pick = start(SelectAddressActivity.class, searchIn(1, "北京市"));
        type(pick, R.id.et_search, "王府井");
        touchRow(loadedList(pick, R.id.rv_search, 1), 0);
        assertTrue(pick.isFinishing());
        assertEquals(SelectAddressActivity.RESULT_SELECTED, shadowOf(pick).getResultCode());
        // The result carries the place's address, city, city code, district and coordinates.
        Intent place = shadowOf(pick).getResultIntent();
        assertEquals("王府井百货大楼", place.getStringExtra("address"));
        // The coordinates are joined as lat,lng with the doubles' default string form.
        assertEquals("北京市 010 东城区 39.9149,116.4109", place.getStringExtra("city") + " " + place.getStringExtra("cityCode") + " "
                + place.getStringExtra("district") + " " + place.getDoubleExtra("lat", 0) + "," + place.getDoubleExtra("lng", 0));
    }

    @Test
    public void homeIsSavedInModeThreeAndThenReturnedFromItsRow() {
        certifiedDriver();
        // Mode 3 saves the picked place as home and returns right away.
        SelectAddressActivity set = start(SelectAddressActivity.class, searchIn(3, "北京市"));
        assertEquals(View.GONE, set.findViewById(R.id.ll_home_company_address).getVisibility());
        type(set, R.id.et_search, "中关村");
        touchRow(loadedList(set, R.id.rv_search, 1), 0);
        waitUntil(set::isFinishing);
        assertEquals(SelectAddressActivity.RESULT_SELECTED, shadowOf(set).getResultCode());
        // The saved home is read back from the user bean kept in preferences, where it has address
        // code 0.
        CommonAddressBean home = ((UserEntry.DataBean.UserBean) SPUtils.getBean(app(), "user")).getCommon_address().get(0);
        assertEquals("中关村广场", home.getAddress());
        assertEquals(0, home.getAddress_code());

        SelectAddressActivity pick = start(SelectAddressActivity.class, searchIn(1, "北京市"));
        // A later search in mode 1 shows the saved home under "家".
        assertEquals("家\n中关村广场", text(pick, R.id.tv_home));
        // Tapping home returns it directly, district included.
        tap(pick, R.id.tv_home);
        assertTrue(pick.isFinishing());
        assertEquals("中关村广场", shadowOf(pick).getResultIntent().getStringExtra("address"));
        assertEquals("海淀区", shadowOf(pick).getResultIntent().getStringExtra("district"));
    }

    @Test
    public void theCityIsChangedThroughTheCityListAndTheSearchFollowsIt() {
        certifiedDriver();
        // Mode 2 opens the city list as soon as the screen starts.
        SelectAddressActivity a = start(SelectAddressActivity.class, searchIn(2, "北京市"));
        Intent toCities = nextStarted();
        assertEquals(SelectCityActivity.class.getName(), component(toCities));
        SelectCityActivity cities = start(SelectCityActivity.class, toCities);
        ListView list = (ListView) cities.findViewById(R.id.lv_city);
        // Clicks the item whose value is "上海市". The loop keeps going over the rest of the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("上海市".equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        }
        assertTrue(cities.isFinishing());
        // The city screen's result is fed back by hand, because the two activities are not linked
        // here.
        shadowOf(a).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        assertEquals("上海市", text(a, R.id.tv_city));
        type(a, R.id.et_search, "人民");
        // The search now runs in Shanghai, and the top hit is a Shanghai place.
        RecyclerView found = loadedList(a, R.id.rv_search, 1);
        assertEquals("人民广场", rowText(row(found, 0), R.id.tv_search_title));
        // Tapping the city field opens the city list again.
        click(a, R.id.tv_city);
        assertEquals(SelectCityActivity.class.getName(), component(nextStarted()));
    }

    // ---------------------------------------------------------------- 6. heat map
    @Test
    public void heatMapShowsThePositionAndTheCityOpenOrders() {
        certifiedDriver();
        // The device is placed at LAT, LON, and the first map marker is expected there.
        placeDevice(LAT, LON);
        // The open order starts 0.01° north-east of the device, and its start point is expected as
        // the last heat-map point.
        int open = backend.addOrder(LAT + 0.01, LON + 0.01, "团结湖公园", LAT - 0.01, LON, "国贸商城", 0);
        List<HeatmapBean.DataBean.CoverageBean> coverage = ApiModel.getInstance()
                .getHeatmap("010", App.getUserBean().getCar_status().getService_type()).toBlocking().first().getData().getCoverage();
        ActivityController<HeatmapAty> screen = Robolectric.buildActivity(HeatmapAty.class).setup();
        HeatmapAty a = screen.get();
        final AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        // Waits for both the heat overlay and the position marker, since they arrive separately.
        waitUntil(() -> !map.getTileOverlays().isEmpty() && !map.getMapScreenMarkers().isEmpty());

        LatLng me = map.getMapScreenMarkers().get(0).getPosition();
        assertEquals(LAT, me.latitude, 1e-6);
        assertEquals(LON, me.longitude, 1e-6);
        List<LatLng> points = ((HeatmapTileProvider) map.getTileOverlays().get(0).getTileProvider()).getData();
        // The heat points match the coverage entries in count and in order.
        assertEquals(coverage.size(), points.size());
        for (int i = 0; i < points.size(); i++) {
            assertEquals(coverage.get(i).getLat() + "," + coverage.get(i).getLng(), points.get(i).latitude + "," + points.get(i).longitude);
        }
        assertEquals((LAT + 0.01) + "," + (LON + 0.01), points.get(points.size() - 1).latitude + "," + points.get(points.size() - 1).longitude);
        // closing the screen releases the map
        screen.pause().stop().destroy();
        assertTrue(map.getTileOverlays().isEmpty());

        // the order is taken again so that no other test sees it open
        ApiModel.getInstance().SpecialAccportorder(uid(), token(), 1, 3, "110105").toBlocking().first();
        // Grabs the seeded order with the same area code passed to the call above.
        RideModel.getInstance().specialgrabOrder(uid(), token(), open, "", "", "", "朝阳区", LAT + "", LON + "", "110105").toBlocking().first();
    }
}
