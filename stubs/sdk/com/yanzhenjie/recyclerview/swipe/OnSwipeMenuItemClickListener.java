// Stand-in for the SwipeRecyclerView 1.0 library: told when a swipe-menu item is pressed.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    /** direction is SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION. */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
