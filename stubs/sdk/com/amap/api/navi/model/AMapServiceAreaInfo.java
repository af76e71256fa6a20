// Stand-in for the AMap navigation SDK: a navigation detail the stand-in never reports (type only).
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
