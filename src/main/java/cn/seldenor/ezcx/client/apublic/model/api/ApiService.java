package cn.seldenor.ezcx.client.apublic.model.api;

import java.util.List;
import java.util.Map;

import cn.seldenor.ezcx.client.apublic.faceUtils.AccessToken;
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

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * 公共接口。JSON 请求体由 ApiModel 组装（键名见各方法），上传接口为 multipart：
 * 文本参数在 PartMap 里，图片为文件 part（本地文件不存在时不发送）。
 * 除注明外，请求都带 uid 和 token。
 */
public interface ApiService {

    /** 无参数（空 JSON 对象），无 uid/token */
    @POST("system/config")
    Observable<ConfigBean> config(@Body RequestBody body);

    /** 无参数，无 uid/token */
    @POST("system/systemConfig")
    Observable<ConfigEntity> getSystemConfig(@Body RequestBody body);

    /** platform, app_type, version_code；无 uid/token */
    @POST("system/checkUpdate")
    Observable<UpdateInfoBean> checkUpdateInfo(@Body RequestBody body);

    /** 无参数，无 uid/token */
    @POST("content/slideshow")
    Observable<SlideshowBean> slideshow(@Body RequestBody body);

    /** 无参数，无 uid/token */
    @POST("content/recommend")
    Observable<RecommendBean> recommend(@Body RequestBody body);

    /** file_name, city_code；无 uid/token。117 = 该城市没有专属页面 */
    @POST("content/valuationStatic")
    Observable<BaseBean> valuationStatic(@Body RequestBody body);

    /** mobile_phone, type（1 注册 3 找回密码 4 绑卡 5 验证码登录）；无 uid/token */
    @POST("user/obtainCode")
    Observable<BaseBean> obtainCode(@Body RequestBody body);

    /** mobile_phone, password, lat, lon, device_id, login_mac, login_imsi, login_imei；无 uid/token */
    @POST("user/login")
    Observable<UserEntry> login(@Body RequestBody body);

    /** mobile_phone, verify_code, [lat, lon], platform, device_id, is_driver, login_mac, login_imsi, login_imei, hardwarestring；无 uid/token */
    @POST("user/phoneLogin")
    Observable<UserEntry> phoneLogin(@Body RequestBody body);

    /** mobile_phone, password, confirm_password, verify_code, device_id, lat, lon, login_mac, login_imsi, login_imei；无 uid/token */
    @POST("user/register")
    Observable<UserEntry> register(@Body RequestBody body);

    /** mobile_phone, verify_code, new_password, confirm_password；无 uid/token */
    @POST("user/forgetPassword")
    Observable<UserEntry> forgetPassword(@Body RequestBody body);

    /** mobile, type（2 改密码 6 换手机号） */
    @POST("user/sendVerifyCodeByUid")
    Observable<BaseBean> sendverifycodebyuid(@Body RequestBody body);

    /** verify_code, password */
    @POST("user/changeLoginPassword")
    Observable<BaseBean> changeLoginPassword(@Body RequestBody body);

    /** mobile, verify_code */
    @POST("user/modifyPhone")
    Observable<BaseBean> modifyPhoneNumber(@Body RequestBody body);

    /** 文本 uid, token, nickname；文件 avatar */
    @Multipart
    @POST("user/updatePersonal")
    Observable<UserEntry> updatePersonal(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);

    @POST("user/personalInformation")
    Observable<UserEntry> getpersonalinformation(@Body RequestBody body);

    @POST("user/signOut")
    Observable<BaseBean> signOut(@Body RequestBody body);

    /** note */
    @POST("user/feedback")
    Observable<BaseBean> feedback(@Body RequestBody body);

    /** real_name, identity_card */
    @POST("user/realnameAuth")
    Observable<RelanameAuthBean> relaname(@Body RequestBody body);

    /** address, lon, lat, city, city_code, district, address_code（0 家 1 公司） */
    @POST("user/commonAddress")
    Observable<BaseBean> setCommonAddress(@Body RequestBody body);

    /** user_id, order_id, is_driver, label */
    @POST("comments/appeal")
    Observable<BaseBean> appeal(@Body RequestBody body);

    /** user_id, order_id, text, is_driver, label */
    @POST("comments/complain")
    Observable<BaseBean> complain(@Body RequestBody body);

    /** text, label, email */
    @POST("comments/contact")
    Observable<BaseBean> contact(@Body RequestBody body);

    @POST("message/unreadCount")
    Observable<UnreadMsgCountBean> getUnreadMsgCount(@Body RequestBody body);

    /** by_no */
    @POST("message/list")
    Observable<MessagessBean> message(@Body RequestBody body);

    /** message_id。26 = 消息不存在 */
    @POST("message/read")
    Observable<BaseBean> readmessage(@Body RequestBody body);

    /** message_id */
    @POST("message/delete")
    Observable<BaseBean> deleteMessage(@Body RequestBody body);

    @POST("driver/underwayStroke")
    Observable<UnderwayStrokeBean> getUnderwayStroke(@Body RequestBody body);

    /** car_status（1 出车 0 收车）, service_type, area_code */
    @POST("driver/acceptOrder")
    Observable<AcceptorderBean> specialAccportorder(@Body RequestBody body);

