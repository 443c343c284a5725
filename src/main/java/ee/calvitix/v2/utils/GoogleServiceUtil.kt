/*
 * Checks Google Play services for an activity and shows the resolution dialog only for errors the
 * user can fix, keeping that dialog in a field so it is not stacked.
 */
package ee.calvitix.v2.utils

import android.app.Activity
import android.app.Dialog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Maps and location need Google Play services: when they are missing or out of date and the user
 * can fix it, the system dialog (install / update / enable) is shown.
 */
object GoogleServiceUtil {
    private const val REQUEST_CODE_PLAY_SERVICES = 1242

    // Checked on every resume: an open dialog is not shown a second time.
    private var errorDialog: Dialog? = null

    fun checkIfPlayServicesAvailable(activity: Activity) {
        val availability = GoogleApiAvailability.getInstance()
        val result = availability.isGooglePlayServicesAvailable(activity)
        // Success and errors the user cannot resolve are only logged.
        if (result == ConnectionResult.SUCCESS || !availability.isUserResolvableError(result)) {
            Logger.d("BASE_TAG_GoogleServiceUtil", "play services: $result")
            return
        }
        if (errorDialog?.isShowing == true && errorDialog?.ownerActivity == activity) {
            return
        }
        // The owner activity is recorded so the next check can tell this activity's dialog from
        // another's; when getErrorDialog gives null, no dialog is kept.
        errorDialog = availability.getErrorDialog(activity, result, REQUEST_CODE_PLAY_SERVICES)?.also {
            it.setOwnerActivity(activity)
            it.show()
        }
    }
}
