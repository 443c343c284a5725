// Stand-in for Mapbox Maps v10's Style: the style URI and the images added under a name (icons
// that annotations name by iconImage). Nothing is fetched or drawn.
package com.mapbox.maps

import android.graphics.Bitmap

class Style internal constructor(val styleURI: String) {

    private val images = HashMap<String, Bitmap>()

    fun addImage(imageId: String, bitmap: Bitmap) {
        images[imageId] = bitmap
    }

    fun removeStyleImage(imageId: String) {
        images.remove(imageId)
    }

    fun hasStyleImage(imageId: String): Boolean = images.containsKey(imageId)

    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }

    companion object {
        const val MAPBOX_STREETS = "mapbox://styles/mapbox/streets-v11"
        const val OUTDOORS = "mapbox://styles/mapbox/outdoors-v11"
        const val SATELLITE = "mapbox://styles/mapbox/satellite-v9"
        const val SATELLITE_STREETS = "mapbox://styles/mapbox/satellite-streets-v11"
    }
}
