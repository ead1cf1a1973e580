/*
 * Answers Flutter method-channel requests for the device's current position using one shared Baidu
 * location client. getCurrentLocation queues the caller's Result, creates the client and registers
 * this object as its listener on first use, and then either starts the client or asks the running
 * client for a new fix. When the SDK reports a location, onReceiveLocation answers every queued
 * Result at once, with the toMap form or with an error. Each request also schedules a delayed
 * check that stops the client once requests have gone quiet.
 */
package com.calriria.map_base

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import io.flutter.plugin.common.MethodChannel
import java.util.Date

object CurrentLocation : BDAbstractLocationListener() {
    /**
     * Time of the most recent request; the delayed stop check compares against it, so a newer
     * request puts off stopping.
     */
    private var latestInvokeTime: Date? = null
    /**
     * Results waiting for the next fix; because this is a set, adding the same Result object twice
     * answers it only once.
     */
    private val callbacks = mutableSetOf<MethodChannel.Result>()
    private var locationClient: LocationClient? = null
    private val handler = Handler(Looper.getMainLooper())


    /**
     * Records the request time before scheduling the stop check that reads it; the client is built
     * with the first call's context and reused after that.
     */
    fun getCurrentLocation(result: MethodChannel.Result, appContext: Context) {
        latestInvokeTime = Date()
        callbacks.add(result)
        if (locationClient == null) {
            locationClient = LocationClient(appContext, getLocationClientOptions()).apply {
                registerLocationListener(this@CurrentLocation)
            }
        }
        // A running client is asked for a fresh fix; a new or stopped client is started instead.
        if (locationClient?.isStarted == true) {
            locationClient?.requestLocation()
        } else {
            locationClient?.start()
        }
        stopLocationClientAfterSometime()
    }

    private fun getLocationClientOptions(): LocationClientOption {
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        option.setCoorType("gcj02")
        // A scan span of 0 asks for a single fix per start or request rather than periodic
        // updates.
        option.scanSpan = 0
        option.setIsNeedAddress(true);
        option.isOpenGps = true
        option.isLocationNotify = false
        option.setIgnoreKillProcess(false)
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        return option
    }

    /**
     * 接收位置回调
     * @param bdLocation  bdLocation
     */
    override fun onReceiveLocation(bdLocation: BDLocation?) {
        Log.d("MapBase", "callbacks=${callbacks.size}, onReceiveLocation: $bdLocation")
        val locationMap = bdLocation?.toMap()
        val locType = bdLocation?.locType
        // The set is copied and cleared before answering, so each Result gets one reply; a request
        // added after this point waits for the next fix.
        val callbacksCopy = callbacks.toList()
        callbacks.clear()

        for (callback in callbacksCopy) {
            // A null location answers every waiting caller with code -1.
            if (locationMap == null) {
                callback.error("-1", "bdLocation is null", null)
                continue
            }
            // A failed fix (no permission, no network) comes with an error type and is answered
            // with that type as the error code.
            if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation && locType != BDLocation.TypeOffLineLocation) {
                callback.error(locType.toString(), "bdLocation failed, locType=$locType", null)
                continue
            }
            callback.success(locationMap)
        }
    }


    /**
     * Each request posts its own check 15 s later, and the check stops the client only if the
     * newest request is more than 12 s old. Example: with requests at 0 s and 5 s, the check at 15
     * s sees 10 s and leaves the client running, and the check at 20 s sees 15 s and stops it.
     */
    private fun stopLocationClientAfterSometime(delayTime: Long = 15000) {
        handler.postDelayed({
            val now = Date()
            if (now.time - latestInvokeTime!!.time > 12000) {
                locationClient?.stop()
            }
        }, delayTime)
    }

}

/**
 * Coordinates, speed and radius are always included, altitude only when the SDK has one, and each
 * address field only when non-empty. Three keys differ from the SDK names: addrStr becomes
 * address, streetNumber becomes getStreetNumber, and locationDescribe becomes locationDetail.
 */
fun BDLocation.toMap(): MutableMap<String, Any> {
    val res = mutableMapOf<String, Any>()
    res["latitude"] = this.latitude
    res["longitude"] = this.longitude
    res["speed"] = this.speed
    if (this.hasAltitude()) {
        res["altitude"] = this.altitude
    }
    // 经字符串转换，避免 float 直接转 double 产生多余小数位
    res["radius"] = this.radius.toString().toDouble()
    if (!this.country.isNullOrEmpty() && !TextUtils.isEmpty(this.country)) {
        res["country"] = this.country
    }
    if (!this.province.isNullOrEmpty() && !TextUtils.isEmpty(this.province)) {
        res["province"] = this.province
    }
    if (!this.city.isNullOrEmpty() && !TextUtils.isEmpty(this.city)) {
        res["city"] = this.city
    }
    if (!this.district.isNullOrEmpty() && !TextUtils.isEmpty(this.district)) {
        res["district"] = this.district
    }
    if (!this.town.isNullOrEmpty() && !TextUtils.isEmpty(this.town)) {
        res["town"] = this.town
    }
    if (!this.street.isNullOrEmpty() && !TextUtils.isEmpty(this.street)) {
        res["street"] = this.street
    }
    if (!this.addrStr.isNullOrEmpty() && !TextUtils.isEmpty(this.addrStr)) {
        res["address"] = this.addrStr
    }
    if (!this.adCode.isNullOrEmpty() && !TextUtils.isEmpty(this.adCode)) {
        res["adCode"] = this.adCode
    }
    if (!this.cityCode.isNullOrEmpty() && !TextUtils.isEmpty(this.cityCode)) {
        res["cityCode"] = this.cityCode
    }
    if (!this.streetNumber.isNullOrEmpty() && !TextUtils.isEmpty(this.streetNumber)) {
        res["getStreetNumber"] = this.streetNumber
    }
    if (!this.locationDescribe.isNullOrEmpty() && !TextUtils.isEmpty(this.locationDescribe)) {
        res["locationDetail"] = this.locationDescribe
    }
    return res
}
