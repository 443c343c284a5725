// Stand-in for Mapbox Maps v10's CameraState: where the camera of a MapboxMap stands now.
package com.mapbox.maps

import com.mapbox.geojson.Point

/**
 * Lacks the padding and pitch of Mapbox's CameraState.
 */
data class CameraState(
    val center: Point,
    val zoom: Double,
    val bearing: Double
)
