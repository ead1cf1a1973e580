// Stand-in for Baidu's location SDK (not served): a request reads the newest last known fix of Android's
// LocationManager (GPS, then network) and hands it, or a failure typed 62 when there is none, to the listeners
// on the main looper.
package com.baidu.location

import android.content.Context
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

abstract class BDAbstractLocationListener {
    abstract fun onReceiveLocation(bdLocation: BDLocation?)
}

class LocationClient(context: Context, val option: LocationClientOption) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = mutableListOf<BDAbstractLocationListener>()
    private val handler = Handler(Looper.getMainLooper())
    var isStarted = false
        private set

    fun registerLocationListener(listener: BDAbstractLocationListener) {
        listeners.add(listener)
    }

    fun start() {
        isStarted = true
        requestLocation()
    }

    fun stop() {
        isStarted = false
    }

    /**
     * Reads Android's last known fix once and ignores option, so coordinates stay WGS84 and
     * nothing repeats, unlike Baidu's client, which locates afresh in the chosen coorType and
     * repeats every scanSpan.
     */
    fun requestLocation() {
        val fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        val location = BDLocation()
        if (fix == null) {
            location.locType = BDLocation.TypeCriteriaException
        } else {
            location.locType = if (fix.provider == LocationManager.GPS_PROVIDER) BDLocation.TypeGpsLocation else BDLocation.TypeNetWorkLocation
            location.latitude = fix.latitude
            location.longitude = fix.longitude
            location.speed = fix.speed
            if (fix.hasAltitude()) location.altitude = fix.altitude
            location.radius = fix.accuracy
        }
        handler.post { listeners.forEach { it.onReceiveLocation(location) } }
    }
}
