// Stand-in for the AMap navigation SDK: callbacks of the navigation view.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    /** The view has been created. */
    void onNaviViewLoaded();

    /** The user pressed the view's exit control. */
    void onNaviCancel();
}
