// Stand-in for Mapbox Maps v10's CircleAnnotationManager, made on a MapView's annotation plugin:
// mapView.annotations.createCircleAnnotationManager().
package com.mapbox.maps.plugin.annotation.generated

import com.mapbox.maps.plugin.annotation.AnnotationManager
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class CircleAnnotationManager internal constructor() :
    AnnotationManager<CircleAnnotation, CircleAnnotationOptions>()

/**
 * Takes no AnnotationConfig, unlike Mapbox's, which accepts an optional one.
 */
fun AnnotationPlugin.createCircleAnnotationManager(): CircleAnnotationManager =
    add(CircleAnnotationManager())
