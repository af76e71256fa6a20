// Stand-in for the AMap map SDK: a tile layer kept by the map stand-in.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class TileOverlay {
    private final AMap map;
    private final TileProvider tileProvider;

    public TileOverlay(AMap map, TileOverlayOptions options) {
        this.map = map;
        this.tileProvider = options.getTileProvider();
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public void remove() {
        map.removeTileOverlay(this);
    }
}
