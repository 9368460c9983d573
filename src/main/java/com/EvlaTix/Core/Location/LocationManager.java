/*
 * Wraps the AMap location proxy to get one position fix and report it, or a timeout, to a
 * LocationListener. requestLocation clears the received flag, cancels any pending timeout,
 * registers this object with a new proxy and posts a timeout message. A non-null AMapLocation sets
 * the flag, is forwarded and stops updates. If the delayed message arrives first, the proxy is
 * torn down and onLocationTimeOut fires. The no-argument Handler binds to the creating thread's
 * Looper, so the object must be built on a thread that has one.
 */
package com.EvlaTix.Core.Location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

@SuppressLint("HandlerLeak") public class LocationManager implements AMapLocationListener {
	private LocationListener locationListener;
	private Context mContext;
	private LocationManagerProxy aMapLocManager = null;//高德地图定位
	private boolean isGetMapLoc = false;//是否已经获得高德的信息
	/**
	 * Used both as the time argument to requestLocationData and as the delay of the timeout
	 * message.
	 */
	private static final int TIMEOUT = 10000;//超时取消的部分
	private Handler mHandler=new Handler(){
		@Override public void handleMessage(Message msg) {
			// Arrives TIMEOUT ms after requestLocation; it is ignored once a non-null location
			// has been received since that request.
			if (msg.what==1)
				if (!isGetMapLoc){
					stopLocation();
					if (locationListener!=null) {
						locationListener.onLocationTimeOut("网络超时...");
						stopLocation();
					}
				}
			super.handleMessage(msg);
		}
	};

	public LocationManager(Context context,LocationListener locationListener){
		this.locationListener =locationListener;
		this.mContext=context;
	}

	/**
	 * 请求定位
	 * */
	public void requestLocation() {
		isGetMapLoc = false;
		// Drops a timeout left over from an earlier request so it cannot end this new one early.
		mHandler.removeMessages(1);
		aMapLocManager = LocationManagerProxy.getInstance(mContext);
		aMapLocManager.requestLocationData(
				"lbs", TIMEOUT, 15, this);

		//超时处理
		mHandler.sendEmptyMessageDelayed(1, TIMEOUT);
	}

	/**
	 * 停止定位
	 * */
	public void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		// Nulling the proxy makes repeated stop calls no-ops, and requestLocation fetches a fresh
		// instance next time.
		aMapLocManager = null;
	}

	//下面可以定位部分的回调函数
	@Override
	public void onLocationChanged(Location location) {
	}

	/**
	 * The plain android.location callbacks are required by the interface but left empty; only the
	 * AMapLocation overload acts.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/** 高德返回定位信息 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			isGetMapLoc = true;
			if (locationListener!=null){
				locationListener.onLocation(aMapLocation);//设置位置信息
				stopLocation();//停止定位
			}
		} else if (locationListener != null) {
			// A null result is passed on, but the flag stays false, so the timeout still fires
			// later.
			locationListener.onLocation(null);
		}
	}
}
