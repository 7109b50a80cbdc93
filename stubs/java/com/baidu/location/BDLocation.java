// Stand-in for the Baidu location SDK (not served by any registry): the location comes from the system properties
// kuaizhi.lat / kuaizhi.lng (default 31.49, 120.31), kuaizhi.city and kuaizhi.addr.
package com.baidu.location;

public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final String mCity;
    private final String mAddrStr;

    BDLocation(double latitude, double longitude, String city, String addrStr) {
        mLatitude = latitude;
        mLongitude = longitude;
        mCity = city;
        mAddrStr = addrStr;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getCity() {
        return mCity;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    /**
     * 精度（米）
     */
    public float getRadius() {
        return 30f;
    }
}
