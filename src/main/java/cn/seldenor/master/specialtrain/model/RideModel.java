package cn.seldenor.master.specialtrain.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.seldenor.ezcx.client.apublic.base.BaseModel;
import cn.seldenor.ezcx.client.apublic.jiami.RequestJsonUtil;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.GatheringBean;
import cn.seldenor.ezcx.client.apublic.model.entity.SendOrderBean;
import cn.seldenor.master.specialtrain.bean.GrabOrderBean;
import cn.seldenor.master.specialtrain.bean.PeiceDetailedBean;
import cn.seldenor.master.specialtrain.bean.SpecialListBean;
import cn.seldenor.master.specialtrain.bean.SpecialPassengerListBean;

import rx.Observable;

/**
 * Singleton access to RideService. Each method packs its arguments into an ArrayMap, turns it into
 * a body with RequestJsonUtil.getRequestBody and returns the Retrofit Observable unchanged.
 */
public class RideModel extends BaseModel<RideService, RideModel> {
    private RideModel(){}

    /**
     * 双重检索
     */
    private static volatile RideModel rideModel=null;
    /**
     * The field is volatile so another thread cannot see a half-built instance. The check outside
     * the lock skips locking once the instance exists, and the check inside stops two threads from
     * each creating one.
     */
    public static RideModel getInstance(){
        if (rideModel==null){
            synchronized (RideModel.class){
                if (rideModel==null){
                    rideModel=new RideModel();
                }
            }
        }

        return rideModel;
    }

    @Override
    protected Class<RideService> getServiceClass() {
        return RideService.class;
    }

    /**
     * 获取特派车订单列表
     * @param uid
     * @param sid
     * @param lat
     * @param lon
     * @param by_no
     * @param count
     * @param area_code
     * @return
     */
    public Observable<SpecialListBean> getSpecialList(int uid, String sid, String lat, String lon, int by_no, int count, String area_code) {
        // The map keys are the names the server expects. sid is sent under the key "token", as in
        // every request here.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("uid", uid);
        params.put("token", sid);
        params.put("lat", lat);
        params.put("lon", lon);
        params.put("by_no", by_no);
        params.put("count", count);
        params.put("area_code", area_code);
        return getService().getSpecialList(RequestJsonUtil.getRequestBody(params));
    }


    /**
     * 特派车订单创建
     * @param uid
     * @param token
     * @param type
     * @param lat
     * @param lon
     * @param start_time
     * @param end_time
     * @return
     */
    public Observable<SendOrderBean> sendSpecialOrdersTwo(int uid, String token,int  type,String lat,String lon,long start_time,long end_time) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("type", type);
        params.put("lat", lat);
        params.put("lon", lon);
        // start_time and end_time are sent only when type is not 1. For type 1 the values passed
        // in are ignored, so any number will do.
        if (type!=1){
            params.put("start_time",start_time);
            params.put("end_time",end_time);
        }
        return getService().sendSpecialOrdersTwo(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 特派车抢单
     * @param uid
     * @param sid
     * @param orderId
     * @param mobileMAC
     * @param imsi
     * @param imei
     * @param address
     * @param lat
     * @param lon
     * @param area_code
     * @return
     */
    public Observable<GrabOrderBean> specialgrabOrder(int uid, String sid, int orderId, String mobileMAC, String imsi, String imei, String address, String lat ,String lon, String area_code){
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("uid", uid);
        params.put("token", sid);
        params.put("order_id", orderId);
        // The platform is always sent as the fixed string "android".
        params.put("platform", "android");
        params.put("address",address);
        params.put("lat",lat);
        params.put("lon",lon);
        params.put("area_code",area_code);
        return getService().specialgrabOrder(RequestJsonUtil.getRequestBody(params));
    }

    //结算
    public Observable<GatheringBean> setspecialGathering(int uid, String token,
                                                     int orderId, double tollFee, double luqiaoFee, double parkingFee) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id",orderId);
        // The fees go out as doubles under the same keys that PeiceDetailedBean.DataBean reads
        // back as strings.
        params.put("toll_fee",tollFee);
        params.put("luqiao_fee",luqiaoFee);
        params.put("parking_fee",parkingFee);
        return getService().setSpecialGathering(RequestJsonUtil.getRequestBody(params));
    }

