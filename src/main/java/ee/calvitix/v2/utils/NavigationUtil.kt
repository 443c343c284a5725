/*
 * Starts driving directions to the given coordinates through an ACTION_VIEW intent.
 */
package ee.calvitix.v2.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object NavigationUtil {
    fun openGoogleMap(context: Context, latitude: Double, longitude: Double) {
        val gmmIntentUri = Uri.parse("http://maps.google.com/maps?&daddr=$latitude,$longitude")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Limits the intent to the Google Maps app; if that app is not installed, startActivity
        // throws ActivityNotFoundException.
        mapIntent.setPackage("com.google.android.apps.maps")
        context.startActivity(mapIntent)
    }
}
