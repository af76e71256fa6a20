/*
 * Shows a full-screen, three-page image guide in a ViewPager and leaves it for LoginActivity once
 * the user has reached the end. A Timer started in onStart fires every five seconds and, on the UI
 * thread, advances the shared currentItem index. The page-change listener writes the same index
 * when the user swipes, so the timer always continues from the page on screen. The guide ends in
 * one of two ways: a tick past the last page, or a long leftward swipe on the last page. Either
 * way it stores "isFirstRunLead" as false, starts LoginActivity and finishes.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.adapter.LeadAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class LeadActivity extends BaseActivity {
    private ViewPager leadViewPager;
    /**
     * One page per entry; its length sets both where the timer stops paging and which index counts
     * as the last page for the swipe check.
     */
    private int[] imageBg = {R.mipmap.start1, R.mipmap.start2,
            R.mipmap.start3};
    /**
     * Null whenever no timer is running; startTimer and cancelTimer use that as their guard, so
     * repeated onStart calls never schedule a second timer.
     */
    private Timer mRefreshTimer;

    private void startTimer() {
        if (mRefreshTimer == null) {
            mRefreshTimer = new Timer();
            ExpressbusListTimerTask expressbustimerTask = new ExpressbusListTimerTask();
            // The first tick comes after 5 seconds, then one every 5 seconds, on the Timer's own
            // background thread.
            mRefreshTimer.schedule(expressbustimerTask, 5000, 5000);
        }
    }

    private void cancelTimer() {
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            // A cancelled Timer cannot schedule again, so the field is cleared and the next
            // startTimer builds a fresh one.
            mRefreshTimer.purge();
            mRefreshTimer = null;
        }
    }

    /**
     * Zero-based page index, starting at 0 to match the first page shown.
     */
    int currentItem;

    // Advances the guide page every tick and opens the login screen after the last one
    private class ExpressbusListTimerTask extends TimerTask {
        @Override
        public void run() {
            // Paging and starting activities must happen on the UI thread, not the Timer thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // With three images and no touches, ticks move 0 to 1 to 2, and the third tick
                    // makes 3, which fails the bound check, so the guide closes after about 15
                    // seconds.
                    currentItem = currentItem + 1;
                    if (currentItem < imageBg.length) {
                        leadViewPager.setCurrentItem(currentItem);
                    } else {
                        SPUtils.put(getBaseContext(), "isFirstRunLead", false);
                        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen is requested before super.onCreate, and the findViewById right after it
        // relies on the base class having set the layout from getLayoutResId.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        leadViewPager = (ViewPager) findViewById(R.id.lead_viewPager);
        leadViewPager.setAdapter(new LeadAdapter(this, imageBg));
        leadViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the timer's index in step with manual swipes, so the next tick advances
                // from the page the user chose.
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        leadViewPager.setOnTouchListener(new View.OnTouchListener() {
            // Positions of the current gesture's down and up events, kept between calls to
            // onTouch.
            float startX, endX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        break;

                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        WindowManager wm = (WindowManager) getApplicationContext()
                                .getSystemService(Context.WINDOW_SERVICE);
                        Point size = new Point();
                        wm.getDefaultDisplay().getSize(size);
                        int width = size.x;
                        // Swiping left past a quarter of the screen on the last page leaves the guide
                        if (currentItem == imageBg.length - 1) {
                            // A positive difference means the finger moved left; for example, on a
                            // 1080-pixel-wide screen the threshold is 270, so a swipe from x=900
                            // to x=600 (300) leaves.
                            if (startX - endX >= width / 4) {
                                SPUtils.put(getBaseContext(), "isFirstRunLead", false);
                                Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                finish();
                            }

                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles it
                // as a normal swipe.
                return false;
            }
        });


    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lead;
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The guide stops paging while in the background; onStart starts a new timer.
        cancelTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After onStop this is normally a no-op, since the field is already null.
        cancelTimer();
    }
}
