/*
 * Checks that LocationUtil.startLocationUpdates starts and binds ForegroundService while an
 * activity is visible, and that stopping that activity unbinds it. Location permissions are
 * granted first, and the service's binder is registered with the shadow application, so
 * bindService connects to the service built here.
 */
package ee.calvitix.v2.utils

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import ee.calvitix.v2.service.ForegroundService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationUtilTest {

    @Test
    fun updatesKeepTheForegroundServiceBoundOnlyWhileAnActivityIsVisible() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val service = Robolectric.buildService(ForegroundService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ForegroundService::class.java), service.onBind(null))
        val activity = Robolectric.buildActivity(Activity::class.java).setup()

        LocationUtil.startLocationUpdates {}
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
        // nextStartedService shows that the service was also started, not only bound.
        assertEquals(ForegroundService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        // Stopping the only visible activity leaves one unbound connection; stopLocationUpdates
        // then ends the updates so they do not outlast the test.
        activity.stop()
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
        LocationUtil.stopLocationUpdates()
    }
}
