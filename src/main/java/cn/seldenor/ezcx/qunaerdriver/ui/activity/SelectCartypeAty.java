/*
 * Lets the user pick a vehicle brand, then a model, then a color, and returns the picks in a
 * ClassifyBean with result code 2222. initData asks the presenter for brands, and results arrive
 * through the public GetBrandlistSuccsess, GetmodellistSuccsess and GetcolorllistSuccsess methods,
 * each of which fills a list and rebuilds that list's adapter. A brand tap (or click) starts a new
 * bean and requests models. A model tap fills the color drawer from that model's own color
 * strings, and a color tap finishes the screen. A letter sidebar jumps the brand list through
 * alphaIndexer and flashes the letter in a window overlay that a Handler hides one second later.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.ezcx.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.ezcx.client.apublic.model.entity.CartypeBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ClassifyBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ColorBean;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.adapter.CartypeListAdapter;
import cn.seldenor.ezcx.qunaerdriver.adapter.TextView3Adapter;
import cn.seldenor.ezcx.qunaerdriver.adapter.TextView4Adapter;
import cn.seldenor.ezcx.qunaerdriver.presenter.CartypePresenter;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.weiget.LetterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectCartypeAty extends BaseActivity<SelectCartypeAty, CartypePresenter>
        {
    ListView lvCartype;
    LetterView lvLetter;
    private OverlayThread overlayThread;
    private TextView tvLocationOverlay;

    RecyclerView lvCarclassify;
    RecyclerView lvCarcolor;
    DrawerLayout dlClassify,dlBrand;
    TextView ffffff;

    private CartypeListAdapter adapter;
    private TextView3Adapter modelAdapter;
    private TextView4Adapter colorAdapter;

    /**
     * Brand rows in sorted order, including one blank entry; the brand ListView's row positions
     * are used directly as indices into this list.
     */
    private ArrayList<CartypeBean.DataBean.VehiclesBean> mCartypes;
    /**
     * Hot brands: at most the first ten of each brand response in server order, plus whatever
     * hotCityInit appends.
     */
    private ArrayList<CartypeBean.DataBean.VehiclesBean> mCartypeHot;
    /**
     * Models of the selected brand; it is cleared and refilled in place and never reassigned,
     * because the model tap listener keeps a reference to this list object.
     */
    private ArrayList<CartypeBean.DataBean.VehiclesBean> mClassifys;
    /**
     * Colors of the selected model, kept as one list object for the same reason as mClassifys.
     */
    private ArrayList<ColorBean.DataBean> mColors;
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Sidebar labels: two labels ahead of A to Z; a touched label moves the list only if
     * alphaIndexer has a key equal to it.
     */
    private String[] letters = {"热门", "全部","A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Handler handler;
    /**
     * Selection being built: created anew for each brand choice, then given a model name and a
     * color name before it is returned.
     */
    ClassifyBean bean;
    private boolean mReady,isScroll=false;


    @Override
    protected void initView()
    {
        super.initView();

        lvCartype = (ListView) findViewById(R.id.lv_cartype);
        lvLetter = (LetterView) findViewById(R.id.lv_letter);
        lvCarclassify = (RecyclerView) findViewById(R.id.lv_carclassify);
        lvCarcolor = (RecyclerView) findViewById(R.id.lv_carcolor);
        dlClassify=(DrawerLayout) findViewById(R.id.dl_classify);
        dlBrand=(DrawerLayout) findViewById(R.id.dl_brand);
        ffffff=(TextView)findViewById(R.id.ffffff);
        // Sets the header text, passing its second line to SpannableUtil as the part to render
        // with gray_999.
        ffffff.setText(SpannableUtil.changePartText(this, 1, R.color.gray_999, "请选择车辆品牌\n本人或他人名下车辆均可",new String[]{"本人或他人名下车辆均可"}));
        // Hands the sidebar its labels; LetterListViewListener receives the touched label string
        // back.
        lvLetter.setB(letters);
        lvCartype.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lvLetter.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }





    @Override
    protected CartypePresenter initPresenter()
    {
        return new CartypePresenter();
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_vehicle_brand;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData()
    {
        super.initData();
        // The lists are created before the brand request so the success callbacks have lists to
        // append to.
        mCartypes=new ArrayList<>();
        mCartypeHot=new ArrayList<>();
        mClassifys=new ArrayList<>();
        mColors=new ArrayList<>();
        handler = new Handler();
        overlayThread = new OverlayThread();
        // adapter is still null at this point; the brand list receives its real adapter in
        // setAdapter once brands arrive.
        lvCartype.setAdapter(adapter);
        // Adds the floating letter view to the window; onDestroy removes it again.
        initOverlay();
        mPresenter.Getvehiclebrand();


    }

            /**
             * Appends ten fixed hot brands, each with the same first argument and its own name and
             * number; every call appends all ten again.
             */
            public void hotCityInit() {
        CartypeBean.DataBean.VehiclesBean bean=new CartypeBean.DataBean.VehiclesBean("2","https://cdn.example/public/attachment/vehicle/2017/08/25/cfd36b7d062fc7e9a1a882d80cc9955b.jpg","奥迪",1,false);
        mCartypeHot.add(bean);
        CartypeBean.DataBean.VehiclesBean bean2=new CartypeBean.DataBean.VehiclesBean("2","https://cdn.example/public/attachment/vehicle/2017/08/25/165815380d554c8aaf50961aa0cd6d11.jpg","宝马",8,false);
        mCartypeHot.add(bean2);
        CartypeBean.DataBean.VehiclesBean bean3=new CartypeBean.DataBean.VehiclesBean("2","https://cdn.example/public/attachment/vehicle/2017/08/25/16c71f6a3c07bd728c48530fdbbe014b.jpg","本田",17,false);
        mCartypeHot.add(bean3);
        CartypeBean.DataBean.VehiclesBean bean4=new CartypeBean.DataBean.VehiclesBean("2","https://cdn.example/public/attachment/vehicle/2017/08/25/ebacf5f19fd0464b814ba2feb92b41a4.jpg","起亚",18,false);
        mCartypeHot.add(bean4);
        CartypeBean.DataBean.VehiclesBean bean5=new CartypeBean.DataBean.VehiclesBean("2","https://cdn.example/public/attachment/vehicle/2017/08/25/8851f3475ab36768fe2eb7ab0a430c51.jpg","长安",19,false);
        mCartypeHot.add(bean5);
        CartypeBean.DataBean.VehiclesBean bean6=new CartypeBean.DataBean.VehiclesBean("2","https://cdn.example/public/attachment/vehicle/2017/08/25/7c46777d9b0595c2e5fbe89ec5d2e848.jpg","福特",20,false);
        mCartypeHot.add(bean6);
        CartypeBean.DataBean.VehiclesBean bean7=new CartypeBean.DataBean.VehiclesBean("2","https://cdn.example/public/attachment/vehicle/2017/08/25/96711f9ed724a7c51a9ffe10eb55ffd8.jpg","雪佛莱",21,false);
        mCartypeHot.add(bean7);
        CartypeBean.DataBean.VehiclesBean bean8=new CartypeBean.DataBean.VehiclesBean("2","https://cdn.example/public/attachment/vehicle/2017/08/25/c63853deb82160280f7da803f837f38b.jpg","奔驰",22,false);
        mCartypeHot.add(bean8);
        CartypeBean.DataBean.VehiclesBean bean9=new CartypeBean.DataBean.VehiclesBean("2","https://cdn.example/public/attachment/vehicle/2017/08/25/c6085dd8f54947c8ede7dbd024e1bc0d.jpg","长城",23,false);
        mCartypeHot.add(bean9);
        CartypeBean.DataBean.VehiclesBean bean10=new CartypeBean.DataBean.VehiclesBean("2","https://cdn.example/public/attachment/vehicle/2017/08/25/394a9ab3628d15321654cb93f59b664f.jpg","现代",24,false);
        mCartypeHot.add(bean10);
    }

    private void setAdapter(List<CartypeBean.DataBean.VehiclesBean> list, List<CartypeBean.DataBean.VehiclesBean> hotList) {
        // Builds the brand adapter over both lists; its alphaIndexer maps a sidebar label to the
        // first list position for that letter and is read by LetterListViewListener.
        adapter = new CartypeListAdapter(this, list, hotList);
        //获得字母索引在列表中对应的位置
        alphaIndexer = adapter.getAlphaIndexer();

        lvCartype.setAdapter(adapter);
        lvCartype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is never treated as a brand. Any other position indexes list
                // directly, and all flags are cleared first so only the tapped brand stays marked.
                // bean is replaced, so a model or color picked for an earlier brand is dropped.
                if (position > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(false);
                    }
                    list.get(position).setSelect(true);
                    bean = new ClassifyBean();
                    bean.setBrandName(list.get(position).getName());
                    Log.i("cartype", "onItemClick:BrandName== " + bean.getBrandName());
                    adapter.notifyDataSetChanged();
                    mPresenter.Getvehiclemodel(list.get(position).getId());

                }

            }
        });
    }
    /**
     * Model list. It expects bean to be set already, either by a brand row tap or by click().
     * The divider and the tap listener are added for the first brand only; later brands reuse
     * them, since list is always mClassifys.
     */
    private void setAdapter(List<CartypeBean.DataBean.VehiclesBean> list ) {
        boolean first = modelAdapter == null;
        lvCarclassify.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        if (first) lvCarclassify.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
        // A new adapter is created on every call, over the same list object.
        modelAdapter = new TextView3Adapter(this, list, R.layout.item_pop_area);
        lvCarclassify.setAdapter(modelAdapter);
        if (first) lvCarclassify.addOnItemTouchListener(new OnRecyclerItemClickListener(lvCarclassify) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // 通知选中状态改变
                for(int i=0;i<list.size();i++){
                    list.get(i).setSelect(false);
                }
                // The tapped model is marked alone and its name recorded, and the color step opens
                // with that model's own color strings, with no further request.
                list.get(vh.getLayoutPosition()).setSelect(true);
                bean.setModelName(list.get(vh.getLayoutPosition()).getName());
                Log.i("cartype", "onItemClick:ModelName== " +bean.getModelName());
                modelAdapter.notifyDataSetChanged();
                GetcolorllistSuccsess(list.get(vh.getLayoutPosition()).getColor());
            }
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * Color list. Picking a color is the last step of the selection. As with the models, the
     * divider and the tap listener are added for the first model only (list is always mColors).
     */
    private void setAdapter2(List<ColorBean.DataBean> list ) {
        boolean first = colorAdapter == null;
        lvCarcolor.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        if (first) lvCarcolor.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
        colorAdapter = new TextView4Adapter(this, list, R.layout.item_cartype_color);
        lvCarcolor.setAdapter(colorAdapter);
        if (first) lvCarcolor.addOnItemTouchListener(new OnRecyclerItemClickListener(lvCarcolor) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // 通知选中状态改变
                for(int i=0;i<list.size();i++){
                    list.get(i).setColorClick(false);
                }
                // Saves the color, then returns bean under the key "bean" with result code 2222
                // and closes the screen.
                list.get(vh.getLayoutPosition()).setColorClick(true);
                bean.setColorName(list.get(vh.getLayoutPosition()).getName());
                Log.i("cartype", "onItemClick:ColorName== " +bean.getColorName());
                colorAdapter.notifyDataSetChanged();
                Intent intent=new Intent();
                intent.putExtra("bean",bean);
                setResult(2222,intent);
                finish();


            }
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /*
     * 初始化浮动，就是放大的字母显示.因为要盖在整个view之上，所以是在window的视图上的
     */
    private void initOverlay() {
        mReady = true;
        // Inflated with a null parent because the view goes into its own window, not into this
        // layout.
        tvLocationOverlay = (TextView) LayoutInflater.from(SelectCartypeAty.this).inflate(R.layout.overlay, null);
        tvLocationOverlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(tvLocationOverlay, lp);
    }

    @Override
    protected void onDestroy() {
        // The overlay was added to the window manager, not to this screen's views.
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(tvLocationOverlay);
        super.onDestroy();
    }
    /**
     * Raw-typed comparator that orders brands by the first character of getInitial only: initials
     * "BM" and "AD" compare "B" with "A", so AD comes first. Collections.sort is stable, so brands
     * that share a first letter keep their incoming order.
     */
    Comparator comparator = new Comparator<CartypeBean.DataBean.VehiclesBean>() {
        @Override
        public int compare(CartypeBean.DataBean.VehiclesBean o1, CartypeBean.DataBean.VehiclesBean o2) {
            //这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
            String a = o1.getInitial().substring(0,1);
            String b = o2.getInitial().substring(0,1);
            return a.compareTo(b);
        }
    };
    /**
     * Appends a blank entry, then the brands. The hot list takes at most the first ten in server
     * order, before sorting: 25 brands give 10 hot ones, 4 give all 4. Neither list is cleared, so
     * a second call adds to the results of the first.
     */
    public void GetBrandlistSuccsess(List<CartypeBean.DataBean.VehiclesBean> dataBean) {
        CartypeBean.DataBean.VehiclesBean placeholder=new CartypeBean.DataBean.VehiclesBean("2","","",0,false);
        mCartypes.add(placeholder);
        mCartypes.addAll(dataBean);
        mCartypeHot.addAll(dataBean.subList(0,Math.min(10, dataBean.size())));
        Collections.sort(mCartypes,comparator);
        setAdapter(mCartypes, mCartypeHot);

    }
    /**
     * Starts a fresh selection for a brand chosen outside the brand list rows, then requests its
     * models; unlike a row tap, it changes no select flags.
     */
    public void click(String name, int id) {
        bean = new ClassifyBean();
        bean.setBrandName(name);
        mPresenter.Getvehiclemodel(id);
    }
    public void GetmodellistSuccsess(List<CartypeBean.DataBean.VehiclesBean> dataBean) {
        // Cleared in place rather than replaced, since the tap listener added by setAdapter on its
        // first call captured this list object.
        mClassifys.clear();
        mClassifys.addAll(dataBean);
        // Opens the model drawer, then rebuilds the model adapter over the refilled list.
        dlBrand.openDrawer(Gravity.RIGHT);
        setAdapter(mClassifys);
    }
    /**
     * Wraps each color string in a DataBean with only its name set; an empty list still opens the
     * drawer, with no rows.
     */
    public void GetcolorllistSuccsess(List<String> color_lists) {
        // Cleared in place for the same reason as mClassifys: the color tap listener holds this
        // list object.
        mColors.clear();
        for(int i=0;i<color_lists.size();i++){
            ColorBean.DataBean dataBean=new ColorBean.DataBean();
            dataBean.setName(color_lists.get(i));
            mColors.add(dataBean);
        }
        dlClassify.openDrawer(Gravity.RIGHT);
        setAdapter2(mColors);
    }

    /*
    * A-Z字母表的触屏处理监听类
    * */
    private class LetterListViewListener implements LetterView.OnTouchLetterChangedListener{

        @Override
        public void touchLetterChanged(String s) {
            isScroll=false;
            // Labels that are missing from alphaIndexer, and every touch made before brands load,
            // do nothing.
            if (alphaIndexer != null && alphaIndexer.get(s) != null) {
                //得到该字母首次出现的位置
                int position = alphaIndexer.get(s);
                //使ListView将指定位置的项目放在可见区域的顶部。
                lvCartype.setSelection(position);
                //对浮动的字母进行刷新与设定
                tvLocationOverlay.setText(s);
                tvLocationOverlay.setVisibility(View.VISIBLE);
                // Removing the pending hide first keeps the overlay up until one second after the
                // last touch: touches at 0 ms and 500 ms hide it at 1500 ms.
                handler.removeCallbacks(overlayThread);
                //延迟一秒后，执行overlayThread这个线程
                handler.postDelayed(overlayThread, 1000);
            }

        }
    }

    /*
    * 设置浮动字母框隐藏
    * */
    private class OverlayThread implements Runnable{

        @Override
        public void run() {
            tvLocationOverlay.setVisibility(View.GONE);
        }
    }
}
