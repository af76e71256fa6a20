/*
 * Supplies ViewPager pages from an image resource array. Each page is a new ImageView that
 * instantiateItem adds and destroyItem removes, and the view itself serves as the page key.
 */
package cn.seldenor.ezcx.qunaerdriver.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages of the first-run guide: one full-screen image per resource id.
 */
public class LeadAdapter extends PagerAdapter {
    private Context mContext;
    private int[] mImageRes;

    public LeadAdapter(Context context, int[] imageRes) {
        mContext = context;
        mImageRes = imageRes;
    }

    @Override
    public int getCount() {
        return mImageRes.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity test works because instantiateItem returns the view as its own key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // FIT_XY stretches each image to fill the page and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(mImageRes[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
