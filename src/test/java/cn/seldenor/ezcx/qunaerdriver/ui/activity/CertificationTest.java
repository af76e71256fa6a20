/*
 * Robolectric tests drive the driver-certification screens the way a driver would: typing,
 * tapping, turning picker wheels, keying plates, picking cities and taking photos. Each test then
 * checks the toasts, the started intents, the view state and what the API reports back. Every test
 * first registers and logs in a new driver through the backend, so the uid and token in SPUtils
 * belong to that driver. Screens opened for a result are built from the form's recorded request,
 * driven, and their finish result is handed back with answer. Requests are consumed in the order
 * the form started them.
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
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.GregorianCalendar;

import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ClassifyBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ExpressMycarBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.AppTestCase;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.activity.SelectCityActivity;
import standin.backend.Backend;

/**
 * The driver ID step, the vehicle step, the car-type picker, the status screen, real-name
 * verification, and the older steps and fee screen.
 */
public class CertificationTest extends AppTestCase {
    /**
     * Incremented on each call to newDriver, so every driver in one run gets a distinct phone: the
     * first is 13977771000, the next 13977771001.
     */
    private static int nextPhone = 1000;

    /** A new uncertified driver, logged in; returns the phone. */
    private static String newDriver() {
        // The phone is used both as the login name and as the key the backend uses for later
        // rejections and passes.
        String phone = "1397777" + (nextPhone++);
        backend.addDriver(phone, Backend.NEW_DRIVER_PHONE);
        // Logging in stores uid and token in SPUtils, which status(), openStatus() and the direct
        // ApiModel calls below read back.
        login(phone, Backend.NEW_DRIVER_PASSWORD);
        return phone;
    }

