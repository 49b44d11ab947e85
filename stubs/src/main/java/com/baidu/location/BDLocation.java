// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation), which no package registry
// serves: one fix from Android's LocationManager. Coordinates are Android's own (WGS84, coor type
// "wgs84"), not converted to Baidu's; without a fix both stay Double.MIN_VALUE. There is no reverse
// geocoding, so the address parts are null.
package com.baidu.location;

public class BDLocation {

	/** fix from GPS */
	public static final int TypeGpsLocation = 61;
	/** no fix could be had */
	public static final int TypeCriteriaException = 62;
	/** fix from the network provider */
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private double longitude = Double.MIN_VALUE;
	private double latitude = Double.MIN_VALUE;
	private String coorType;

	BDLocation(int locType) {
		this.locType = locType;
	}

	BDLocation(int locType, double longitude, double latitude) {
		this.locType = locType;
		this.longitude = longitude;
		this.latitude = latitude;
		// Always wgs84, whatever type the option asked for; Baidu's SDK converts coordinates to
		// the requested type, such as bd09ll.
		this.coorType = "wgs84";
	}

	public int getLocType() {
		return locType;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getCoorType() {
		return coorType;
	}

	/**
	 * 2: not known whether inside China.
	 */
	public int getLocationWhere() {
		return 2;
	}

	public String getLocationDescribe() {
		return null;
	}

	public String getAddrStr() {
		return null;
	}

	public String getCountry() {
		return null;
	}

	public String getCountryCode() {
		return null;
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getCityCode() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getStreet() {
		return null;
	}

	public String getStreetNumber() {
		return null;
	}
}
