// Stand-in for Mapbox Maps v10's annotation plugin of a MapView (mapView.annotations): keeps the
// annotation managers created on it (see generated/*Manager.kt), so a run or a test can read what
// the map holds.
package com.mapbox.maps.plugin.annotation

import com.mapbox.maps.MapView

class AnnotationPlugin internal constructor() {

    private val managers = ArrayList<AnnotationManager<*, *>>()

    val annotationManagers: List<AnnotationManager<*, *>>
        get() = managers.toList()

    internal fun <M : AnnotationManager<*, *>> add(manager: M): M {
        managers.add(manager)
        return manager
    }

    fun removeAnnotationManager(manager: AnnotationManager<*, *>) {
        managers.remove(manager)
    }
}

val MapView.annotations: AnnotationPlugin
    get() = annotationPlugin
