/*
 * Backs the address-picking screen in two ways: an AMap keyword search for places, and server
 * calls that save a chosen place. The search method builds a query, remembers it and starts an
 * asynchronous search. The results come back in onPoiSearched, which passes them to the view only
 * if they answer the latest remembered query. The setCommonAddress and setSendOrderLocation
 * methods send a chosen PoiItem to ApiModel. Each one reports back through an RxJava Observer.
 */
package cn.seldenor.ezcx.client.apublic.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.ui.SelectAddressActivity;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

import rx.Observer;

public class SelectAddressPresenter extends BasePresenter<SelectAddressActivity> implements PoiSearch.OnPoiSearchListener{
    /**
     * This holds the most recent query. onPoiSearched uses it to drop results that belong to a
     * search started earlier.
     */
    private PoiSearch.Query mQuery;

    public void search(String city, String keyWord) {
        // The category argument is an empty string, so only the keyword and city narrow the
        // search. City limiting keeps the results inside that city. A page holds up to 30 items,
        // and the page index is set to 0.
        mQuery = new PoiSearch.Query(keyWord, "", city);
        mQuery.setCityLimit(true);
        mQuery.setPageSize(30);
        mQuery.setPageNum(0);
        // Each call builds a new PoiSearch with this presenter as the listener. A search started
        // earlier can still answer later, and the mQuery check filters that answer out.
        PoiSearch poiSearch = new PoiSearch(mView, mQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Loading is hidden first, on every callback, before any result code is checked. A code
        // other than success shows nothing more.
        mView.hideLoading();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {  // 搜索poi的结果
                // If the result's query does not equal mQuery, a newer search has replaced it, and
                // the result is ignored without a message.
                if (result.getQuery().equals(mQuery)) {  // 是否是同一条
                    List<PoiItem> poiItems = result.getPois();    // 取得搜索到的poiItems有那些
                    mView.setData(poiItems);
                }
            } else {
                // This message ("no results found") appears only when the search succeeded but the
                // result or its query is null.
                ToastSingleUtil.showShort(mView,"未搜索到结果");
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * poiItem must have a LatLonPoint, because its longitude and latitude are read directly. The
     * code argument is sent to the server and also handed back to the view on success.
     */
    public void setCommonAddress(final PoiItem poiItem, final int code) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .setCommonAddress(
                        (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(),"token",""),
                        poiItem.getTitle(),
                        poiItem.getLatLonPoint().getLongitude(),
                        poiItem.getLatLonPoint().getLatitude(),
                        poiItem.getCityName(),
                        poiItem.getCityCode(),
                        poiItem.getAdName(),
                        code)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only status 200 calls onSetCommonAddressSuccess, with the same poiItem
                        // and code. onSucceed follows when the stream completes.
                        if (baseBean.getStatus() == 200) {
                            mView.onSetCommonAddressSuccess(poiItem, code);
                        }
                    }
                }));
    }

    /**
     * Only the place's title and its coordinates are sent, longitude first and then latitude. City
     * and area details are not sent.
     */
    public void setSendOrderLocation(final PoiItem poiItem) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .setSendOrderLocation(
                        (Integer) SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String)SPUtils.get(mView.getApplicationContext(),"token",""),
                        poiItem.getTitle(),
                        poiItem.getLatLonPoint().getLongitude(),
                        poiItem.getLatLonPoint().getLatitude())
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Status 200 calls onSetSendAddressSuccess. onCompleted then calls
                        // onSucceed whatever the status was, and a failed request calls only
                        // onError.
                        if (baseBean.getStatus() == 200) {
                            mView.onSetSendAddressSuccess();
                        }
                    }
                }));
    }
}
