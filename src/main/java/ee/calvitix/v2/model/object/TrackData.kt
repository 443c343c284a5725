/*
 * Track point whose time is a Firebase Timestamp; every field defaults to null, so TrackData()
 * builds an empty one.
 */
package ee.calvitix.v2.model.`object`

import com.google.firebase.Timestamp

data class TrackData(
    var acc: Int? = null,
    var time: Timestamp? = null,
    var lat: Float? = null,
    var lng: Float? = null,
    var teamId: String? = null
)
