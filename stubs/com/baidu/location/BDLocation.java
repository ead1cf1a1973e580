// Stand-in for Baidu's location SDK (not served): a fix as plain fields, no address look-up.
package com.baidu.location;

public class BDLocation {
    public double latitude, longitude, altitude = Double.NaN;
    public float speed, radius;
    public String country, province, city, district, town, street, addrStr, adCode, cityCode, streetNumber,
            locationDescribe;

    public boolean hasAltitude() {
        return !Double.isNaN(altitude);
    }
}
