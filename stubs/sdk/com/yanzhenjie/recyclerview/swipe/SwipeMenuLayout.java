// Stand-in for the SwipeRecyclerView 1.0 library: a row made of the content view with its left
// and right menus beside it; a menu shows when opened and hides when closed.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Here the menus sit beside the content, which has zero width and weight 1, and are shown or
 * hidden by visibility. Opening a menu therefore narrows the content at once, unlike the library,
 * where the row slides aside to uncover the menu.
 */
public class SwipeMenuLayout extends LinearLayout implements Closeable {
    private final SwipeMenuRecyclerView recyclerView;
    private final LinearLayout leftMenu;
    private final LinearLayout rightMenu;

    SwipeMenuLayout(Context context, View content, SwipeMenu left, SwipeMenu right, SwipeMenuRecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        setOrientation(HORIZONTAL);
        ViewGroup.LayoutParams contentParams = content.getLayoutParams();
        int height = contentParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentParams.height;
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        leftMenu = menuView(context, left.getMenuItems(), SwipeMenuRecyclerView.LEFT_DIRECTION);
        rightMenu = menuView(context, right.getMenuItems(), SwipeMenuRecyclerView.RIGHT_DIRECTION);
        addView(leftMenu);
        addView(content, new LayoutParams(0, height, 1f));
        addView(rightMenu);
    }

    private LinearLayout menuView(Context context, List<SwipeMenuItem> items, final int direction) {
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(HORIZONTAL);
        menu.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        menu.setVisibility(GONE);
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            ImageView button = new ImageView(context);
            if (item.getBackgroundDrawable() != 0) {
                button.setBackgroundResource(item.getBackgroundDrawable());
            }
            if (item.getImage() != 0) {
                button.setImageResource(item.getImage());
            }
            button.setScaleType(ImageView.ScaleType.CENTER);
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnSwipeMenuItemClickListener listener = recyclerView.getSwipeMenuItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(SwipeMenuLayout.this, recyclerView.getChildAdapterPosition(SwipeMenuLayout.this),
                                menuPosition, direction);
                    }
                }
            });
            menu.addView(button, new LayoutParams(item.getWidth(), item.getHeight()));
        }
        return menu;
    }

    public void openLeftMenu() {
        if (leftMenu.getChildCount() > 0) {
            rightMenu.setVisibility(GONE);
            leftMenu.setVisibility(VISIBLE);
        }
    }

    public void openRightMenu() {
        if (rightMenu.getChildCount() > 0) {
            leftMenu.setVisibility(GONE);
            rightMenu.setVisibility(VISIBLE);
        }
    }

    public boolean isMenuOpen() {
        return leftMenu.getVisibility() == VISIBLE || rightMenu.getVisibility() == VISIBLE;
    }

    /** The buttons of the left or right menu. */
    public ViewGroup getMenuView(int direction) {
        return direction == SwipeMenuRecyclerView.LEFT_DIRECTION ? leftMenu : rightMenu;
    }

    /**
     * Both menus disappear at once with no animation, unlike the library, where the row slides
     * shut.
     */
    @Override
    public void smoothCloseMenu() {
        leftMenu.setVisibility(GONE);
        rightMenu.setVisibility(GONE);
    }
}
