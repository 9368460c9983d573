// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.BitmapDescriptor: a marker's look (here a colour).
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {

	final int color;

	BitmapDescriptor(int color) {
		this.color = color;
	}
}
