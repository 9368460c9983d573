// Stand-in for the AMap services SDK's com.amap.api.services.geocoder.GeocodeSearch (a map service): answers on the
// main thread; reverse geocoding describes a point by its coordinates as text, geocoding places the queried address at
// the position given by the system properties amap.latitude / amap.longitude (same defaults as the location stand-in).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	/** 高德坐标系 */
	public static final String AMAP = "autonavi";

	/** 成功的返回码 */
	private static final int CODE_SUCCESS = 0;

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener mListener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		mListener = listener;
	}

	/**
	 * 地理编码（地址 → 坐标）
	 */
	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener == null) {
					return;
				}
				LatLonPoint point = new LatLonPoint(
						Double.parseDouble(System.getProperty("amap.latitude", "39.908692")),
						Double.parseDouble(System.getProperty("amap.longitude", "116.397477")));
				List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
				list.add(new GeocodeAddress(query.getLocationName(), point));
				mListener.onGeocodeSearched(new GeocodeResult(list), CODE_SUCCESS);
			}
		});
	}

	/**
	 * 逆地理编码（坐标 → 地址）
	 */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener == null) {
					return;
				}
				LatLonPoint point = query.getPoint();
				String text = "纬度" + point.getLatitude() + "，经度" + point.getLongitude();
				mListener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(text)), CODE_SUCCESS);
			}
		});
	}
}
