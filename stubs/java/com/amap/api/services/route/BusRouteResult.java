// Stand-in for the AMap search SDK (com.amap.api.services, needs AMap's servers). Result type of a
// bus route search; the stand-in never plans bus routes, the type only completes the listener.
package com.amap.api.services.route;

/**
 * Bus route result (never delivered by the stand-in).
 */
public class BusRouteResult {
}
