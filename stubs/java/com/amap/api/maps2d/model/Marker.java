// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.Marker: a point kept by the map and drawn by MapView.
package com.amap.api.maps2d.model;

import android.view.View;

public final class Marker {

	private final MarkerOptions mOptions;
	private final View mMapView;
	private LatLng mPosition;

	/** 由AMap.addMarker创建 */
	public Marker(MarkerOptions options, View mapView) {
		mOptions = options;
		mMapView = mapView;
	}

	public void setPosition(LatLng position) {
		mPosition = position;
		mMapView.invalidate();
	}

	public LatLng getPosition() {
		return mPosition;
	}

	/** 标记颜色 */
	public int getColor() {
		return mOptions.icon.color;
	}

	public float getAnchorU() {
		return mOptions.anchorU;
	}

	public float getAnchorV() {
		return mOptions.anchorV;
	}
}