    /** count, by_no */
    @POST("driver/appointment")
    Observable<AppointmentBean> appointment(@Body RequestBody body);

    /** by_no */
    @POST("driver/strokeList")
    Observable<StrokeEntity> getRoutelist(@Body RequestBody body);

    /** city_code, service_type；无 uid/token */
    @POST("driver/heatmap")
    Observable<HeatmapBean> getHeatmap(@Body RequestBody body);

    @POST("driver/sendOrderLocation")
    Observable<OrderLocationBean> getSendOrderLocation(@Body RequestBody body);

    /** address, lon, lat */
    @POST("driver/addSendOrderLocation")
    Observable<BaseBean> setSendOrderLocation(@Body RequestBody body);

    /** id */
    @POST("driver/deleteSendOrderLocation")
    Observable<BaseBean> deleteSendOrderLocation(@Body RequestBody body);

    /** order_type（1 派单 0 抢单）, type（1 实时 2 预约 3 全部）, start_time, end_time（秒） */
    @POST("driver/orderMode")
    Observable<BaseBean> setCommit(@Body RequestBody body);

    @POST("tailoredTaxi/certifyStatus")
    Observable<CertificationstatusBean> specialAuthstatus(@Body RequestBody body);

    /**
     * 文本 uid, token, real_name, driving_license_number, receive_date, is_modify, certify_id, city_name, age, gender；
     * 文件 driving_license_photo, driving_license_deputy, identity_card_front, identity_card_back
     */
    @Multipart
    @POST("driver/licenceCertify")
    Observable<AuthBean> drivinglicencecertify(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);

    /** 同 driver/licenceCertify（专车） */
    @Multipart
    @POST("tailoredTaxi/licenceCertify")
    Observable<AuthBean> specialDrivinglicencecertify(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);

    /**
     * 文本 type（0 快车 1 专车）, uid, token, licence_plate, owner_name, vehicle_brand, vehicle_registration_date, engine_number,
     * certify_id, emissions, vehicle_identification_number；
     * 文件 driving_permit_photo, commercial_policy_photo, driver_qualification_certificate, vehicle_operating_license, driving_permit_deputy_page
     */
    @Multipart
    @POST("driver/vehicleCertify")
    Observable<AuthBean> drivinglicensecertify(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);

    /** 同 driver/vehicleCertify，但无 type 和 certify_id，多 city_code（新增车辆） */
    @Multipart
    @POST("car/addCar")
    Observable<AuthBean> drivinglicensecertify2(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);

    /** by_no */
    @POST("car/myCars")
    Observable<ExpressMycarBean> getmycar(@Body RequestBody body);

    /** car_id */
    @POST("car/selectCar")
    Observable<BaseBean> selsectmycar(@Body RequestBody body);

    /** count */
    @POST("car/brands")
    Observable<CartypeBean> vehiclebrand(@Body RequestBody body);

    /** brand_id, city_code */
    @POST("car/models")
    Observable<CartypeBean> vehiclemodel(@Body RequestBody body);

    @POST("wallet/myCards")
    Observable<BankBean> mycard(@Body RequestBody body);

    /** card_id */
    @POST("wallet/deleteCard")
    Observable<BaseBean> deleteCard(@Body RequestBody body);

    /** account_name, bank_card, bank_contacts, verify_code, mobile, bank_name, bank_address */
    @POST("wallet/bindCard")
    Observable<BaseBean> bindbank(@Body RequestBody body);

    /** by_no, status, date（yyyy-MM） */
    @POST("wallet/transactionRecords")
    Observable<TransactionRecordBean> gettransactionrecordlist(@Body RequestBody body);

    @POST("wallet/systemTime")
    Observable<SystemconfigurationBean> getSystemTime(@Body RequestBody body);

    /** amount, bank_card_id */
    @POST("wallet/withdraw")
    Observable<BaseBean> withdraw(@Body RequestBody body);

    /** amount, ali_userid */
    @POST("wallet/withdrawAli")
    Observable<BaseBean> withdrawAli(@Body RequestBody body);

    /** amount, wx_openid */
    @POST("wallet/withdrawWx")
    Observable<BaseBean> withdrawWX(@Body RequestBody body);

    @POST("wallet/alipayAuthInfo")
    Observable<AuthInfoBean> getAuthInfo(@Body RequestBody body);

    /** type（ali | wx）, account, auth_code */
    @POST("wallet/bindAccount")
    Observable<BindAccountBean> bindAccount(@Body RequestBody body);

    /** type（ali | wx） */
    @POST("wallet/unbindAccount")
    Observable<BaseBean> unbindAccount(@Body RequestBody body);

    /** ak, sk；无 uid/token。回复 {status, error_desc, access_token} */
    @POST("face/accessToken")
    Observable<AccessToken> faceAccessToken(@Body RequestBody body);

    /** 文本 access_token, name, id_card_number；文件 image；无 uid/token。回复 {status, error_desc, score} */
    @Multipart
    @POST("face/policeVerify")
    Observable<LivenessVsIdcardResult> policeVerify(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);
}
