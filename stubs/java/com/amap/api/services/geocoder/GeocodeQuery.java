// Stand-in for the AMap services SDK's com.amap.api.services.geocoder.GeocodeQuery: an address to look up.
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	private String locationName;
	private String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}

	public String getLocationName() {
		return locationName;
	}
}
