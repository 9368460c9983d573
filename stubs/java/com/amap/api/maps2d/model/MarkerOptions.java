// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.MarkerOptions: how a new marker looks.
package com.amap.api.maps2d.model;

public final class MarkerOptions {

	float anchorU = 0.5f;
	float anchorV = 1.0f;
	BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
