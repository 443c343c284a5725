/*
 * Checks that PermissionsUtil takes the required permissions from the appPermissions list of the
 * game file that GameRepository reads from filesDir/gameFile.json. useGameFile re-initialises the
 * repository and clears its cached data before writing new JSON, so the next lookup reads that
 * file. Permissions are then granted step by step through Robolectric's shadow application, and
 * the checks are repeated after each grant.
 */
package ee.calvitix.v2.utils

import android.Manifest
import ee.calvitix.v2.repository.GameRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PermissionsUtilTest {

    private val app = RuntimeEnvironment.getApplication()

    // The game file as GameRepository keeps it on disk after a download.
    private fun useGameFile(json: String) {
        GameRepository.getInstance().init(app)
        GameRepository.getInstance().clearCachedData()
        File(app.filesDir, "gameFile.json").writeText(json)
    }

    @Test
    fun requiredPermissionsComeFromTheGameFile() {
        SharedPref.init(app) // the labels go through the translations
        useGameFile("""{"id":"g","appPermissions":["location","camera"]}""")

        assertTrue(PermissionsUtil.isLocationPermissionRequired())
        // Nothing is granted yet, so location is both required and missing.
        assertFalse(PermissionsUtil.arePermissionsGranted(app))
        assertTrue(PermissionsUtil.isLocationPermissionsRequiredAndNotGranted(app))
        // Labels follow the order of appPermissions, one per line, each starting with "- ".
        assertEquals("- location\n- camera", PermissionsUtil.getPermissionsLabelsString())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        assertFalse(PermissionsUtil.isLocationPermissionsRequiredAndNotGranted(app))
        // Granting location alone is not enough while camera is also required.
        assertFalse(PermissionsUtil.arePermissionsGranted(app))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        assertTrue(PermissionsUtil.arePermissionsGranted(app))

        // A game that asks only for the microphone needs no location, and the microphone is not granted.
        useGameFile("""{"id":"g","appPermissions":["microphone"]}""")
        assertFalse(PermissionsUtil.isLocationPermissionRequired())
        assertFalse(PermissionsUtil.arePermissionsGranted(app))
    }
}
