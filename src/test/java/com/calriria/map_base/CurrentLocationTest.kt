/*
 * Robolectric tests of CurrentLocation and the BDLocation toMap extension. The first sets a last
 * known GPS fix on the shadow LocationManager and asks twice before the main looper runs. It
 * expects each caller to get the fix's coordinates exactly once. Once the fix is cleared, a new
 * caller gets an error and the earlier callers get nothing more. The second checks that toMap
 * skips empty and unset fields and which key each remaining field gets.
 */
package com.calriria.map_base

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.baidu.location.BDLocation
import com.st.driver.RecordingResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CurrentLocationTest {
    @Test
    fun theNextFixAnswersEveryPendingCallerOnceAndAFailedFixIsAnError() {
        val app = RuntimeEnvironment.getApplication()
        // The requests run with fine-location permission granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.23; longitude = 121.47 }
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)

        val first = RecordingResult()
        val second = RecordingResult()
        CurrentLocation.getCurrentLocation(first, app)
        CurrentLocation.getCurrentLocation(second, app)
        // Runs the work posted to the main looper; the answers are checked only after this.
        shadowOf(Looper.getMainLooper()).idle()
        for (result in listOf(first, second)) {
            val map = result.answers.single() as Map<*, *>
            assertEquals(31.23, map["latitude"])
            assertEquals(121.47, map["longitude"])
        }

        // Clearing the last known fix makes the next request fail.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, null)
        val third = RecordingResult()
        CurrentLocation.getCurrentLocation(third, app)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("error 62"), third.answers)
        // The first caller still holds one answer, so the failure was not sent to it again.
        assertEquals(1, first.answers.size)
    }

    @Test
    fun toMapKeepsOnlyFilledFieldsUnderTheirKeys() {
        val location = BDLocation().apply {
            // An empty country string leaves its key out, as the unset province does.
            country = ""
            city = "Shanghai"
            addrStr = "1 Century Ave"
            streetNumber = "1"
            locationDescribe = "near the park"
        }
        val map = location.toMap()
        assertFalse("country" in map)
        assertFalse("province" in map)
        assertFalse("altitude" in map)
        assertEquals("Shanghai", map["city"])
        assertEquals("1 Century Ave", map["address"])
        // The street number is stored under the key getStreetNumber.
        assertEquals("1", map["getStreetNumber"])
        assertEquals("near the park", map["locationDetail"])
        // Altitude appears in the map once it is set.
        location.altitude = 12.5
        assertEquals(12.5, location.toMap()["altitude"])
    }
}
