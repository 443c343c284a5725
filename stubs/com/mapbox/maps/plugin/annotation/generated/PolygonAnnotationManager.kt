// Stand-in for Mapbox Maps v10's PolygonAnnotationManager, made on a MapView's annotation plugin:
// mapView.annotations.createPolygonAnnotationManager().
package com.mapbox.maps.plugin.annotation.generated

import com.mapbox.maps.plugin.annotation.AnnotationManager
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class PolygonAnnotationManager internal constructor() :
    AnnotationManager<PolygonAnnotation, PolygonAnnotationOptions>()

/**
 * Takes no AnnotationConfig, unlike Mapbox's, which accepts an optional one.
 */
fun AnnotationPlugin.createPolygonAnnotationManager(): PolygonAnnotationManager =
    add(PolygonAnnotationManager())