    //评价
    public Observable<BaseBean> setEvaluate(int uid, String token, int orderId, int is_driver, int rank, String content, String label) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", orderId);
        params.put("is_driver", is_driver);
        params.put("rank", rank);
        // TextUtils.isEmpty is true for both null and "", so in either case the key is left out
        // entirely rather than sent empty.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        // 标签
        if (!TextUtils.isEmpty(label)) {
            // Label follows the same rule: it is left out when null or empty.
            params.put("label", label);
        }
        return getService().setEvaluate(RequestJsonUtil.getRequestBody(params));
    }

    /**
     *获取特派车计价明细
     * @param uid
     * @param token
     * @param orderId
     * @return
     */
    public Observable<PeiceDetailedBean> getspecialPricedetailed(int uid,String token,int orderId) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", orderId);
        return getService().specialpricedetailed(RequestJsonUtil.getRequestBody(params));
    }



    //取消订单
    public Observable<BaseBean> getspecialCancelorder(int uid, String token, int order_id, int is_driver, String note, String area_code) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", order_id);
        params.put("is_driver", is_driver);
        params.put("area_code", area_code);
        // note is dropped when null or empty, while area_code is always sent even if null.
        if (!TextUtils.isEmpty(note)) {
            params.put("note", note);
        }
        return getService().specialcancelorder(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 到达目的地
     * @param uid
     * @param sid
     * @param locationLat
     * @param locationLng
     * @param orderId
     * @param address
     * @param areaCode
     * @return
     */
    public Observable<BaseBean> arriveSpecialDestinationLocation(int uid, String sid, double locationLat, double locationLng, int orderId, String address, String areaCode) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("uid", uid);//int	司机ID	无
        params.put("token", sid);//string	验证码	无
        // Coordinates are passed as doubles here, whereas getSpecialList passes them as strings.
        params.put("lat", locationLat);//string	司机现在地址纬度	无
        params.put("lon", locationLng);//string	司机现在地址经度	无
        params.put("order_id", orderId);//int	订单ID	无
        params.put("address", address);//string	转换后地址	无
        params.put("area_code", areaCode);//string	城市区号	无
        return getService().specialarriveDestinationLocation(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 司机到达上车点
     * @param uid
     * @param sid
     * @param orderId
     * @param lat
     * @param lng
     * @param area_code
     * @return
     */
    public Observable<BaseBean> arriveSpecialPassengerLocation(int uid, String sid, int orderId, double lat, double lng, String area_code) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("uid", uid);//	int	司机ID	无
        params.put("token", sid);//	string	验证码	无
        params.put("order_id", orderId);//	int	订单ID	无
        // Coordinates are doubles here too, unlike the string coordinates of getSpecialList and
        // sendSpecialOrdersTwo.
        params.put("lat", lat);//	string	司机现在地址纬度	无
        params.put("lon", lng);//	string	司机现在地址经度	无
        params.put("area_code", area_code);//	string	城市区号	无

        return getService().specialDriverarrivePassengerLocation(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 确认上车
     * @param uid
     * @param sid
     * @param orderId
     * @param lat
     * @param lng
     * @param address
     * @param areaCode
     * @return
     */
    public Observable<BaseBean> notarizeArrive(int uid, String sid, int orderId, double lat, double lng, String address, String areaCode) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("uid", uid);//int	司机ID	无
        params.put("token", sid);//string	验证码	无
        params.put("order_id", orderId);//int	订单ID	无
        params.put("address", address);//string	转换后地址	无
        params.put("lat", lat);//string	司机现在地址纬度	无
        params.put("lon", lng);//string	司机现在地址经度	无
        params.put("area_code",areaCode);
        return getService().notarizeArrive(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 获取订单站点
     * @param uid
     * @param sid
     * @param stroke_id
     * @return
     */
    public Observable<SpecialPassengerListBean> getSpecialPassengerList(int uid, String sid, int stroke_id) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("uid", uid);
        params.put("token", sid);
        // The list is looked up by stroke_id, not by order id.
        params.put("stroke_id", stroke_id);
        return getService().getSpecialPassengerList(RequestJsonUtil.getRequestBody(params));
    }
}
