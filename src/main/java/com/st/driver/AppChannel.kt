/*
 * Dispatches calls on the app channel by method name. getDeviceInfo goes to MyDeviceInfo,
 * onReadyInit just reports success, reportException logs the reported error, and any other method
 * gets notImplemented.
 */
package com.st.driver

import android.app.Activity
import android.util.Log
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

object AppChannel {
    fun onAppMethodCall(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        Log.d("AppChannel", "onMethodCall: ${call.method} ${call.arguments}")

        when (call.method) {
            "getDeviceInfo" -> MyDeviceInfo.getDeviceInfo(activity, call, result)
            "onReadyInit" -> appInit(activity, call, result)
            "reportException" -> reportException(activity, call, result)
            else -> result.notImplemented()
        }
    }

    private fun appInit(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        result.success(true)

    }

    private fun reportException(activity: Activity, call: MethodCall, result: MethodChannel.Result){
        try {
            // message must be a String. If the arguments are not a map or message is missing, the
            // cast throws, and the caller gets an error whose code is the string false with the
            // exception message.
            val arguments = call.arguments as Map<*, *>
            val category = arguments["category"] as String?
            val message = arguments["message"] as String
            val detail = arguments["detail"] as String?
            val userId = arguments["userId"] as String?
            Log.e("AppChannel", "reportException: category=$category, message=$message, detail=$detail, userId=$userId")

            result.success(true);
        } catch (e: Throwable) {
            result.error(false.toString(), e.message, null);
        }


    }
}
