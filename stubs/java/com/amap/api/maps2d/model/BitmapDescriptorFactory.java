// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.BitmapDescriptorFactory: default markers by hue.
package com.amap.api.maps2d.model;

import android.graphics.Color;

public final class BitmapDescriptorFactory {

	public static final float HUE_RED = 0.0f;

	public static final float HUE_BLUE = 240.0f;

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(Color.HSVToColor(new float[] { hue, 1f, 1f }));
	}
}
