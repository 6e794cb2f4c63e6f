// Stand-in for the Baidu location SDK (com.baidu.location, not served): one fix (from android.location) with its address, or an error code.
package com.baidu.location;

public class BDLocation {

    public static final int LOCATION_WHERE_OUT_CN = 0;
    public static final int LOCATION_WHERE_IN_CN = 1;
    public static final int LOCATION_WHERE_UNKNOW = 2;

    // Loc types given by the stand-in (the codes BaiduLocation checks): 61 a GPS fix, 161 a
    // network fix, 62 no fix could be made, 167 no location permission.
    private final int mLocType;
    private final double mLatitude;
    private final double mLongitude;
    private final int mLocationWhere;
    private final Address mAddress = new Address();
    private String mCity;
    private String mDistrict;

    BDLocation(int locType, double latitude, double longitude, int locationWhere) {
        mLocType = locType;
        mLatitude = latitude;
        mLongitude = longitude;
        mLocationWhere = locationWhere;
    }

    /** Takes the address, city and district of the fix from a reverse geocoder's answer. */
    void setAddress(android.location.Address found) {
        mAddress.address = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : null;
        mCity = found.getLocality();
        mDistrict = found.getSubLocality();
    }

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public int getLocationWhere() {
        return mLocationWhere;
    }

    public Address getAddress() {
        return mAddress;
    }

    public String getAddrStr() {
        return mAddress.address;
    }

    public String getCity() {
        return mCity;
    }

    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return mDistrict;
    }
}
