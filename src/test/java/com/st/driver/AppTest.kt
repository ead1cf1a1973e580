/*
 * Starts MainActivity under Robolectric and drives the app's method channel through the engine's
 * binary messenger. getDeviceInfo must report the shadowed brand and the build's id and version
 * code. onReadyInit and a full reportException must answer true, and the report must log an error
 * under AppChannel. A report with missing fields must fail, and unknown methods must answer
 * notImplemented.
 */
package com.st.driver

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun startsAndAnswersOnTheAppChannel() {
        // Set before the activity starts so Build.BRAND reads it.
        ShadowBuild.setBrand("TestBrand")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.application is MyApplication)
        val messenger = activity.flutterEngine!!.dartExecutor.binaryMessenger

        val info = messenger.call(APP, "getDeviceInfo").answers.single() as Map<*, *>
        assertEquals("TestBrand", info["brand"])
        assertEquals("com.st.driver", info["applicationId"])
        assertEquals(200, info["versionCode"])
        assertEquals(listOf(true), messenger.call(APP, "onReadyInit").answers)

        val report = mapOf("category" to "net", "message" to "timeout", "userId" to "u1")
        assertEquals(listOf(true), messenger.call(APP, "reportException", report).answers)
        assertTrue(ShadowLog.getLogsForTag("AppChannel").any { it.type == Log.ERROR && "timeout" in it.msg })
        // A report with only a category answers an error whose code is false.
        assertEquals(listOf("error false"), messenger.call(APP, "reportException", mapOf("category" to "net")).answers)
        assertEquals(listOf("notImplemented"), messenger.call(APP, "getToken").answers)

        // The badge plug-in was registered by GeneratedPluginRegistrant.
        assertEquals(listOf("TestBrand"), messenger.call("xiaomi_badger", "brand").answers)
    }

    private companion object {
        const val APP = "com.st.driver/app"
    }
}
