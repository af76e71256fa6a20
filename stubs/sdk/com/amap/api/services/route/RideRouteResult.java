// Stand-in for the AMap search SDK: a route kind the stand-in never calculates (type only).
package com.amap.api.services.route;

public class RideRouteResult {
}
