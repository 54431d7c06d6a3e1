/*
 * Drives LocationUtils against Robolectric's shadow LocationManager, which is seeded with a GPS
 * fix and a network last-known fix. One test runs in two phases around a permission grant. First
 * it expects the permission-checking stream to emit LocationCommon.NO_LOCATION. After fine
 * location is granted, it expects the synchronous lookup to return the very GPS object, checked
 * with assertSame.
 */
package com.vk.location

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.vk.location.common.LocationCommon
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationUtilsTest {

    /**
     * Sets only time and accuracy, the two values the choice between fixes compares. For Location,
     * a smaller accuracy value means a tighter fix.
     */
    private fun fix(provider: String, time: Long, accuracy: Float) = Location(provider).apply {
        this.time = time
        this.accuracy = accuracy
    }

    @Test
    fun lastKnownLocationKeepsTheFirstFixUnlessALaterOneIsAlsoMoreAccurate() {
        val app = RuntimeEnvironment.getApplication()
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // GPS has time 100 and accuracy 20 m, and network has time 50 and accuracy 50 m. GPS is
        // both the later fix and the one with the smaller radius.
        val gps = fix(LocationManager.GPS_PROVIDER, 100, 20f)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps)
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 50, 50f))

        // Without a location permission nothing is read.
        assertSame(LocationCommon.NO_LOCATION, LocationUtils.getCurrentLocationHighAccuracyFastWithCheck(app).blockingFirst())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The GPS fix is both newer and more accurate, so it wins in either provider order.
        assertSame(gps, LocationUtils.getLastKnownLocationSync(app))
    }
}
