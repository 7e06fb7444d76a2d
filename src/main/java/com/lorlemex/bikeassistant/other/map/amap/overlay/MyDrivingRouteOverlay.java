/*
 * Customises a driving route overlay: the start marker uses the bitmap handed in, the end marker
 * uses a bike icon that depends on the online flag, and the route line is drawn in the accent
 * colour. Marker drawing reads the map and both points stored here, titles the markers from string
 * resources, adds the data time as the end marker's snippet, and opens both info windows at once.
 */
package com.lorlemex.bikeassistant.other.map.amap.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.lorlemex.bikeassistant.R;

public class MyDrivingRouteOverlay extends DrivingRouteOverlay {

	private Context context;
	private Bitmap bitmap;
	private boolean isOnLine;
	private AMap aMap;
	private LatLonPoint startLatLonPoint;
	private LatLonPoint endLatLonPoint;
	/**
	 * Free text shown as the end marker's snippet, passed through unchanged.
	 */
	private String dataGetTime;

	public MyDrivingRouteOverlay(Context context, AMap amap,
								 DrivePath path, LatLonPoint start, LatLonPoint end,
								 Bitmap startB,boolean isOnline, String dataGetTime) {
		super(context, amap, path, start, end);
		this.context = context;
		this.bitmap = startB;
		this.isOnLine = isOnline;
		this.aMap = amap;
		this.startLatLonPoint = start;
		this.endLatLonPoint = end;
		this.dataGetTime = dataGetTime;
	}

	@Override
	protected BitmapDescriptor getStartBitmapDescriptor() {
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}

	@Override
	protected BitmapDescriptor getEndBitmapDescriptor() {
		// True selects the normal bike icon, false the black one.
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
		// Info windows are opened right after the markers are added, so both labels show without a
		// tap.
		startMarker.showInfoWindow();
		endMarker.showInfoWindow();

	}

	@Override
	protected int getDriveColor() {
		// Resolved through ContextCompat so the colour comes from resources on every API level.
		return ContextCompat.getColor(context, R.color.colorAccent);
	}

}
