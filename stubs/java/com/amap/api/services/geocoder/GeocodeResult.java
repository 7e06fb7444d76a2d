// Stand-in for the AMap search SDK (com.amap.api.services, needs AMap's servers). Result type of a
// forward geocode; the stand-in never searches forward, the type only completes the listener.
package com.amap.api.services.geocoder;

/**
 * Forward geocode result (never delivered by the stand-in).
 */
public class GeocodeResult {
}
