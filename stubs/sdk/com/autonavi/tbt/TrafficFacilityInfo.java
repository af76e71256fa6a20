// Stand-in for the AMap navigation SDK's TBT engine: a traffic facility the stand-in never reports (type only).
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
