// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.MapView: a plain view (the "renderer") that draws the map's
// markers as dots around the camera target on a plain background; the lifecycle calls have nothing to do.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends View {

	private final AMap mMap = new AMap(this);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return mMap;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0));
		// 每度的像素数：256像素的世界图按缩放级别放大
		float pxPerDegree = (float) (256 * Math.pow(2, mMap.mZoom) / 360.0);
		float radius = 8 * getResources().getDisplayMetrics().density;
		for (Marker marker : mMap.mMarkers) {
			LatLng p = marker.getPosition();
			if (p == null) {
				continue;
			}
			float x = getWidth() / 2f + (float) (p.longitude - mMap.mTarget.longitude) * pxPerDegree;
			float y = getHeight() / 2f - (float) (p.latitude - mMap.mTarget.latitude) * pxPerDegree;
			// 锚点(u,v)落在位置上
			x += (0.5f - marker.getAnchorU()) * 2 * radius;
			y += (0.5f - marker.getAnchorV()) * 2 * radius;
			mPaint.setColor(marker.getColor());
			canvas.drawCircle(x, y, radius, mPaint);
		}
	}
}
