// Stand-in for the AMap location SDK's com.amap.api.location.LocationManagerProxy: the "device" reports one position,
// from the system properties amap.latitude / amap.longitude (default: 天安门, 39.908692, 116.397477).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> mListeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * 请求定位：在主线程把设定的位置报告一次
	 */
	public void requestLocationData(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		// minTime and minDistance are ignored and one position is posted per call, unlike the AMap
		// SDK, which keeps reporting updates until removeUpdates.
		mListeners.add(listener);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mListeners.contains(listener)) {
					return;
				}
				AMapLocation location = new AMapLocation(provider);
				location.setLatitude(Double.parseDouble(System.getProperty("amap.latitude", "39.908692")));
				location.setLongitude(Double.parseDouble(System.getProperty("amap.longitude", "116.397477")));
				location.setTime(System.currentTimeMillis());
				listener.onLocationChanged(location);
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		mListeners.remove(listener);
	}

	public void destroy() {
		mListeners.clear();
	}
}
