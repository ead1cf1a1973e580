// Stand-in for Baidu's location SDK (not served): a fix, or the failure type, as plain fields, no address look-up.
package com.baidu.location;

public class BDLocation {
    /** locType values: a fix from GPS, the network or offline data, or no usable basis for one. */
    public static final int TypeGpsLocation = 61, TypeNetWorkLocation = 161, TypeOffLineLocation = 66,
            TypeCriteriaException = 62;

    /**
     * Public fields here; Baidu's BDLocation exposes getters such as getLatitude instead.
     */
    public int locType;
    public double latitude, longitude, altitude = Double.NaN;
    public float speed, radius;
    public String country, province, city, district, town, street, addrStr, adCode, cityCode, streetNumber,
            locationDescribe;

    public boolean hasAltitude() {
        return !Double.isNaN(altitude);
    }
}
