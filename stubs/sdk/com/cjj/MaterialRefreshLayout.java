// Stand-in for the MaterialRefreshLayout library: a FrameLayout around one scrolling view.
// Pulling down at the top starts a refresh; pulling up at the bottom starts a load-more (when
// setLoadMore(true)); autoRefresh() and autoRefreshLoadMore() start them from code. A spinner
// shows at the top or bottom until finishRefresh() / finishRefreshLoadMore().
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {
    /**
     * Plain ProgressBar spinners stand in for the library's material header and footer.
     */
    private final ProgressBar headerSpinner;
    private final ProgressBar footerSpinner;
    private final int touchSlop;
    private final float pullDistance;
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private boolean dragging;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 64 * context.getResources().getDisplayMetrics().density;
        headerSpinner = new ProgressBar(context);
        footerSpinner = new ProgressBar(context);
        headerSpinner.setVisibility(GONE);
        footerSpinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addSpinners();
    }

    private void addSpinners() {
        if (headerSpinner.getParent() == null) {
            addView(headerSpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            addView(footerSpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Starts a refresh, as a pull-down does. */
    public void autoRefresh() {
        if (refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        addSpinners();
        headerSpinner.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** Starts a load-more, as a pull-up at the bottom does; nothing when load-more is off. */
    public void autoRefreshLoadMore() {
        if (!loadMore || refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        addSpinners();
        footerSpinner.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }

    public void finishRefresh() {
        refreshing = false;
        headerSpinner.setVisibility(GONE);
        if (listener != null) {
            listener.onfinish();
        }
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
        footerSpinner.setVisibility(GONE);
        if (listener != null) {
            listener.onfinish();
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerSpinner && child != footerSpinner) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = content();
                if (content != null && ((dy > touchSlop && !content.canScrollVertically(-1))
                        || (dy < -touchSlop && loadMore && !content.canScrollVertically(1)))) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            dragging = false;
            // Only the distance at release counts here: 64 dp or more down refreshes, as far up
            // loads more. Nothing moves while dragging, whereas the library's header follows the
            // finger.
            if (dy >= pullDistance) {
                autoRefresh();
            } else if (dy <= -pullDistance) {
                autoRefreshLoadMore();
            }
        }
        return true;
    }
}
