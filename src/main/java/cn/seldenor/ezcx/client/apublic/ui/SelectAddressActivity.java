/*
 * Address search screen whose behaviour depends on a mode extra. Modes 1 and 2 pick a place to
 * return to the caller, and mode 2 opens the city picker first. Modes 3 and 4 save a home or
 * company address, and mode 5 sets an order-sending location. Text changes and city changes both
 * call the presenter's search, and the results are handed to setData. Tapping a result either
 * returns city, district, address and coordinates under the RESULT_ constants or hands the item to
 * the presenter. The presenter then reports back through onSetCommonAddressSuccess or
 * onSetSendAddressSuccess. Saved home and company addresses are read from and written back to the
 * stored user bean.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.adapter.SearchAddressAdapter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.ezcx.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.ezcx.client.apublic.model.entity.CommonAddressBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.presenter.SelectAddressPresenter;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtil;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.activity.SelectCityActivity;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity<SelectAddressActivity, SelectAddressPresenter> implements View.OnClickListener {

    private static final String PARAM_MODE = "mode";
    private static final String PARAM_CITY = "city";
    public static final int RESULT_SELECTED = 1001;
    public static final String RESULT_ADDRESS = "address";
    public static final String RESULT_CITY = "city";
    public static final String RESULT_CITYCODE = "cityCode";
    public static final String RESULT_DISTRICT = "district";
    public static final String RESULT_LNG = "lng";
    public static final String RESULT_LAT = "lat";
    public static final String RESULT_COMMONADDRESS="commonAddress";
    public static final int RESULT_SENDADDRESS=2002;
    private EditText mEtSearch;
    private TextView mTvCancel;
    private RecyclerView mRvSearch;
    private TextView mTvCity;
    private TextView mTvHome;
    private TextView mTvCompany;

    private List<PoiItem> mDataList;
    private SearchAddressAdapter mAdapter;
    private int mMode;
    private String mCity;
    /**
     * Holds the last text that was searched. It starts as null, so the first text change always
     * triggers a search.
     */
    private String mTempSearch;
    private List<CommonAddressBean> mCommonAddress;
    private UserEntry.DataBean.UserBean mUserBean;
    /**
     * Set to 1 for modes 1 and 2 and to 2 for modes 3 to 5; any other mode leaves it at 0. It
     * decides whether the common-address row is shown and what happens after an address is saved.
     */
    private int mFlag;

    private boolean haveBeenSettedHomeAddress;
    private boolean haveBeenSettedCompanyAddress;
    private LinearLayout mLlHomeCompanyAddress;
    private String mLocationCity;//当前定位的城市，不是当前显示的城市

    /**
     * context must be an Activity, or the cast throws ClassCastException.
     */
    public static void actionStart(Context context,  int mode, String city, int requestCode) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra(PARAM_MODE, mode);
        intent.putExtra(PARAM_CITY, city);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected SelectAddressPresenter initPresenter() {
        return new SelectAddressPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void initView() {
        mTvCity = findViewById(R.id.tv_city);
        mEtSearch = findViewById(R.id.et_search);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvHome = findViewById(R.id.tv_home);
        mTvCompany = findViewById(R.id.tv_company);
        mRvSearch = findViewById(R.id.rv_search);
        mLlHomeCompanyAddress = findViewById(R.id.ll_home_company_address);
        mTvCity.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvHome.setOnClickListener(this);
        mTvCompany.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        setResult(RESULT_OK);
        mDataList = new ArrayList<>();
        mCity = getIntent().getExtras().getString(PARAM_CITY);
        mMode = getIntent().getExtras().getInt(PARAM_MODE);
        mLocationCity = (String) SPUtils.get(getApplicationContext(), "city", "");
        // In mode 2 the city picker opens on top with request code 1, and onActivityResult then
        // swaps the city and searches again.
        if (mMode==1||mMode==2) {
            mFlag=1;//标志从哪个界面过来的
            if (mMode==2) {//先选择城市
                SelectCityActivity.actionStart(this,mLocationCity,1);
            }
        } else if(mMode==3||mMode==4||mMode==5){
            mLlHomeCompanyAddress.setVisibility(View.GONE);//隐藏常用地址
            mFlag=2;
        }
        mTvCity.setText(mCity);
        updateCommonAddress();
        showLoading();
        // The first search runs at once with an empty keyword, which searches for the city name
        // itself.
        search();
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because repeated callbacks with the same text are skipped, each distinct edit
                // triggers exactly one search.
                if (!s.toString().equals(mTempSearch)) {
                    mTempSearch = s.toString();
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows or hides the row by mFlag and loads the user bean from storage only on the first call.
     * Each entry with address_code 0 fills the home label; every other code fills the company
     * label, and a later entry overwrites an earlier one. The two flags are only ever set to true
     * here, never cleared.
     */
    private void updateCommonAddress() {
        mLlHomeCompanyAddress.setVisibility(mFlag == 2 ? View.GONE : View.VISIBLE);
        if (mUserBean==null){
            mUserBean= (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        }
        mCommonAddress = mUserBean.getCommon_address();
        if (mCommonAddress != null && mCommonAddress.size() > 0) {
            for (CommonAddressBean commonAddressBean : mCommonAddress) {
                if (commonAddressBean.getAddress_code() == 0) {
                    haveBeenSettedHomeAddress=true;
                    mTvHome.setText(SpannableUtil.changePartText(this, 3, R.color.black, 14, "家\n" + commonAddressBean.getAddress(), "家"));
                } else {
                    haveBeenSettedCompanyAddress=true;
                    mTvCompany.setText(SpannableUtil.changePartText(this, 3, R.color.black, 14, "公司\n" + commonAddressBean.getAddress(), "公司"));
                }
            }
        } else {
            // When there are no saved addresses, the views' current text is re-rendered so that
            // only the label part is styled.
            mTvHome.setText(SpannableUtil.changePartText(this, 3, R.color.black, 14, mTvHome.getText().toString(), "家"));
            mTvCompany.setText(SpannableUtil.changePartText(this, 3, R.color.black, 14, mTvCompany.getText().toString(), "公司"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_city) {
            SelectCityActivity.actionStart(this,mLocationCity, 1);
        } else if (id == R.id.tv_home) {
            // When no home address is saved, the row is hidden and later result taps save the
            // tapped place as home, stored with code 0.
            if (!haveBeenSettedHomeAddress) {
                mLlHomeCompanyAddress.setVisibility(View.GONE);
                mMode=3;//这里表示的是应该切换到家庭地址的设置
            } else {
                setCommonAddressResultData(0);
            }
        } else if (id == R.id.tv_company) {
            // The company case works the same way, but setData maps mode 4 to code 1.
            if (!haveBeenSettedCompanyAddress) {
                mLlHomeCompanyAddress.setVisibility(View.GONE);
                mMode=4;//这里表示的是应该切换到公司地址的设置
            } else {
                setCommonAddressResultData(1);
            }
        } else if (id == R.id.tv_cancel) {
            // Cancel reports RESULT_OK without data, the same result that initData set.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void search() {
        String keyword = mEtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            // An empty or blank keyword falls back to searching for the city name.
            mPresenter.search(mCity, keyword);
        } else {
            mPresenter.search(mCity, mCity);
        }
    }

    /**
     * The list is refilled in place so the adapter keeps the same list object. The adapter, layout
     * manager, divider and click listener are created only on the first call; later calls just
     * notify the adapter.
     */
    public void setData(List<PoiItem> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        if (mAdapter == null) {
            mAdapter = new SearchAddressAdapter(this, mDataList, R.layout.item_search_address);
            mRvSearch.setLayoutManager(new LinearLayoutManager(this));
            mRvSearch.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));//添加分割线
            mRvSearch.setAdapter(mAdapter);
            mRvSearch.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvSearch) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    PoiItem bean = mDataList.get(vh.getLayoutPosition());
                    // mMode is read when the item is tapped, so a switch to mode 3 or 4 from the
                    // home or company label applies to taps that come after it.
                    if (mMode==1||mMode==2){//根据模式判断
                        setResultData(bean.getCityName(),bean.getCityCode(),bean.getAdName(), bean.getTitle(), bean.getLatLonPoint().getLatitude(), bean.getLatLonPoint().getLongitude());
                    }else if(mMode==3||mMode==4){//这里是设置公司或者家庭地址
                        mPresenter.setCommonAddress(bean, mMode==4?1:0);
                    }else if(mMode==5){//设置发送的位置
                        mPresenter.setSendOrderLocation(bean);
                    }
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {

                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks for the saved entry whose code matches type (0 for home, 1 for company) and returns it
     * to the caller. Its lat and lon are strings written with Double.toString in
     * onSetCommonAddressSuccess, so they parse back to the same values.
     */
    private void setCommonAddressResultData(int type) {
        int size = mCommonAddress.size();
        for (int i = 0; i < size; i++) {
            if (mCommonAddress.get(i).getAddress_code() == type) {
                CommonAddressBean bean = mCommonAddress.get(i);
                setResultData(bean.getCity(), bean.getCity_code(),bean.getDistrict(), bean.getAddress(), Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLon()));
            }
        }

    }

    /**
     * Hides the keyboard, returns city name, city code, district, address and coordinates with
     * RESULT_SELECTED (1001), and closes the screen.
     */
    private void setResultData(String name,String code ,String district,String address, double latitude, double longitude) {
        WindowUtil.hideSoftInput(this);
            Intent intent = new Intent();
            intent.putExtra(RESULT_ADDRESS,address);
            intent.putExtra(RESULT_CITY, name);
            intent.putExtra(RESULT_CITYCODE, code);
            intent.putExtra(RESULT_DISTRICT, district);
            intent.putExtra(RESULT_LAT, latitude);
            intent.putExtra(RESULT_LNG, longitude);
            setResult(RESULT_SELECTED, intent);
            finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is shared by the mode-2 start and the city label. If the picker returns
        // anything other than its RESULT_SELECTED, the city and the results stay as they were.
        if (requestCode == 1 && resultCode == SelectCityActivity.RESULT_SELECTED) {
            mCity = data.getStringExtra("selected_city");
            mTvCity.setText(mCity);
            showLoading();
            search();
        }
    }

    /**
     * Builds an entry from the POI and type, replaces the first saved entry of the same type, and
     * saves the list back into the user bean under "user". For example, saving a new home removes
     * the old code-0 entry and appends the new one.
     */
    public void onSetCommonAddressSuccess(PoiItem poiItem, int type) {
        CommonAddressBean bean = new CommonAddressBean();
        bean.setAddress(poiItem.getTitle());
        bean.setAddress_code(type);
        bean.setCity(poiItem.getCityName());
        bean.setCity_code(poiItem.getCityCode());
        bean.setDistrict(poiItem.getAdName());
        bean.setLat(Double.toString(poiItem.getLatLonPoint().getLatitude()));
        bean.setLon(Double.toString(poiItem.getLatLonPoint().getLongitude()));

        if (mCommonAddress == null) {
            mCommonAddress = new ArrayList<>();
        }
        int size = mCommonAddress.size();
        int removeIndex=-1;
        for (int i = 0; i < size; i++) {
            if (mCommonAddress.get(i).getAddress_code() == type) {
                removeIndex=i;
                break;
            }
        }
        if (removeIndex!=-1){
            mCommonAddress.remove(removeIndex);
        }
        mCommonAddress.add(bean);
        mUserBean.setCommon_address(mCommonAddress);
        SPUtils.putBean(this, "user",mUserBean);


        // For modes 1 and 2 the screen stays open with refreshed labels. For modes 3 to 5 it
        // closes with RESULT_SELECTED and no data. Any other mode does neither.
        if(mFlag==1){
            // back to choosing a place, the mode the screen was opened in
            mMode = getIntent().getExtras().getInt(PARAM_MODE);
            updateCommonAddress();
        }else if(mFlag==2){
            setResult(RESULT_SELECTED);
            finish();
        }
    }

    /**
     * Closes with RESULT_SENDADDRESS (2002) and no data, which lets the caller tell this outcome
     * apart from an address pick.
     */
    public void onSetSendAddressSuccess() {
        setResult(RESULT_SENDADDRESS);
        finish();
    }
}
