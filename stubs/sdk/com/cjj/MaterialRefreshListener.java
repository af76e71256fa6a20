// Stand-in for the MaterialRefreshLayout library: refresh and load-more callbacks.
package com.cjj;

public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }

    /** Called when a refresh or load-more has been finished. */
    public void onfinish() {
    }
}
