/*
 * Answers a Flutter method call with one map of device facts from Build and app facts from
 * BuildConfig. AppTest reads brand, applicationId and versionCode from it.
 */
package com.st.driver

import android.app.Activity
import android.os.Build
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

object MyDeviceInfo {
    fun getDeviceInfo(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        // Each call gets exactly one success answer, under the keys written here.
        result.success(
            mapOf(
                "brand" to Build.BRAND,
                "model" to Build.MODEL,
                "systemVersion" to Build.VERSION.RELEASE,
                "sdkInt" to Build.VERSION.SDK_INT,
                "applicationId" to BuildConfig.APPLICATION_ID,
                "versionName" to BuildConfig.VERSION_NAME,
                "versionCode" to BuildConfig.VERSION_CODE
            )
        )
    }
}
