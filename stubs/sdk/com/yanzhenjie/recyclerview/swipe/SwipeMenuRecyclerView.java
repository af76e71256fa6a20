// Stand-in for the SwipeRecyclerView 1.0 library: a RecyclerView whose rows (made by a
// SwipeMenuAdapter) carry menus from the SwipeMenuCreator. A horizontal drag on a row opens its
// right menu (drag left) or left menu (drag right); smoothOpenRightMenu/LeftMenu(position) open
// them from code. Pressing a menu button tells the OnSwipeMenuItemClickListener.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private final int touchSlop;
    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener;
    private float downX;
    private float downY;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        swipeMenuCreator = creator;
    }

    public SwipeMenuCreator getSwipeMenuCreator() {
        return swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        swipeMenuItemClickListener = listener;
    }

    public OnSwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return swipeMenuItemClickListener;
    }

    /**
     * This opens the menu at once, with no animation, unlike the library's sliding open.
     */
    public void smoothOpenRightMenu(int position) {
        SwipeMenuLayout row = row(position);
        if (row != null) {
            closeOthers(row);
            row.openRightMenu();
        }
    }

    public void smoothOpenLeftMenu(int position) {
        SwipeMenuLayout row = row(position);
        if (row != null) {
            closeOthers(row);
            row.openLeftMenu();
        }
    }

    public void smoothCloseMenu() {
        closeOthers(null);
    }

    private SwipeMenuLayout row(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        return holder != null && holder.itemView instanceof SwipeMenuLayout ? (SwipeMenuLayout) holder.itemView : null;
    }

    private void closeOthers(SwipeMenuLayout keep) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout && child != keep) {
                ((SwipeMenuLayout) child).smoothCloseMenu();
            }
        }
    }

    /**
     * Once a drag passes the touch slop, the whole menu opens immediately and the gesture is
     * taken. In the library the row instead follows the finger and then settles open or shut on
     * release.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = e.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                View child = findChildViewUnder(downX, downY);
                if (child instanceof SwipeMenuLayout) {
                    int position = getChildAdapterPosition(child);
                    if (dx < 0) {
                        smoothOpenRightMenu(position);
                    } else {
                        smoothOpenLeftMenu(position);
                    }
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
