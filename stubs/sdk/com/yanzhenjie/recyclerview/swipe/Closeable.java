// Stand-in for the SwipeRecyclerView 1.0 library: a row whose menu can be closed.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();
}
