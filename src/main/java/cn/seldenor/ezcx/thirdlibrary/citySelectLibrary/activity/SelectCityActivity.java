/*
 * City picker: onCreate reads R.array.city_list entries of pinyin and name, sorts them by pinyin,
 * and builds alphaIndexer, which maps each initial letter to its first row. CityAdapter shows a
 * letter header only on the first row of each letter group. The letter bar jumps to that row and
 * shows the letter in an overlay for one second. Tapping the current city or a row returns the
 * name with RESULT_SELECTED and finishes; callers start the screen through actionStart and read
 * KEY_SELECTED_CITY from the result.
 */
package cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.weiget.LetterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 选择城市：上面是当前城市，下面是按拼音首字母分组的城市列表，右侧字母条跳到对应分组。
 * 选中后以 resultCode 1001 返回，extra "selected_city" 为城市名。城市表在 R.array.city_list（"拼音,城市名"）。
 */
public class SelectCityActivity extends Activity {
    public static final String KEY_CURRENT_CITY = "current_city";
    public static final String KEY_SELECTED_CITY = "selected_city";
    public static final int RESULT_SELECTED = 1001;

    /**
     * {拼音, 城市名}，按拼音排好
     */
    private final List<String[]> mCities = new ArrayList<>();
    /**
     * Maps an upper-case initial letter to the index of the first city with that letter in the
     * sorted mCities.
     */
    private final HashMap<String, Integer> alphaIndexer = new HashMap<>();
    private ListView lvCity;
    private TextView tvOverlay;
    private final Handler handler = new Handler();
    /**
     * Hides the letter overlay; it is posted with a delay after each letter touch and removed in
     * onDestroy.
     */
    private final Runnable hideOverlay = new Runnable() {
        @Override
        public void run() {
            tvOverlay.setVisibility(View.GONE);
        }
    };

    /**
     * The choice comes back in the caller's onActivityResult with resultCode RESULT_SELECTED under
     * the requestCode given here.
     */
    public static void actionStart(Activity activity, String currentCity, int requestCode) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        intent.putExtra(KEY_CURRENT_CITY, currentCity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ((HeadLayout) findViewById(R.id.hl_city_head)).setTitle("选择城市");

        final String currentCity = getIntent().getStringExtra(KEY_CURRENT_CITY);
        TextView tvCurrentCity = (TextView) findViewById(R.id.tv_current_city);
        // With no current city passed, its row is hidden and only the list can be used.
        if (TextUtils.isEmpty(currentCity)) {
            tvCurrentCity.setVisibility(View.GONE);
        } else {
            tvCurrentCity.setText("当前城市：" + currentCity);
            tvCurrentCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(currentCity);
                }
            });
        }

        for (String item : getResources().getStringArray(R.array.city_list)) {
            // Each entry must have the form pinyin,name, because index 0 and index 1 of the split
            // are read later.
            mCities.add(item.split(","));
        }
        // Sorting by the pinyin string keeps cities with the same initial together, which both the
        // header logic and alphaIndexer rely on. compareTo is case-sensitive, so the pinyin must
        // use the same case throughout.
        Collections.sort(mCities, new Comparator<String[]>() {
            @Override
            public int compare(String[] o1, String[] o2) {
                return o1[0].compareTo(o2[0]);
            }
        });
        // Walks from the end so that each letter's key is written last with its smallest index,
        // e.g. with B at rows 3, 4 and 5 the map ends up as B to 3.
        for (int i = mCities.size() - 1; i >= 0; i--) {
            alphaIndexer.put(alpha(i), i);
        }

        lvCity = (ListView) findViewById(R.id.lv_city);
        tvOverlay = (TextView) findViewById(R.id.tv_city_overlay);
        lvCity.setAdapter(new CityAdapter());
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(mCities.get(position)[1]);
            }
        });
        ((LetterView) findViewById(R.id.lv_city_letter)).setOnTouchingLetterChangedListener(new LetterView.OnTouchLetterChangedListener() {
            @Override
            public void touchLetterChanged(String s) {
                // A letter with no cities returns null and is ignored, so the list and overlay
                // stay as they are.
                Integer position = alphaIndexer.get(s);
                if (position != null) {
                    lvCity.setSelection(position);
                    tvOverlay.setText(s);
                    tvOverlay.setVisibility(View.VISIBLE);
                    // Removing the pending hide before posting again restarts the one-second
                    // timer, so the overlay stays visible while the finger moves between letters.
                    handler.removeCallbacks(hideOverlay);
                    handler.postDelayed(hideOverlay, 1000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops a pending hide so it cannot run after the activity is destroyed.
        handler.removeCallbacks(hideOverlay);
        super.onDestroy();
    }

    private void select(String city) {
        Intent data = new Intent();
        data.putExtra(KEY_SELECTED_CITY, city);
        // RESULT_SELECTED is 1001, not RESULT_OK, so callers must check for this code.
        setResult(RESULT_SELECTED, data);
        finish();
    }

    /**
     * 第 position 个城市的拼音首字母（大写）
     */
    private String alpha(int position) {
        // Upper-cases the first pinyin character, so alphaIndexer keys and header letters are
        // upper case, and letters from the letter bar only match if they are upper case too.
        return mCities.get(position)[0].substring(0, 1).toUpperCase();
    }

    private class CityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCities.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the city name, the same value that tapping the row selects.
            return mCities.get(position)[1];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so the header visibility and both texts are set on every
                // call, not only after inflating a new row.
                convertView = LayoutInflater.from(SelectCityActivity.this).inflate(R.layout.item_select_city, parent, false);
            }
            TextView tvAlpha = (TextView) convertView.findViewById(R.id.tv_city_alpha);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_city_name);
            // A header shows when this row's letter differs from the row above, e.g. rows A, A, B
            // show headers on rows 0 and 2.
            boolean first = position == 0 || !alpha(position - 1).equals(alpha(position));
            tvAlpha.setVisibility(first ? View.VISIBLE : View.GONE);
            tvAlpha.setText(alpha(position));
            tvName.setText(mCities.get(position)[1]);
            return convertView;
        }
    }
}
