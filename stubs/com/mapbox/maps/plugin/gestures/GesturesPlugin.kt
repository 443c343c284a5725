// Stand-in for Mapbox Maps v10's gestures plugin of a MapView (mapView.gestures): keeps the map
// click listeners. Nothing turns a touch into a map point; simulateMapClick plays a tap at a point.
package com.mapbox.maps.plugin.gestures

import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import java.util.concurrent.CopyOnWriteArrayList

class GesturesPlugin internal constructor() {

    private val mapClickListeners = CopyOnWriteArrayList<OnMapClickListener>()

    fun addOnMapClickListener(listener: OnMapClickListener) {
        mapClickListeners.add(listener)
    }

    fun removeOnMapClickListener(listener: OnMapClickListener) {
        mapClickListeners.remove(listener)
    }

    /**
     * Stand-in hook: a tap on the map at [point]. The listeners are called in the order they were
     * added until one returns true.
     */
    fun simulateMapClick(point: Point): Boolean = mapClickListeners.any { it.onMapClick(point) }
}

fun interface OnMapClickListener {
    fun onMapClick(point: Point): Boolean
}

val MapView.gestures: GesturesPlugin
    get() = gesturesPlugin
