// Stand-in for the AMap services SDK's com.amap.api.services.geocoder.RegeocodeAddress: the description of a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

	private String formatAddress;

	RegeocodeAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getFormatAddress() {
		return formatAddress;
	}
}
