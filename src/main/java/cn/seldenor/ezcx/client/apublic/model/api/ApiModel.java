/*
 * Turns typed call arguments into request bodies for ApiService and hands back the Retrofit
 * Observable of each call, from one shared instance. Plain calls fill an ArrayMap, usually
 * starting from user(), and send it as JSON through body(). Upload calls split a map of the same
 * kind into text parts with textParts() and image parts with addFile(). The face-check pair keeps
 * state on the instance: init() stores a context, initAccessTokenWithAkSk() stores the token it
 * receives with status 200, and policeVerify() sends that token, so a successful token call has to
 * come before the check. Those two subscribe on their own and report through an OnResultListener
 * instead of returning an Observable.
 */
package cn.seldenor.ezcx.client.apublic.model.api;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.seldenor.ezcx.client.apublic.base.BaseModel;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.faceUtils.AccessToken;
import cn.seldenor.ezcx.client.apublic.faceUtils.FaceException;
import cn.seldenor.ezcx.client.apublic.faceUtils.OnResultListener;
import cn.seldenor.ezcx.client.apublic.jiami.RequestJsonUtil;
import cn.seldenor.ezcx.client.apublic.model.entity.AcceptorderBean;
import cn.seldenor.ezcx.client.apublic.model.entity.AppointmentBean;
import cn.seldenor.ezcx.client.apublic.model.entity.AuthBean;
import cn.seldenor.ezcx.client.apublic.model.entity.AuthInfoBean;
import cn.seldenor.ezcx.client.apublic.model.entity.BankBean;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.BindAccountBean;
import cn.seldenor.ezcx.client.apublic.model.entity.CartypeBean;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ConfigBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ConfigEntity;
import cn.seldenor.ezcx.client.apublic.model.entity.ExpressMycarBean;
import cn.seldenor.ezcx.client.apublic.model.entity.HeatmapBean;
import cn.seldenor.ezcx.client.apublic.model.entity.LivenessVsIdcardResult;
import cn.seldenor.ezcx.client.apublic.model.entity.MessagessBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderLocationBean;
import cn.seldenor.ezcx.client.apublic.model.entity.RecommendBean;
import cn.seldenor.ezcx.client.apublic.model.entity.RelanameAuthBean;
import cn.seldenor.ezcx.client.apublic.model.entity.SlideshowBean;
import cn.seldenor.ezcx.client.apublic.model.entity.StrokeEntity;
import cn.seldenor.ezcx.client.apublic.model.entity.SystemconfigurationBean;
import cn.seldenor.ezcx.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UnderwayStrokeBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UnreadMsgCountBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UpdateInfoBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;

/**
 * Singleton access to ApiService. Each method packs its arguments into an ArrayMap under the keys
 * the server reads (sid/token always goes as "token"), and returns the Retrofit Observable.
 * Uploads send the text values as parts and each photo path that names an existing file as a file part.
 */
public class ApiModel extends BaseModel<ApiService, ApiModel> {
    /**
     * Private, so the only instance is the one getInstance() creates.
     */
    private ApiModel(){}

    /**
     * 双重检索
     */
    private static volatile ApiModel apiModel=null;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each creating one. Because the field is
     * volatile, a thread that reads it as non-null also sees a fully built object.
     */
    public static ApiModel getInstance(){
        if (apiModel==null){
            synchronized (ApiModel.class){
                if (apiModel==null){
                    apiModel=new ApiModel();
                }
            }
        }

        return apiModel;
    }

    @Override
    protected Class<ApiService> getServiceClass() {
        return ApiService.class;
    }

