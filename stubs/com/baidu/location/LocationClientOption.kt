// Stand-in for Baidu's location SDK (not served): only holds the options it is given.
package com.baidu.location

class LocationClientOption {
    enum class LocationMode { Hight_Accuracy }

    var locationMode = LocationMode.Hight_Accuracy
    var scanSpan = 0
    var isOpenGps = false
    var isLocationNotify = false
    /**
     * Setters only store values here, and nothing reads them, whereas Baidu's option configures
     * positioning.
     */
    val flags = mutableMapOf<String, Any>()

    fun setCoorType(coorType: String) { flags["coorType"] = coorType }
    fun setIsNeedAddress(value: Boolean) { flags["isNeedAddress"] = value }
    fun setIgnoreKillProcess(value: Boolean) { flags["ignoreKillProcess"] = value }
    fun setIsNeedLocationDescribe(value: Boolean) { flags["isNeedLocationDescribe"] = value }
    fun setIsNeedLocationPoiList(value: Boolean) { flags["isNeedLocationPoiList"] = value }
    fun SetIgnoreCacheException(value: Boolean) { flags["ignoreCacheException"] = value }
    fun setEnableSimulateGps(value: Boolean) { flags["enableSimulateGps"] = value }
}
