// Stand-in for the SwipeRecyclerView 1.0 library: an adapter whose rows get the swipe menus of
// the SwipeMenuRecyclerView's creator. The view holder is made on the whole row (content and
// menus), so its itemView is what the RecyclerView shows; the content is found inside it.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
            SwipeMenuCreator creator = recyclerView.getSwipeMenuCreator();
            if (creator != null) {
                SwipeMenu left = new SwipeMenu();
                SwipeMenu right = new SwipeMenu();
                creator.onCreateMenu(left, right, viewType);
                if (left.hasMenuItems() || right.hasMenuItems()) {
                    return onCompatCreateViewHolder(new SwipeMenuLayout(parent.getContext(), content, left, right, recyclerView), viewType);
                }
            }
        }
        return onCompatCreateViewHolder(content, viewType);
    }
}
