// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.AMap: keeps the markers and the camera of a MapView.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

	private final MapView mMapView;
	final List<Marker> mMarkers = new ArrayList<Marker>();
	/** 默认以北京为中心，缩放级别10 */
	LatLng mTarget = new LatLng(39.908692, 116.397477);
	float mZoom = 10;

	AMap(MapView mapView) {
		mMapView = mapView;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, mMapView);
		mMarkers.add(marker);
		mMapView.invalidate();
		return marker;
	}

	/** 替身直接移到目标，没有动画 */
	public void animateCamera(CameraUpdate update) {
		mTarget = update.target;
		mZoom = update.zoom;
		mMapView.invalidate();
	}
}
