// Stand-in for Mapbox Maps v10's MapboxMap: keeps the loaded style and the camera state; loads
// nothing and draws nothing. A style "loads" at once, on the calling thread.
package com.mapbox.maps

import com.mapbox.geojson.Point

class MapboxMap internal constructor() {

    private var style: Style? = null

    var cameraState: CameraState = CameraState(Point.fromLngLat(0.0, 0.0), 0.0, 0.0)
        private set

    fun loadStyleUri(styleUri: String, onStyleLoaded: Style.OnStyleLoaded? = null) {
        val loaded = Style(styleUri)
        style = loaded
        onStyleLoaded?.onStyleLoaded(loaded)
    }

    fun getStyle(): Style? = style

    /** Calls [onStyleLoaded] with the current style, if one has been loaded. */
    fun getStyle(onStyleLoaded: Style.OnStyleLoaded) {
        // With no style loaded the callback is dropped and never runs, unlike Mapbox, which calls
        // it once a style finishes loading.
        style?.let { onStyleLoaded.onStyleLoaded(it) }
    }

    /** Moves the camera at once; the options left unset keep their current value. */
    fun setCamera(cameraOptions: CameraOptions) {
        cameraState = CameraState(
            cameraOptions.center ?: cameraState.center,
            cameraOptions.zoom ?: cameraState.zoom,
            cameraOptions.bearing ?: cameraState.bearing
        )
    }
}
