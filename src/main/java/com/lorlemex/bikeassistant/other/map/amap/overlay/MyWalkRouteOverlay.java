/*
 * Customises a walking route overlay in the same way as the driving one: a caller-supplied start
 * bitmap, a bike icon at the end that depends on the online flag, an accent-coloured route, and
 * two labelled markers with their info windows open. It also replaces the camera fit so the
 * route's bounds are framed with a margin. Marker placement uses the copies of the map and points
 * kept here, while the camera fit uses the inherited map and point fields.
 */
package com.lorlemex.bikeassistant.other.map.amap.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.util.DipUtil;

public class MyWalkRouteOverlay extends WalkRouteOverlay {

    private Context context;
    private Bitmap bitmap;
    private boolean isOnLine;
    private AMap aMap;
    private LatLonPoint startLatLonPoint;
    private LatLonPoint endLatLonPoint;
    /**
     * Shown as the end marker's snippet under its title.
     */
    private String dataGetTime;

    public MyWalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath,
                              LatLonPoint startPoint, LatLonPoint endPoint,
                              Bitmap startB, boolean isOnline, String dataGetTime) {
        super(context, aMap, walkPath, startPoint, endPoint);
        this.context = context;
        this.bitmap = startB;
        this.isOnLine = isOnline;
        this.aMap = aMap;
        this.startLatLonPoint = startPoint;
        this.endLatLonPoint = endPoint;
        this.dataGetTime = dataGetTime;
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        // The online flag picks the normal bike icon, otherwise the black variant.
        return isOnLine ?
                BitmapDescriptorFactory.fromResource(R.mipmap.img_riding_bike) :
                BitmapDescriptorFactory.fromResource(R.mipmap.img_riding_bike_black);
    }

    @Override
    protected void addStartAndEndMarker() {
        Marker startMarker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(startLatLonPoint.getLatitude(), startLatLonPoint.getLongitude()))
                .icon(getStartBitmapDescriptor())
                .title(context.getString(R.string.string_my_location))
        );

        Marker endMarker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(endLatLonPoint.getLatitude(), endLatLonPoint.getLongitude()))
                .icon(getEndBitmapDescriptor())
                .title(context.getString(R.string.string_current_location_get_time))
                .snippet(dataGetTime)
        );
        // Both info windows are opened at once so the start and end labels are visible together.
        startMarker.showInfoWindow();
        endMarker.showInfoWindow();

    }

    @Override
    public void zoomToSpan() {
        // Does nothing unless both endpoints and the map exist, so a partly built overlay leaves
        // the camera untouched.
        if (startPoint != null && endPoint != null) {
            if (mAMap != null) {
                LatLngBounds bounds = getLatLngBounds();
                // newLatLngBounds takes its padding in pixels, so the value 100 is passed through
                // DipUtil.dip2px with the context before use.
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DipUtil.dip2px(context, 100)));
            }
        }
    }

    @Override
    protected int getWalkColor() {
        return ContextCompat.getColor(context, R.color.colorAccent);
    }

}
