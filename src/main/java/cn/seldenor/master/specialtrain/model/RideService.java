/*
 * Declares the ride endpoints as Retrofit POST calls for Retrofit to implement. RideModel names
 * this interface in getServiceClass and builds each RequestBody from an ArrayMap through
 * RequestJsonUtil.getRequestBody. Every method returns an RxJava 1 Observable of the matching
 * response bean.
 */
package cn.seldenor.master.specialtrain.model;

import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.GatheringBean;
import cn.seldenor.ezcx.client.apublic.model.entity.SendOrderBean;
import cn.seldenor.master.specialtrain.bean.GrabOrderBean;
import cn.seldenor.master.specialtrain.bean.PeiceDetailedBean;
import cn.seldenor.master.specialtrain.bean.SpecialListBean;
import cn.seldenor.master.specialtrain.bean.SpecialPassengerListBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Each path is relative to the Retrofit base URL, and all but two sit under tailoredTaxi:
 * evaluation posts to comments/ordercomments and order creation to express/sendOrdersTwo. With
 * Retrofit's RxJava adapter the request is sent on subscription, so an Observable nobody
 * subscribes to sends nothing.
 */
public interface RideService {

    //抢单
    @POST("tailoredTaxi/competitionOrder")
    Observable<GrabOrderBean> specialgrabOrder(@Body RequestBody requestBody);

    // 结算
    @POST("tailoredTaxi/gathering")
    Observable<GatheringBean> setSpecialGathering(@Body RequestBody requestBody);

    //评价
    @POST("comments/ordercomments")
    Observable<BaseBean> setEvaluate(@Body RequestBody requestBody);

    //特派车计价明细
    @POST("tailoredTaxi/priceDetailTwo")
    Observable<PeiceDetailedBean> specialpricedetailed(@Body RequestBody requestBody);


    //特派车订单列表
    @POST("tailoredTaxi/nearbyOrder")
    Observable<SpecialListBean> getSpecialList(@Body RequestBody requestBody);


    //取消订单
    @POST("tailoredTaxi/cancelOrderTwo")
    Observable<BaseBean> specialcancelorder(@Body RequestBody requestBody);

    // 创建特拍车订单
    @POST("express/sendOrdersTwo")
    Observable<SendOrderBean> sendSpecialOrdersTwo(@Body RequestBody body);

    // 司机达到目的地
    @POST("tailoredTaxi/arriveDestination")
    Observable<BaseBean> specialarriveDestinationLocation(@Body RequestBody body);

    // 司机到达乘客地点
    @POST("tailoredTaxi/arriveOrigin")
    Observable<BaseBean> specialDriverarrivePassengerLocation(@Body RequestBody body);

    // 乘客上車
    @POST("tailoredTaxi/passengerGetOn")
    Observable<BaseBean> notarizeArrive(@Body RequestBody body);

    // 司机查询订单乘客列表
    @POST("tailoredTaxi/strokeDetails")
    Observable<SpecialPassengerListBean> getSpecialPassengerList(@Body RequestBody body);
}
