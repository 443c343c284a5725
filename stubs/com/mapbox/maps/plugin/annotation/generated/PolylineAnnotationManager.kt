// Stand-in for Mapbox Maps v10's PolylineAnnotationManager, made on a MapView's annotation plugin:
// mapView.annotations.createPolylineAnnotationManager().
package com.mapbox.maps.plugin.annotation.generated

import com.mapbox.maps.plugin.annotation.AnnotationManager
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class PolylineAnnotationManager internal constructor() :
    AnnotationManager<PolylineAnnotation, PolylineAnnotationOptions>()

/**
 * Takes no AnnotationConfig, unlike Mapbox's, which accepts an optional one.
 */
fun AnnotationPlugin.createPolylineAnnotationManager(): PolylineAnnotationManager =
    add(PolylineAnnotationManager())
