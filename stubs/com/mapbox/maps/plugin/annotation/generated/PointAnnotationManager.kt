// Stand-in for Mapbox Maps v10's PointAnnotationManager, made on a MapView's annotation plugin:
// mapView.annotations.createPointAnnotationManager().
package com.mapbox.maps.plugin.annotation.generated

import com.mapbox.maps.plugin.annotation.AnnotationManager
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class PointAnnotationManager internal constructor() :
    AnnotationManager<PointAnnotation, PointAnnotationOptions>()

/**
 * Takes no AnnotationConfig, unlike Mapbox's, which accepts an optional one.
 */
fun AnnotationPlugin.createPointAnnotationManager(): PointAnnotationManager = add(PointAnnotationManager())
