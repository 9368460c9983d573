/*
 * Callback that receives a single location result or a timeout message.
 */
package com.EvlaTix.Core.Location;

import com.amap.api.location.AMapLocation;

public interface LocationListener {
	public void onLocation(AMapLocation amapLocation);//定位配置信息

	public void onLocationTimeOut(String string);//返回字符串
}