    /** A resident ID number: the 17 digits given and their check character. */
    private static String idNumber(String first17) {
        // These are the weights of the resident ID check character: each of the 17 digits is
        // multiplied by its weight and the products are summed.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * w[i];
        }
        // The sum mod 11 indexes the check table. For 11010519850612003 the sum is 195, and 195 %
        // 11 = 8, which selects '4', giving 110105198506120034.
        return first17 + "10X98765432".charAt(sum % 11);
    }

    private static Intent from(Class<?> screen, String from) {
        // The "from" extra tells the certification screens which flow they serve, such as
        // specialdriverfragment, specialupdate, myCar, driverfragment or update; several
        // assertions depend on it.
        return new Intent(app(), screen).putExtra("from", from);
    }

    /** Clicks, then lets ButterKnife's click debounce reset. */
    private static void tap(Activity a, int id) {
        click(a, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drainStarted() {
        // Pops every intent already recorded as started, so the next nextStarted() or
        // awaitStarted() sees only what the following tap starts.
        while (nextStarted() != null) {
            // skip what was started before
        }
    }

    private static CertificationstatusBean.DataBean status() {
        // Reads the current certification status straight from the API with the logged-in driver's
        // uid and token, blocking on the first emission so assertions see the server's copy, not
        // the screen's.
        return ApiModel.getInstance().SpecialAuthstatus((int) SPUtils.get(app(), "uid", 0), (String) SPUtils.get(app(), "token", ""))
                .toBlocking().first().getData();
    }

    private static <T extends Activity> T open(ShadowActivity.IntentForResult request, Class<T> cls) {
        // Fails fast if the form started a different screen than the caller expects, before
        // building that screen from the form's own request intent.
        assertEquals(cls.getName(), request.intent.getComponent().getClassName());
        // setup() carries the screen through its creation lifecycle, so its views exist and it has
        // already acted on the intent.
        return Robolectric.buildActivity(cls, request.intent).setup().get();
    }

    /** Gives the form the result its screen for result finished with. */
    private static void answer(Activity form, ShadowActivity.IntentForResult request, Activity screen) {
        // The screen must have called finish; otherwise its result code and intent would not be
        // final.
        assertTrue(screen.isFinishing());
        // Delivers the result against the original request intent, so the form's onActivityResult
        // sees the request code it used; the idle then runs any work the result posted.
        shadowOf(form).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The picture screen the form opened asks the device camera (ACTION_IMAGE_CAPTURE); the camera
     * writes a JPEG where it is told and answers OK; the picture screen's result goes back to the form.
     */
    private static <T extends Activity> void takePicture(Activity form, Class<T> pictureScreen) throws Exception {
        // The form must have started the picture screen for a result just before this call,
        // usually by the slot tap in the overload below.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        T camera = open(request, pictureScreen);
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera request names its output location; the test writes a real image file there so
        // the picture screen finds something to read.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is placed in the app cache directory under the URI's last path segment, which
        // assumes the picture screen points the camera there.
        try (FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), output.getLastPathSegment()))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Appends the JPEG end-of-image marker bytes after the compressed bitmap.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD9});
        }
        // The capture result carries no data intent; only RESULT_OK signals that the file at the
        // output location is ready.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        answer(form, request, camera);
    }

    private static void takePicture(Activity form, int... slots) throws Exception {
        // Slots are handled one at a time: each tap starts the picture screen for that slot, and
        // its result is delivered before the next slot is tapped.
        for (int slot : slots) {
            tap(form, slot);
            takePicture(form, cn.seldenor.ezcx.thirdlibrary.ocr_ui.ui.camera.CameraActivity.class);
        }
    }

    /** Turns the wheels of the picker on screen to the values and confirms. */
    private static void pick(int... values) {
        // Assumes the wheel picker is the most recently shown dialog, so the caller must have
        // tapped the field that opens it immediately before.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ViewGroup wheels = (ViewGroup) picker.findViewById(R.id.pickerview_wheels);
        // w counts only the NumberPicker children, so values holds one entry per wheel in
        // on-screen order; passing fewer values than wheels throws an
        // ArrayIndexOutOfBoundsException.
        for (int i = 0, w = 0; i < wheels.getChildCount(); i++) {
            if (wheels.getChildAt(i) instanceof NumberPicker) {
                ((NumberPicker) wheels.getChildAt(i)).setValue(values[w++]);
            }
        }
        // Submitting must close the dialog, which also proves the picker accepted the values.
        picker.findViewById(R.id.btnSubmit).performClick();
        assertFalse(picker.isShowing());
    }

    /** Touches the letter at index of a letter bar of count letters. */
    private static void touchLetter(View letters, int index, int count) {
        // Touches the vertical middle of the letter's slot. For index 18 of 26 in a 520-pixel bar,
        // y = 18.5 × 520 / 26 = 370.
        float y = (index + 0.5f) * letters.getHeight() / count;
        long t = SystemClock.uptimeMillis();
        // Sending a DOWN and an UP at the same spot makes the letter bar treat this as a touch
        // followed by a release.
        letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        // Advances the main looper clock by 100 ms, so work the letter bar posts with a delay
        // after the touch has run before the caller checks the list.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    private static int position(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Inflates each row fresh from the adapter, so rows scrolled off screen are searched
            // as well; the index returned is the adapter position.
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && hasText(row, text)) {
                return i;
            }
        }
        // A missing row fails the test here instead of producing a wrong tap.
        throw new AssertionError("no row " + text);
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView) {
            // A TextView matches only on its exact full text; partial text does not count.
            return text.equals(((TextView) v).getText().toString());
        }
        // Containers are searched depth-first, and the first descendant with the exact text makes
        // the whole row match.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void tapRow(AdapterView<?> list, String text) {
        int i = position(list, text);
        // The row view is taken from the visible children by subtracting the first visible
        // position. The target must therefore be on screen; pickCity scrolls first for this
        // reason.
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the drawer's list that shows the text. */
    private static void tapRow(final RecyclerView list, String text) {
        // Coordinates come from layout, so the test waits until the first row has a real height;
        // otherwise every row would sit at 0,0 and the touch would miss.
        waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (hasText(row, text)) {
                // Touches the row's centre in the list's own coordinates, which is where
                // dispatchTouchEvent on the list expects them.
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                // The UP comes 50 ms after the DOWN, a short press that the list's touch listener
                // handles as a tap.
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Picks the city in the city list the form opened, jumping there by its letter first. */
    private static void pickCity(Activity form, char letter, String city) {
        // The form must have started the city list for a result; the caller taps the city field
        // just before.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        SelectCityActivity cities = open(request, SelectCityActivity.class);
        // Lets the city list finish posting its data before the letter bar is touched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) cities.findViewById(R.id.lv_city);
        // Letters map to indices 0 to 25 on the 26-slot bar, so 'S' touches slot 18.
        touchLetter(cities.findViewById(R.id.lv_city_letter), letter - 'A', 26);
        int first = list.getFirstVisiblePosition();
        // After the jump the top visible row must head the chosen letter's group.
        assertEquals(String.valueOf(letter), ((TextView) list.getChildAt(0).findViewById(R.id.tv_city_alpha)).getText().toString());
        // A first visible position above 0 proves the list actually scrolled.
        assertTrue(first > 0);
        tapRow(list, city);
        answer(form, request, cities);
    }

    /** Keys a plate into the plate keyboard popup. */
    private static void key(PopupWindow keyboard, String keys) {
        GridView grid = (GridView) keyboard.getContentView().findViewById(R.id.gv_mycars_licence_grid);
        for (char c : keys.toCharArray()) {
            // Each key is a GridView cell found by its one-character text; a character with no key
            // fails in position().
            tapRow(grid, String.valueOf(c));
        }
    }

    private static String keyed(PopupWindow keyboard) {
        return ((TextView) keyboard.getContentView().findViewById(R.id.license)).getText().toString();
    }

    private static PopupWindow keyboard(Activity a) {
        // Tapping the plate field opens the plate keyboard as a popup window, not as a dialog.
        tap(a, R.id.driver_auth_next_updatequ);
        PopupWindow keyboard = shadowOf(app()).getLatestPopupWindow();
        assertTrue(keyboard.isShowing());
        return keyboard;
    }

    /** The brand picker returns its choice as SelectCartypeAty does. */
    private static void chooseCar(Activity form) {
        tap(form, R.id.nitial_car_brand);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // Only the request is checked; the brand screen is not built, and its result is faked
        // below.
        assertEquals(SelectCartypeAty.class.getName(), request.intent.getComponent().getClassName());
        ClassifyBean bean = new ClassifyBean();
        bean.setBrandName("别克");
        bean.setModelName("君越");
        bean.setColorName("黑色");
        // 2222 is the result code the brand screen finishes with, as the picker test asserts, and
        // "bean" is the extra key it uses.
        shadowOf(form).receiveResult(request.intent, 2222, new Intent().putExtra("bean", bean));
    }

    /** Fills the vehicle form as the driver does: plate keyboard, car, date, texts, the five photos. */
    private static void fillVehicle(Activity a, String plate) throws Exception {
        PopupWindow keyboard = keyboard(a);
        key(keyboard, plate);
        // Cancel closes the keyboard while the keyed plate stays in the form's plate field.
        keyboard.getContentView().findViewById(R.id.gv_mycars_licence_cancel).performClick();
        assertEquals(plate, text(a, R.id.driver_auth_next_updatequ));
        chooseCar(a);
        tap(a, R.id.nitial_accreditation_date);
        // The date picker takes year, month and day with the month counted from 1.
        pick(2018, 3, 8);
        type(a, R.id.owner_auth_name, "李建华");
        type(a, R.id.cars_displacement, "1.6L");
        type(a, R.id.owner_auth_engine, "EA211A1");
        type(a, R.id.owner_auth_carriage, "LSVAA4187E2123456");
        // All five vehicle photo slots are filled, so the picture-upload checks of the commit
        // button pass.
        takePicture(a, R.id.upload_image_xxz_home, R.id.upload_image_xxz_back, R.id.upload_image_sybxd, R.id.upload_image_jszgz,
                R.id.upload_image_caryyz);
        // Lets the photo results and any posted UI work finish before the caller submits.
        settle();
    }

    // ---------------------------------------------------------------- 1. driver ID step

    @Test
    public void driverIdStepTakesPhotosFillsTheFormAndOpensTheVehicleStep() throws Exception {
        newDriver();
        DriverAuth2Aty a = start(DriverAuth2Aty.class, from(DriverAuth2Aty.class, "specialdriverfragment"));
        takePicture(a, R.id.authentication_identity_card_zm, R.id.authentication_identity_card_fm, R.id.authentication_licence_zm,
                R.id.authentication_licence_fm);
        // Waits for the four photo results, including any recognition pass, to finish updating the
        // form.
        settle();
        // A slot that received a photo loses its placeholder background.
        assertNull(a.findViewById(R.id.authentication_identity_card_zm).getBackground());
        // the OCR stand-in recognises nothing: the driver types the fields by hand
        assertEquals("", text(a, R.id.driver_auth_relaname));
        String id = idNumber("11010519850612003");
        type(a, R.id.driver_auth_relaname, "李建华");
        type(a, R.id.driver_auth_driving_licence, id);
        tap(a, R.id.nitial_accreditation_gender);
        // The gender wheel's value 1 shows as female, as the older-step test asserts.
        pick(1);
        tap(a, R.id.nitial_accreditation_age);
        // The age wheel's value 15 is displayed as "30", so wheel values are not the ages
        // themselves.
        pick(15);
        assertEquals("30", text(a, R.id.nitial_accreditation_age));
        tap(a, R.id.nitial_accreditation_city);
        pickCity(a, 'S', "深圳市");
        assertEquals("深圳市", text(a, R.id.nitial_accreditation_city));
        tap(a, R.id.nitial_accreditation_date);
        pick(2010, 5, 20);
        assertEquals("2010-05-20", text(a, R.id.nitial_accreditation_date));

        // Earlier starts, such as the picture screens and the city list, are dropped so
        // awaitStarted returns the vehicle step.
        drainStarted();
        tap(a, R.id.driver_auth_next);
        // awaitStarted waits for the start because submission completes through an API call before
        // the next step opens.
        Intent next = awaitStarted();
        assertEquals(DriverAuthNext2Aty.class.getName(), next.getComponent().getClassName());
        assertEquals("specialdriverfragment", next.getStringExtra("from"));
        // The server copy shows what the form submitted: state 0 after a full submission, with
        // name, ID, city and age as typed or picked.
        CertificationstatusBean.DataBean.CertifyOneBean one = status().getCertify_one();
        assertEquals(0, one.getState());
        assertEquals("李建华", one.getReal_name());
        assertEquals(id, one.getDriving_license_number());
        assertEquals("深圳市", one.getCity_name());
        assertEquals("30", one.getAge());
        // GregorianCalendar counts months from 0, so month 4 is the May picked as 5; the date is
        // sent in seconds, so milliseconds are divided by 1000, in the default time zone.
        assertEquals(new GregorianCalendar(2010, 4, 20).getTimeInMillis() / 1000, one.getReceive_date());
        assertFalse(one.getIdentity_card_back().isEmpty());
        // The locally cached user bean is updated to the same step-one state.
        assertEquals(0, App.getUserBean().getTailored_taxi_certify_state().getCertify_one());
    }

    @Test
    public void driverIdStepChecksTheFormInOrder() throws Exception {
        String phone = newDriver();
        DriverAuth2Aty a = start(DriverAuth2Aty.class, from(DriverAuth2Aty.class, "specialdriverfragment"));
        String id = idNumber("11010519850612003");
        tap(a, R.id.driver_auth_next);
        // The order of these toasts is the order the form checks its fields; each step fixes only
        // the field that the last toast named.
        assertEquals("用户名不能为空", latestToast());
        type(a, R.id.driver_auth_relaname, "李建华");
        tap(a, R.id.driver_auth_next);
        assertEquals("身份证不能为空", latestToast());
        type(a, R.id.driver_auth_relaname, "Li Jianhua");
        type(a, R.id.driver_auth_driving_licence, id);
        tap(a, R.id.driver_auth_next);
        assertEquals(a.getString(R.string.ralename_no_chinase), latestToast());
        type(a, R.id.driver_auth_relaname, "李建华");
        // Swaps the check character for a different one, so the number keeps 18 characters but
        // fails the checksum: for the ID above the '4' becomes '1'.
        type(a, R.id.driver_auth_driving_licence, id.substring(0, 17) + (id.charAt(17) == '1' ? '2' : '1'));
        tap(a, R.id.driver_auth_next);
        assertEquals(a.getString(R.string.idcard_no_error), latestToast());
        type(a, R.id.driver_auth_driving_licence, id);
        // A one-character name passes the Chinese-characters check but fails the length check.
        type(a, R.id.driver_auth_relaname, "李");
        tap(a, R.id.driver_auth_next);
        assertEquals(a.getString(R.string.ralename_no_num), latestToast());
        type(a, R.id.driver_auth_relaname, "李建华");
        tap(a, R.id.driver_auth_next);
        assertEquals(a.getString(R.string.selsect_no_time), latestToast());
        tap(a, R.id.nitial_accreditation_date);
        pick(2010, 5, 20);
        // Only the licence photos are taken, so the checks for the front and back ID photos fire
        // next.
        takePicture(a, R.id.authentication_licence_zm, R.id.authentication_licence_fm);
        tap(a, R.id.driver_auth_next);
        assertEquals("请上传身份证正面", latestToast());
        takePicture(a, R.id.authentication_identity_card_zm);
        tap(a, R.id.driver_auth_next);
        assertEquals("请上传身份证背面", latestToast());
        takePicture(a, R.id.authentication_identity_card_fm);
        drainStarted();
        tap(a, R.id.driver_auth_next);
        settle();
        // With everything but the city given, the form still refuses, but with a blank message.
        assertEquals("", latestToast()); // the city is missing (its message is blank)
        // Nothing is started and nothing is submitted, so the server state stays 3, unlike the 0
        // that the first test sees after a full submission.
        assertNull(nextStarted());
        assertEquals(3, status().getCertify_one().getState());
    }

    @Test
    public void driverIdStepWithFaceCheckShowsThePoliceCheckAnswer() throws Exception {
        newDriver();
        // With faceconfig set, the next button asks for a face liveness photo before submitting.
        SPUtils.put(app(), "faceconfig", true);
        DriverAuth2Aty a = start(DriverAuth2Aty.class, from(DriverAuth2Aty.class, "specialdriverfragment"));
        settle();
        type(a, R.id.driver_auth_relaname, "李建华");
        type(a, R.id.driver_auth_driving_licence, idNumber("11010519850612003"));
        tap(a, R.id.driver_auth_next);
        // The liveness screen is handled like a picture screen: it is given a camera photo and its
        // result goes back to the form.
        takePicture(a, cn.seldenor.ezcx.qunaerdriver.facelicense.OfflineFaceLivenessActivity.class);
        // The answer arrives asynchronously as a dialog, so the test waits for it to show.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // the police photo of the ID cannot be had here, so the check fails and nothing is submitted
        assertEquals("公安身份核实失败，：公安网图片不存在或质量过低", message.getText().toString());
        // The failed check leaves step one unsubmitted, with the same state 3 as the incomplete
        // form.
        assertEquals(3, status().getCertify_one().getState());
    }

    // ---------------------------------------------------------------- 2. vehicle step

    @Test
    public void vehicleStepFillsPlateCarAndPhotosThenShowsItPending() throws Exception {
        newDriver();
        DriverAuthNext2Aty a = start(DriverAuthNext2Aty.class, from(DriverAuthNext2Aty.class, "specialdriverfragment"));
        fillVehicle(a, "京A12345");
        // The brand field shows brand, model and colour from the returned bean, joined by single
        // spaces.
        assertEquals("别克 君越 黑色", text(a, R.id.nitial_car_brand));
        drainStarted();
        tap(a, R.id.driver_auth_commit);
        Intent next = awaitStarted();
        // In the special-driver flow, submitting the vehicle step opens the status screen.
        assertEquals(ReauthenticationAty.class.getName(), next.getComponent().getClassName());
        CertificationstatusBean.DataBean.CertifyTwoBean two = status().getCertify_two();
        assertEquals(0, two.getState());
        assertEquals("京A12345", two.getLicence_plate());
        assertEquals("EA211A1", two.getEngine_number());
        assertEquals("1.6L", two.getEmissions());
        assertEquals("LSVAA4187E2123456", two.getVehicle_identification_number());
        // An uploaded operating-licence photo leaves a non-empty photo reference on the server.
        assertFalse(two.getVehicle_operating_license().isEmpty());

        // Starts the status screen from the very intent the vehicle step started, so it sees the
        // same extras.
        ReauthenticationAty r = start(ReauthenticationAty.class, next);
        assertEquals("认证正在审核中，请耐心等待！", text(r, R.id.tv_auth_title));
        assertEquals("京A12345", text(r, R.id.license_plate_number));
    }

    @Test
    public void vehicleStepChecksTheFormInOrderAndAsksForTheDisplacement() {
        newDriver();
        DriverAuthNext2Aty a = start(DriverAuthNext2Aty.class, from(DriverAuthNext2Aty.class, "specialdriverfragment"));
        type(a, R.id.owner_auth_name, "李");
        tap(a, R.id.driver_auth_commit);
        // The owner name is checked first, with the same length rule as the ID step.
        assertEquals(a.getString(R.string.ralename_no_num), latestToast());
        type(a, R.id.owner_auth_name, "李建华");
        tap(a, R.id.driver_auth_commit);
        assertEquals(a.getString(R.string.selsect_cartype), latestToast());
        chooseCar(a);
        tap(a, R.id.driver_auth_commit);
        assertEquals(a.getString(R.string.selsect_no_time), latestToast());
        tap(a, R.id.nitial_accreditation_date);
        pick(2018, 3, 8);
        tap(a, R.id.driver_auth_commit);
        assertEquals(a.getString(R.string.selsect_engine_number), latestToast());
        type(a, R.id.owner_auth_engine, "EA211A1");
        tap(a, R.id.driver_auth_commit);
        assertEquals(a.getString(R.string.selsect_vehicle_number), latestToast());
        type(a, R.id.owner_auth_carriage, "LSVAA4187E2123456");
        tap(a, R.id.driver_auth_commit);
        // The displacement is checked last among the text fields, after the engine and frame
        // numbers.
        assertEquals(a.getString(R.string.emissions), latestToast());
        type(a, R.id.cars_displacement, "1.6L");
        tap(a, R.id.driver_auth_commit);
        assertEquals("请上传行驶证图片", latestToast());
    }

    @Test
    public void plateKeyboardWantsALetterSecondDeletesAndClosesAtEight() {
        newDriver();
        DriverAuthNext2Aty a = start(DriverAuthNext2Aty.class, from(DriverAuthNext2Aty.class, "specialdriverfragment"));
        PopupWindow keyboard = keyboard(a);
        // A digit in second place is refused; the second character must be a letter.
        key(keyboard, "京1");
        assertEquals("京", keyed(keyboard));
        key(keyboard, "AD");
        // This button deletes the last keyed character, so "京AD" becomes "京A".
        keyboard.getContentView().findViewById(R.id.gv_mycars_licence_confirm).performClick();
        assertEquals("京A", keyed(keyboard));
        // The eighth character fills the plate: the keyboard closes by itself and copies the plate
        // into the form.
        key(keyboard, "D12345");
        assertFalse(keyboard.isShowing());
        assertEquals("京AD12345", text(a, R.id.driver_auth_next_updatequ));
    }

    @Test
    public void addCarFromMyCarsUploadsTheCarAndCloses() throws Exception {
        newDriver();
        // storePosition is called before the my-cars flow starts.
        storePosition();
        DriverAuthNext2Aty a = start(DriverAuthNext2Aty.class, from(DriverAuthNext2Aty.class, "myCar"));
        // In the myCar flow the submit button reads as an add-vehicle button.
        assertEquals("新增车辆", text(a, R.id.driver_auth_commit));
        fillVehicle(a, "京B54321");
        tap(a, R.id.driver_auth_commit);
        // Adding a car finishes the screen instead of opening the status screen, after the upload
        // completes.
        waitUntil(a::isFinishing);
        ExpressMycarBean.DataBean.CarsBean car = ApiModel.getInstance().getmycar((int) SPUtils.get(app(), "uid", 0),
                (String) SPUtils.get(app(), "token", ""), 1).toBlocking().first().getData().getCars().get(0);
        assertEquals("京B54321", car.getLicense_plate());
        // A newly added car starts in state 0 on the server.
        assertEquals(0, car.getState());
    }

    @Test
    public void vehicleUpdateShowsEachSavedPhotoInItsOwnSlot() {
        newDriver();
        // The update flow reads its cached vehicle bean from SPUtils under "specialbeanTwo", so
        // the cache is written before the screen starts.
        SPUtils.putBean(app(), "specialbeanTwo", new Gson().fromJson("{\"state\":2,\"licence_plate\":\"京A12345\","
                + "\"commercial_policy_photo\":\"" + backend.baseUrl() + "policy.jpg\"}", CertificationstatusBean.DataBean.CertifyTwoBean.class));
        DriverAuthNext2Aty a = start(DriverAuthNext2Aty.class, from(DriverAuthNext2Aty.class, "specialupdate"));
        assertEquals("京A12345", text(a, R.id.driver_auth_next_updatequ));
        // the saved policy photo is loaded into the policy slot; the slots with nothing saved keep their placeholder
        assertNull(a.findViewById(R.id.upload_image_sybxd).getBackground());
        assertEquals(R.mipmap.upload_image_jszgz, shadowOf(a.findViewById(R.id.upload_image_jszgz).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.upload_image_caryyz, shadowOf(a.findViewById(R.id.upload_image_caryyz).getBackground()).getCreatedFromResId());
    }

    // ---------------------------------------------------------------- 3. car-type picker

    @Test
    public void carTypePickerGoesFromBrandToModelToColour() {
        newDriver();
        // The controller is kept so the screen can be destroyed at the end and window cleanup
        // checked.
        ActivityController<SelectCartypeAty> screen = Robolectric.buildActivity(SelectCartypeAty.class).setup();
        SelectCartypeAty a = screen.get();
        final ListView brands = (ListView) a.findViewById(R.id.lv_cartype);
        // The brand list loads asynchronously; 8 is the number of rows the backend's brand data
        // yields, hot row included, and laid-out children are needed before tapping.
        waitUntil(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 8 && brands.getChildCount() > 0);
        RecyclerView models = (RecyclerView) a.findViewById(R.id.lv_carclassify);
        RecyclerView colours = (RecyclerView) a.findViewById(R.id.lv_carcolor);

        // a hot brand opens its models
        GridView hot = (GridView) brands.getChildAt(0).findViewById(R.id.recent_city);
        tapRow(hot, "奥迪");
        waitUntil(() -> models.getAdapter() != null && models.getAdapter().getItemCount() == 2 && hasText(models.getChildAt(0), "A6L"));

        // the letter bar jumps to the brands of a letter; a brand opens its models, a model its colours
        touchLetter(a.findViewById(R.id.lv_letter), 3, 28);
        assertEquals(position(brands, "别克"), brands.getFirstVisiblePosition());
        tapRow(brands, "别克");
        waitUntil(() -> models.getAdapter().getItemCount() == 2 && hasText(models.getChildAt(0), "君越"));
        // Tapping a second model must replace the colour list, 2 colours here, with that model's
        // colours.
        tapRow(models, "GL8");
        waitUntil(() -> colours.getAdapter().getItemCount() == 2);
        tapRow(models, "君越");
        waitUntil(() -> colours.getAdapter().getItemCount() == 3 && hasText(colours.getChildAt(2), "灰色"));
        // the second brand and the second model keep one divider (and one tap listener) each
        assertEquals(1, models.getItemDecorationCount());
        assertEquals(1, colours.getItemDecorationCount());
        // Choosing a colour ends the picker, with the full choice as its result.
        tapRow(colours, "黑色");

        assertTrue(a.isFinishing());
        assertEquals(2222, shadowOf(a).getResultCode());
        // The choice comes back as a Serializable under "bean", which chooseCar mirrors.
        ClassifyBean bean = (ClassifyBean) shadowOf(a).getResultIntent().getSerializableExtra("bean");
        assertEquals("别克 君越 黑色", bean.getBrandName() + " " + bean.getModelName() + " " + bean.getColorName());
        // the letter overlay leaves the window manager with the screen
        ShadowWindowManagerImpl windows = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        // The letter bar's overlay is a TextView added straight to the window manager while the
        // screen lives.
        assertTrue(windows.getViews().stream().anyMatch(v -> v instanceof TextView));
        screen.destroy();
        // Destroying the screen must remove that overlay; otherwise the window would outlive the
        // activity.
        assertFalse(windows.getViews().stream().anyMatch(v -> v instanceof TextView));
    }

    // ---------------------------------------------------------------- 4. status

    /** Opens the status screen as the main screen does after fetching the status. */
    private static ReauthenticationAty openStatus() {
        // Reads the latest server status on each call, so every reopen below reflects the backend
        // changes made just before it.
        CertificationstatusBean.DataBean data = status();
        // The status screen reads both steps from the SPUtils cache, not from the server.
        SPUtils.putBean(app(), "specialbeanOne", data.getCertify_one());
        SPUtils.putBean(app(), "specialbeanTwo", data.getCertify_two());
        return start(ReauthenticationAty.class, from(ReauthenticationAty.class, "specialdriverfragment"));
    }

    @Test
    public void statusScreenShowsPendingRejectedAndPassed() throws Exception {
        String phone = newDriver();
        int uid = (int) SPUtils.get(app(), "uid", 0);
        String token = (String) SPUtils.get(app(), "token", "");
        String[] photos = new String[5];
        // Five small temporary files hold the JPEG start and end markers around a few bytes,
        // enough to upload as photos.
        for (int i = 0; i < photos.length; i++) {
            File f = File.createTempFile("cert", ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
            }
            photos[i] = f.getPath();
        }
        // Step one is submitted directly through the API, without the form, and returns status
        // 200.
        assertEquals(200, ApiModel.getInstance().specialDrivinglicencecertify(uid, token, "王建军", idNumber("11010519820304001"),
                1262304000L, 0, 0, photos[0], photos[1], photos[2], photos[3], "北京市", "40", 1).toBlocking().first().getStatus());
        // Step two is submitted the same way, so the status screen starts with both steps pending.
        assertEquals(200, ApiModel.getInstance().Drivinglicensecertify(1, uid, token, "京C66666", "王建军", "大众 帕萨特 黑色", 1520438400L,
                "EA888", 0, photos[0], photos[1], photos[2], photos[3], photos[4], "2.0T", "LSVCC6A40JN654321").toBlocking().first().getStatus());

        ReauthenticationAty r = openStatus();
        assertEquals("认证正在审核中，请耐心等待！", text(r, R.id.tv_auth_title));
        assertEquals("王建军", text(r, R.id.driver_relaname));
        assertEquals("京C66666", text(r, R.id.license_plate_number));
        // A pending step shows the in-authentication badge on the licence status.
        assertEquals(R.mipmap.driver_in_authentication, shadowOf(r.findViewById(R.id.iv_licence_auth_status).getBackground()).getCreatedFromResId());

        // After the rejection, only the licence row offers an update link; the vehicle row's
        // update link stays hidden.
        backend.rejectCertification(phone, 1);
        r = openStatus();
        assertEquals("认证未通过，请尽快填写正确信息！", text(r, R.id.tv_auth_title));
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_licence_auth_update).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.tv_license_auth_update).getVisibility());
        drainStarted();
        // Tapping the licence row reopens step one in the specialupdate flow, with the cached name
        // filled in.
        tap(r, R.id.driving_licence_message);
        Intent again = nextStarted();
        assertEquals(DriverAuth2Aty.class.getName(), again.getComponent().getClassName());
        assertEquals("specialupdate", again.getStringExtra("from"));
        DriverAuth2Aty update = start(DriverAuth2Aty.class, again);
        assertEquals("王建军", text(update, R.id.driver_auth_relaname));

        backend.passCertification(phone);
        r = openStatus();
        assertEquals("认证已通过，请返回出车！", text(r, R.id.tv_auth_title));
        // Once passed, the vehicle status shows the passed badge.
        assertEquals(R.mipmap.driver_egis, shadowOf(r.findViewById(R.id.tv_license_auth_status).getBackground()).getCreatedFromResId());
        // Passing also updates the cached user bean.
        assertEquals(1, App.getUserBean().getTailored_taxi_certify_state().getTaxi_owner_certify());
    }

    // ---------------------------------------------------------------- 5. real name

    @Test
    public void realNameRefusesABadIdThenVerifiesAndShowsTheMaskedNumber() {
        newDriver();
        RelanameAuthAty a = start(RelanameAuthAty.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_unverified).getVisibility());
        String id = idNumber("44030519900815002");
        type(a, R.id.relaname_authentication_relaname, "李建华");
        // Only the first 17 characters are typed, so the ID check refuses the number before any
        // request is sent.
        type(a, R.id.relaname_authentication_cardid, id.substring(0, 17));
        tap(a, R.id.relaname_authentication_commit);
        assertEquals(a.getString(R.string.idcard_no_error), latestToast());
        type(a, R.id.relaname_authentication_cardid, id);
        tap(a, R.id.relaname_authentication_commit);
        // Verification completes through an API call, after which the screen finishes.
        waitUntil(a::isFinishing);
        assertEquals(1, App.getUserBean().getAutonym());

        // Reopening the screen after verification shows the verified layout.
        RelanameAuthAty again = start(RelanameAuthAty.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_verified).getVisibility());
        // The number is masked to its first 3 characters, 11 asterisks and its last 3 characters,
        // 18 in all: 440, then stars, then the last three of the ID.
        assertEquals("李建华 440***********" + id.substring(15), text(again, R.id.auth_information));
    }

    // ---------------------------------------------------------------- 6. older steps, fee screen

    @Test
    public void olderStepsAndFeeScreenOpenWithTheirForms() {
        newDriver();
        // The older steps use the driverfragment flow and show their own button labels.
        DriverAuthAty one = start(DriverAuthAty.class, from(DriverAuthAty.class, "driverfragment"));
        assertEquals("下一步", text(one, R.id.driver_auth_next));
        tap(one, R.id.nitial_accreditation_gender);
        pick(1);
        assertEquals("女", text(one, R.id.nitial_accreditation_gender));
        DriverAuthNextAty two = start(DriverAuthNextAty.class, from(DriverAuthNextAty.class, "driverfragment"));
        assertEquals("提交审核", text(two, R.id.driver_auth_commit));
        // The older vehicle step has an operation-certificate slot.
        assertNotNull(two.findViewById(R.id.peration_certificate));
        PayCertificationfeeActivity fee = start(PayCertificationfeeActivity.class);
        // The fee screen shows the fee in its price field.
        assertEquals("共100.0元", text(fee, R.id.tv_pay_price));
    }

    @Test
    public void olderIdStepUpdatesWithNothingCached() throws Exception {
        String phone = newDriver();
        File photo = File.createTempFile("cert", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        String p = photo.getPath(), id = idNumber("11010519820304001");
        assertEquals(200, ApiModel.getInstance().Drivinglicencecertify((int) SPUtils.get(app(), "uid", 0), (String) SPUtils.get(app(), "token", ""),
                "王建军", id, 1262304000L, 0, 0, p, p, p, p, "北京市", "40", 1).toBlocking().first().getStatus());
        // Logging in again returns the user with the certification id that the step-one submission
        // created.
        int certifyId = login(phone, Backend.NEW_DRIVER_PASSWORD).getUser().getExpress_certify_id();

        // The update flow starts with nothing cached under "beanOne", so the screen has no saved
        // record to prefill from.
        DriverAuthAty a = start(DriverAuthAty.class, from(DriverAuthAty.class, "update"));
        type(a, R.id.driver_auth_relaname, "王建国");
        type(a, R.id.driver_auth_driving_licence, id);
        tap(a, R.id.nitial_accreditation_date);
        pick(2010, 5, 20);
        // The older step's city and age are plain text fields, typed into instead of picked.
        type(a, R.id.nitial_accreditation_city, "北京市");
        type(a, R.id.nitial_accreditation_age, "40");
        tap(a, R.id.driver_auth_next);
        waitUntil(a::isFinishing);
        // On success the older step caches its record under "beanOne", with the new name.
        CertificationstatusBean.DataBean.CertifyOneBean saved = (CertificationstatusBean.DataBean.CertifyOneBean) SPUtils.getBean(app(), "beanOne");
        assertEquals("王建国", saved.getReal_name());
        // The certify id in the cache must be the one the server gave the earlier submission.
        assertEquals(certifyId, saved.getCertify_id());
    }
}
