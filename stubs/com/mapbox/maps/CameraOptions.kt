// Stand-in for Mapbox Maps v10's CameraOptions: the camera values to set (null keeps the current
// one), made with CameraOptions.Builder.
package com.mapbox.maps

import com.mapbox.geojson.Point

/**
 * Lacks the padding, anchor and pitch that Mapbox's CameraOptions also carries.
 */
class CameraOptions private constructor(
    val center: Point?,
    val zoom: Double?,
    val bearing: Double?
) {

    class Builder {
        private var center: Point? = null
        private var zoom: Double? = null
        private var bearing: Double? = null

        fun center(center: Point?): Builder = apply { this.center = center }

        fun zoom(zoom: Double?): Builder = apply { this.zoom = zoom }

        fun bearing(bearing: Double?): Builder = apply { this.bearing = bearing }

        fun build(): CameraOptions = CameraOptions(center, zoom, bearing)
    }
}
