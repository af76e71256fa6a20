// Stand-in for the AMap map SDK: a source of map tiles.
package com.amap.api.maps.model;

public interface TileProvider {
}
