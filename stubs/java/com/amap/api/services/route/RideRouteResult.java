// Stand-in for the AMap search SDK (com.amap.api.services, needs AMap's servers). Result type of a
// riding route search; the stand-in never plans riding routes, the type only completes the
// listener.
package com.amap.api.services.route;

/**
 * Riding route result (never delivered by the stand-in).
 */
public class RideRouteResult {
}