    /**
     * Seeds a map with the uid and token that most signed-in calls send; callers add their own
     * keys afterwards. The token is stored as given, so in an upload a null token leaves out the
     * token part.
     */
    private static ArrayMap<String, Object> user(int uid, String token) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("uid", uid);
        params.put("token", token);
        return params;
    }

    /**
     * Every JSON call goes through here, so the encoding and content type are set in
     * RequestJsonUtil alone.
     */
    private static RequestBody body(Map<String, Object> params) {
        return RequestJsonUtil.getRequestBody(params);
    }

    /**
     * Each non-null value becomes a text/plain part, keyed by its parameter name and written with
     * String.valueOf. For example uid 7 becomes "7", receive_date 1500000000000L becomes
     * "1500000000000" and lon 113.5 becomes "113.5". A null value is skipped, so that key is
     * missing from the request instead of being sent as "null". Parts follow ArrayMap iteration
     * order, not the order of the put calls.
     */
    private static Map<String, RequestBody> textParts(Map<String, Object> params) {
        Map<String, RequestBody> parts = new ArrayMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                parts.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain"), String.valueOf(entry.getValue())));
            }
        }
        return parts;
    }

    /**
     * Adds a part only when the path is non-null and names a regular file; a null path, a missing
     * file or a directory adds nothing, and the request is still sent without that image. The
     * part's file name is the last path segment, so "/sdcard/x/front.png" goes as "front.png", and
     * the type is always image/jpeg, whatever the extension.
     */
    private static void addFile(List<MultipartBody.Part> files, String key, String path) {
        if (path != null && new File(path).isFile()) {
            File file = new File(path);
            files.add(MultipartBody.Part.createFormData(key, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file)));
        }
    }

    //系统配置
    public Observable<ConfigBean> config() {
        // An empty map serializes to "{}", so parameterless endpoints still receive a JSON object
        // body.
        return getService().config(body(new ArrayMap<String, Object>()));
    }

    //长连接、redis 配置
    public Observable<ConfigEntity> getSystemConfig() {
        return getService().getSystemConfig(body(new ArrayMap<String, Object>()));
    }

    //检查更新
    public Observable<UpdateInfoBean> checkUpdateInfo(int platform, int app_type, int version_code) {
        // The ints are boxed into the map and come out as JSON numbers.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("platform", platform);
        params.put("app_type", app_type);
        params.put("version_code", version_code);
        return getService().checkUpdateInfo(body(params));
    }

    //引导图
    public Observable<SlideshowBean> slideshow() {
        return getService().slideshow(body(new ArrayMap<String, Object>()));
    }

    //推荐有奖
    public Observable<RecommendBean> recommend() {
        return getService().recommend(body(new ArrayMap<String, Object>()));
    }

    //计价规则静态页
    public Observable<BaseBean> valuationStatic(String file_name, String city_code) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("file_name", file_name);
        params.put("city_code", city_code);
        return getService().valuationStatic(body(params));
    }

    //获取验证码
    public Observable<BaseBean> ObtainCode(String mobile_phone, int type) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("mobile_phone", mobile_phone);
        params.put("type", type);
        return getService().obtainCode(body(params));
    }

    //密码登录
    public Observable<UserEntry> Login(String mobile_phone, String password, String lat, String lng, String device_id, String mac, String imsi, String imei) {
        // The lng argument is sent under the key "lon", and the three device identifiers go under
        // keys with a login_ prefix; lat and lng are passed on as strings, not numbers.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("mobile_phone", mobile_phone);
        params.put("password", password);
        params.put("lat", lat);
        params.put("lon", lng);
        params.put("device_id", device_id);
        params.put("login_mac", mac);
        params.put("login_imsi", imsi);
        params.put("login_imei", imei);
        return getService().login(body(params));
    }

    //验证码登录
    public Observable<UserEntry> phoneLogin(Map<String, Object> params) {
        // Sends the caller's map unchanged; no uid or token is added here, so the caller supplies
        // every key.
        return getService().phoneLogin(body(params));
    }

    //注册
    public Observable<UserEntry> Register(String mobile_phone, String password, String confirm_password, String verify_code, String device_id, String lat, String lon, String mac, String imsi, String imei) {
        // Uses the same "lon" and login_ keys as Login; password and confirm_password are both
        // sent, and nothing here compares them.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("mobile_phone", mobile_phone);
        params.put("password", password);
        params.put("confirm_password", confirm_password);
        params.put("verify_code", verify_code);
        params.put("device_id", device_id);
        params.put("lat", lat);
        params.put("lon", lon);
        params.put("login_mac", mac);
        params.put("login_imsi", imsi);
        params.put("login_imei", imei);
        return getService().register(body(params));
    }

    //找回密码
    public Observable<UserEntry> ForgetPassword(String mobile_phone, String verify_code, String new_password, String confirm_password) {
        // Needs no uid or token; the account is picked out by mobile_phone together with
        // verify_code.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("mobile_phone", mobile_phone);
        params.put("verify_code", verify_code);
        params.put("new_password", new_password);
        params.put("confirm_password", confirm_password);
        return getService().forgetPassword(body(params));
    }

    //给登录用户发验证码
    public Observable<BaseBean> sendverifycodebyuid(int uid, String token, String mobile, int type) {
        // Sends the number under "mobile", while ObtainCode uses "mobile_phone".
        ArrayMap<String, Object> params = user(uid, token);
        params.put("mobile", mobile);
        params.put("type", type);
        return getService().sendverifycodebyuid(body(params));
    }

    //修改登录密码
    public Observable<BaseBean> changeLoginPassword(int uid, String token, String verify_code, String password) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("verify_code", verify_code);
        params.put("password", password);
        return getService().changeLoginPassword(body(params));
    }

    //更换手机号
    public Observable<BaseBean> modifyPhoneNumber(int uid, String token, String mobile, String verify_code) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("mobile", mobile);
        params.put("verify_code", verify_code);
        return getService().modifyPhoneNumber(body(params));
    }

    //修改昵称、头像（avatar 为本地图片路径，可为空）
    public Observable<UserEntry> getUpdatepresonnal(int uid, String token, String nickname, String avatar) {
        // A multipart upload, not JSON. If avatar is null or not a file, only the uid, token and
        // nickname parts go out, and a null nickname drops that part as well.
        ArrayMap<String, Object> params = user(uid, token);
        params.put("nickname", nickname);
        List<MultipartBody.Part> files = new ArrayList<>();
        addFile(files, "avatar", avatar);
        return getService().updatePersonal(textParts(params), files);
    }

    //个人信息
    public Observable<UserEntry> getpersonalinformation(int uid, String token) {
        // The body holds just uid and token.
        return getService().getpersonalinformation(body(user(uid, token)));
    }

    //退出登录
    public Observable<BaseBean> signOut(int uid, String token) {
        return getService().signOut(body(user(uid, token)));
    }

    //意见反馈
    public Observable<BaseBean> feedback(int uid, String token, String note) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("note", note);
        return getService().feedback(body(params));
    }

    //实名认证
    public Observable<RelanameAuthBean> relaname(int uid, String token, String real_name, String identity_card) {
        // Sent as JSON, so this call carries no photos, unlike the licence uploads.
        ArrayMap<String, Object> params = user(uid, token);
        params.put("real_name", real_name);
        params.put("identity_card", identity_card);
        return getService().relaname(body(params));
    }

    //设置常用地址
    public Observable<BaseBean> setCommonAddress(int uid, String token, String address, double lon, double lat, String city, String city_code, String district, int address_code) {
        // lon and lat are doubles here, so they reach the JSON as numbers, unlike the string
        // coordinates in Login and Register; address_code is an int.
        ArrayMap<String, Object> params = user(uid, token);
        params.put("address", address);
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("city", city);
        params.put("city_code", city_code);
        params.put("district", district);
        params.put("address_code", address_code);
        return getService().setCommonAddress(body(params));
    }

    //申诉
    public Observable<BaseBean> appeal(int uid, String token, int user_id, int order_id, int is_driver, String label) {
        ArrayMap<String, Object> params = user(uid, token);
        // user_id is a separate value from the uid that user() already put in the map.
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        params.put("is_driver", is_driver);
        params.put("label", label);
        return getService().appeal(body(params));
    }

    //投诉
    public Observable<BaseBean> complain(int uid, String token, int user_id, int order_id, String text, int is_driver, String label) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        params.put("text", text);
        params.put("is_driver", is_driver);
        params.put("label", label);
        return getService().complain(body(params));
    }

    //联系客服
    public Observable<BaseBean> contact(int uid, String token, String text, String label, String email) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("text", text);
        params.put("label", label);
        params.put("email", email);
        return getService().contact(body(params));
    }

    //未读消息数
    public Observable<UnreadMsgCountBean> getUnreadMsgCount(int uid, String token) {
        return getService().getUnreadMsgCount(body(user(uid, token)));
    }

    //消息列表
    public Observable<MessagessBean> Message(int uid, String token, int by_no) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("by_no", by_no);
        return getService().message(body(params));
    }

    //读消息
    public Observable<BaseBean> readmessage(int uid, String token, int message_id) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("message_id", message_id);
        return getService().readmessage(body(params));
    }

    //删除消息
    public Observable<BaseBean> deleteMessage(int uid, String token, int message_id) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("message_id", message_id);
        return getService().deleteMessage(body(params));
    }

    //进行中的行程
    public Observable<UnderwayStrokeBean> getUnderwayStroke(int uid, String token) {
        return getService().getUnderwayStroke(body(user(uid, token)));
    }

    //出车、收车
    public Observable<AcceptorderBean> SpecialAccportorder(int uid, String token, int car_status, int service_type, String area_code) {
        ArrayMap<String, Object> params = user(uid, token);
        // The three ints and area_code are passed on unchanged; no values are checked here.
        params.put("car_status", car_status);
        params.put("service_type", service_type);
        params.put("area_code", area_code);
        return getService().specialAccportorder(body(params));
    }

    //已抢预约订单
    public Observable<AppointmentBean> appointment(int uid, String token, int count, int by_no) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("count", count);
        params.put("by_no", by_no);
        return getService().appointment(body(params));
    }

    //我的行程
    public Observable<StrokeEntity> getRoutelist(int uid, String token, int by_no) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("by_no", by_no);
        return getService().getRoutelist(body(params));
    }

    //热力图
    public Observable<HeatmapBean> getHeatmap(String city_code, int service_type) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("city_code", city_code);
        params.put("service_type", service_type);
        return getService().getHeatmap(body(params));
    }

    //派单位置列表
    public Observable<OrderLocationBean> getSendOrderLocation(int uid, String token) {
        return getService().getSendOrderLocation(body(user(uid, token)));
    }

    //添加派单位置
    public Observable<BaseBean> setSendOrderLocation(int uid, String token, String address, double lon, double lat) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("address", address);
        params.put("lon", lon);
        params.put("lat", lat);
        return getService().setSendOrderLocation(body(params));
    }

    //删除派单位置
    public Observable<BaseBean> deleteSendOrderLocation(int uid, String token, int id) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("id", id);
        return getService().deleteSendOrderLocation(body(params));
    }

    //接单模式
    public Observable<BaseBean> setCommit(int uid, String token, int order_type, int type, long start_time, long end_time) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("order_type", order_type);
        params.put("type", type);
        // start_time and end_time are longs passed on unconverted.
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        return getService().setCommit(body(params));
    }

    //专车认证状态
    public Observable<CertificationstatusBean> SpecialAuthstatus(int uid, String token) {
        return getService().specialAuthstatus(body(user(uid, token)));
    }

    /**
     * Shared by both driving-licence uploads, so they send the same text fields. age is a String
     * and gender an int, so they are written as, for example, "30" and "1" in their parts.
     */
    private static ArrayMap<String, Object> licenceParams(int uid, String token, String real_name, String driving_license_number, long receive_date, int is_modify, int certify_id, String city_name, String age, int gender) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("real_name", real_name);
        params.put("driving_license_number", driving_license_number);
        params.put("receive_date", receive_date);
        params.put("is_modify", is_modify);
        params.put("certify_id", certify_id);
        params.put("city_name", city_name);
        params.put("age", age);
        params.put("gender", gender);
        return params;
    }

    /**
     * Each of the four photos is optional on its own. If only identity_card_front names an
     * existing file, the list holds that one part and the other three keys are absent.
     */
    private static List<MultipartBody.Part> licenceFiles(String driving_license_photo, String driving_license_deputy, String identity_card_front, String identity_card_back) {
        List<MultipartBody.Part> files = new ArrayList<>();
        addFile(files, "driving_license_photo", driving_license_photo);
        addFile(files, "driving_license_deputy", driving_license_deputy);
        addFile(files, "identity_card_front", identity_card_front);
        addFile(files, "identity_card_back", identity_card_back);
        return files;
    }

    //驾驶证、身份证认证（快车）
    public Observable<AuthBean> Drivinglicencecertify(int uid, String token, String real_name, String driving_license_number, long receive_date, int is_modify, int certify_id,
                                                      String driving_license_photo, String driving_license_deputy, String identity_card_front, String identity_card_back,
                                                      String city_name, String age, int gender) {
        // Differs from specialDrivinglicencecertify only in the service method called; the parts
        // and files are built the same way.
        return getService().drivinglicencecertify(
                textParts(licenceParams(uid, token, real_name, driving_license_number, receive_date, is_modify, certify_id, city_name, age, gender)),
                licenceFiles(driving_license_photo, driving_license_deputy, identity_card_front, identity_card_back));
    }

    //驾驶证、身份证认证（专车）
    public Observable<AuthBean> specialDrivinglicencecertify(int uid, String token, String real_name, String driving_license_number, long receive_date, int is_modify, int certify_id,
                                                             String driving_license_photo, String driving_license_deputy, String identity_card_front, String identity_card_back,
                                                             String city_name, String age, int gender) {
        return getService().specialDrivinglicencecertify(
                textParts(licenceParams(uid, token, real_name, driving_license_number, receive_date, is_modify, certify_id, city_name, age, gender)),
                licenceFiles(driving_license_photo, driving_license_deputy, identity_card_front, identity_card_back));
    }

    /**
     * Common vehicle fields for both vehicle uploads; each caller then adds its own extra keys
     * before textParts runs.
     */
    private static ArrayMap<String, Object> vehicleParams(int uid, String token, String licence_plate, String owner_name, String vehicle_brand, long vehicle_registration_date,
                                                          String engine_number, String emissions, String vehicle_identification_number) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("licence_plate", licence_plate);
        params.put("owner_name", owner_name);
        params.put("vehicle_brand", vehicle_brand);
        params.put("vehicle_registration_date", vehicle_registration_date);
        params.put("engine_number", engine_number);
        params.put("emissions", emissions);
        params.put("vehicle_identification_number", vehicle_identification_number);
        return params;
    }

    /**
     * Five optional photo parts, each added only if its path names an existing file, so the list
     * can hold zero to five parts.
     */
    private static List<MultipartBody.Part> vehicleFiles(String driving_permit_photo, String commercial_policy_photo, String driver_qualification_certificate,
                                                         String vehicle_operating_license, String driving_permit_deputy_page) {
        List<MultipartBody.Part> files = new ArrayList<>();
        addFile(files, "driving_permit_photo", driving_permit_photo);
        addFile(files, "commercial_policy_photo", commercial_policy_photo);
        addFile(files, "driver_qualification_certificate", driver_qualification_certificate);
        addFile(files, "vehicle_operating_license", vehicle_operating_license);
        addFile(files, "driving_permit_deputy_page", driving_permit_deputy_page);
        return files;
    }

    //行驶证认证 type 0 快车 1 专车
    public Observable<AuthBean> Drivinglicensecertify(int type, int uid, String token, String licence_plate, String owner_name, String vehicle_brand, long vehicle_registration_date,
                                                      String engine_number, int certify_id, String driving_permit_photo, String commercial_policy_photo,
                                                      String driver_qualification_certificate, String vehicle_operating_license, String driving_permit_deputy_page,
                                                      String emissions, String vehicle_identification_number) {
        ArrayMap<String, Object> params = vehicleParams(uid, token, licence_plate, owner_name, vehicle_brand, vehicle_registration_date, engine_number, emissions, vehicle_identification_number);
        // type and certify_id are added after the shared fields and are sent only by this call,
        // not by Drivinglicensecertify2.
        params.put("type", type);
        params.put("certify_id", certify_id);
        return getService().drivinglicensecertify(textParts(params),
                vehicleFiles(driving_permit_photo, commercial_policy_photo, driver_qualification_certificate, vehicle_operating_license, driving_permit_deputy_page));
    }

    //新增车辆
    public Observable<AuthBean> Drivinglicensecertify2(int uid, String token, String licence_plate, String owner_name, String vehicle_brand, long vehicle_registration_date,
                                                       String engine_number, String city_code, String driving_permit_photo, String commercial_policy_photo,
                                                       String driver_qualification_certificate, String vehicle_operating_license, String driving_permit_deputy_page,
                                                       String emissions, String vehicle_identification_number) {
        ArrayMap<String, Object> params = vehicleParams(uid, token, licence_plate, owner_name, vehicle_brand, vehicle_registration_date, engine_number, emissions, vehicle_identification_number);
        // This call adds city_code in place of type and certify_id; the photos are the same five.
        params.put("city_code", city_code);
        return getService().drivinglicensecertify2(textParts(params),
                vehicleFiles(driving_permit_photo, commercial_policy_photo, driver_qualification_certificate, vehicle_operating_license, driving_permit_deputy_page));
    }

    //我的车辆
    public Observable<ExpressMycarBean> getmycar(int uid, String token, int by_no) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("by_no", by_no);
        // by_no is passed through as an int.
        return getService().getmycar(body(params));
    }

    //选择当前车辆
    public Observable<BaseBean> selsectmycar(int uid, String token, int car_id) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("car_id", car_id);
        return getService().selsectmycar(body(params));
    }

    //车辆品牌
    public Observable<CartypeBean> vehiclebrand(int uid, String token, int count) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("count", count);
        return getService().vehiclebrand(body(params));
    }

    //车型
    public Observable<CartypeBean> vehiclemodel(int uid, String token, int brand_id, String city_code) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("brand_id", brand_id);
        params.put("city_code", city_code);
        return getService().vehiclemodel(body(params));
    }

    //我的银行卡
    public Observable<BankBean> mycard(int uid, String token) {
        return getService().mycard(body(user(uid, token)));
    }

    //删除银行卡
    public Observable<BaseBean> deleteCard(int uid, String token, int card_id) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("card_id", card_id);
        return getService().deleteCard(body(params));
    }

    //绑定银行卡
    public Observable<BaseBean> bindbank(int uid, String token, String account_name, String bank_card, String bank_contacts, String verify_code, String mobile, String bank_name, String bank_address) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("account_name", account_name);
        params.put("bank_card", bank_card);
        params.put("bank_contacts", bank_contacts);
        params.put("verify_code", verify_code);
        params.put("mobile", mobile);
        params.put("bank_name", bank_name);
        params.put("bank_address", bank_address);
        return getService().bindbank(body(params));
    }

    //交易记录
    public Observable<TransactionRecordBean> gettransactionrecordlist(int uid, String token, int by_no, int status, String date) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("by_no", by_no);
        params.put("status", status);
        params.put("date", date);
        return getService().gettransactionrecordlist(body(params));
    }

    //系统时间（可否提现）
    public Observable<SystemconfigurationBean> getSystemTime(int uid, String token) {
        return getService().getSystemTime(body(user(uid, token)));
    }

    //提现到银行卡
    public Observable<BaseBean> withdraw(int uid, String token, double amount, String bank_card_id) {
        ArrayMap<String, Object> params = user(uid, token);
        // amount is a double, so 12.5 reaches the JSON as 12.5, while bank_card_id is sent as a
        // string.
        params.put("amount", amount);
        params.put("bank_card_id", bank_card_id);
        return getService().withdraw(body(params));
    }

    //提现到支付宝
    public Observable<BaseBean> withdrawAli(int uid, String token, double amount, String ali_userid) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("amount", amount);
        params.put("ali_userid", ali_userid);
        return getService().withdrawAli(body(params));
    }

    //提现到微信
    public Observable<BaseBean> withdrawWX(int uid, String token, double amount, String wx_openid) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("amount", amount);
        params.put("wx_openid", wx_openid);
        return getService().withdrawWX(body(params));
    }

    //支付宝授权参数
    public Observable<AuthInfoBean> getAuthInfo(int uid, String token) {
        return getService().getAuthInfo(body(user(uid, token)));
    }

    //绑定提现账号 type: ali | wx
    public Observable<BindAccountBean> bindAccount(int uid, String token, String type, String account, String auth_code) {
        ArrayMap<String, Object> params = user(uid, token);
        // type, account and auth_code are passed through as strings; nothing here checks the type
        // value.
        params.put("type", type);
        params.put("account", account);
        params.put("auth_code", auth_code);
        return getService().bindAccount(body(params));
    }

    //解绑提现账号 type: ali | wx
    public Observable<BaseBean> unbindAccount(int uid, String token, String type) {
        ArrayMap<String, Object> params = user(uid, token);
        params.put("type", type);
        return getService().unbindAccount(body(params));
    }

    /**
     * Null until init runs; the face calls pass it to SchedulerMapTransformer.
     */
    private Context context;
    /**
     * Null until a token call returns status 200; policeVerify reads it.
     */
    private String faceAccessToken;

    //人脸核身初始化
    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so the single long-lived
        // instance does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    //获取人脸核身 access token
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, String ak, String sk) {
        // ak and sk go in a JSON body; there is no return value, and the outcome reaches the
        // listener.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("ak", ak);
        params.put("sk", sk);
        getService().faceAccessToken(body(params))
                .compose(new SchedulerMapTransformer<AccessToken>(context))
                .subscribe(new FaceObserver<AccessToken>(listener) {
                    @Override
                    public void onNext(AccessToken accessToken) {
                        // The token is saved only for status 200 and before super.onNext runs, so
                        // it is already stored when listener.onResult fires and a policeVerify
                        // started from there can use it. A non-200 reply keeps whatever token was
                        // stored before.
                        if (accessToken.getStatus() == 200) {
                            faceAccessToken = accessToken.getAccessToken();
                        }
                        super.onNext(accessToken);
                    }
                });
    }

    //公安联网核查：身份证号、姓名与本人照片比对
    public void policeVerify(String name, String id_card_number, String imagePath, OnResultListener<LivenessVsIdcardResult> listener) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // If no token call has succeeded yet, this value is null and textParts leaves the
        // access_token part out.
        params.put("access_token", faceAccessToken);
        params.put("name", name);
        params.put("id_card_number", id_card_number);
        List<MultipartBody.Part> files = new ArrayList<>();
        // The image part is sent only if imagePath names an existing file; otherwise the request
        // goes out with the text parts alone.
        addFile(files, "image", imagePath);
        getService().policeVerify(textParts(params), files)
                .compose(new SchedulerMapTransformer<LivenessVsIdcardResult>(context))
                .subscribe(new FaceObserver<LivenessVsIdcardResult>(listener));
    }

    /**
     * 200 的回复交给 onResult，其余状态码作为 FaceException 交给 onError。
     */
    private static class FaceObserver<T extends BaseBean> implements Observer<T> {
        /**
         * Receives exactly one callback per reply: onResult or onError from onNext, or onError
         * from a transport failure.
         */
        private final OnResultListener<T> listener;

        FaceObserver(OnResultListener<T> listener) {
            this.listener = listener;
        }

        /**
         * Nothing to do here; every outcome has already reached the listener through onNext or
         * onError.
         */
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Failures with no server reply, such as network errors, use code -1 so they can be
            // told apart from status codes sent by the server.
            listener.onError(new FaceException(-1, e.getMessage()));
        }

        @Override
        public void onNext(T t) {
            // Only status 200 counts as success; a reply with status 401, for example, becomes
            // FaceException(401, error_desc) through onError.
            if (t.getStatus() == 200) {
                listener.onResult(t);
            } else {
                listener.onError(new FaceException(t.getStatus(), t.getError_desc()));
            }
        }
    }
}
