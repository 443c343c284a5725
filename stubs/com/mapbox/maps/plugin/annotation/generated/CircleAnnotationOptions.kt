// Stand-in for Mapbox Maps v10's CircleAnnotationOptions: the point and look of a CircleAnnotation
// to create. The point is required.
package com.mapbox.maps.plugin.annotation.generated

import androidx.annotation.ColorInt
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.AnnotationOptions

/**
 * Lacks withDraggable, withData and the string color setters that Mapbox's options also offer.
 */
class CircleAnnotationOptions : AnnotationOptions<CircleAnnotation>() {

    var point: Point? = null
        private set
    var circleRadius: Double? = null
        private set
    var circleColor: Int? = null
        private set
    var circleOpacity: Double? = null
        private set
    var circleStrokeColor: Int? = null
        private set
    var circleStrokeWidth: Double? = null
        private set

    fun withPoint(point: Point): CircleAnnotationOptions = apply { this.point = point }

    fun withCircleRadius(circleRadius: Double): CircleAnnotationOptions =
        apply { this.circleRadius = circleRadius }

    fun withCircleColor(@ColorInt circleColor: Int): CircleAnnotationOptions =
        apply { this.circleColor = circleColor }

    fun withCircleOpacity(circleOpacity: Double): CircleAnnotationOptions =
        apply { this.circleOpacity = circleOpacity }

    fun withCircleStrokeColor(@ColorInt circleStrokeColor: Int): CircleAnnotationOptions =
        apply { this.circleStrokeColor = circleStrokeColor }

    fun withCircleStrokeWidth(circleStrokeWidth: Double): CircleAnnotationOptions =
        apply { this.circleStrokeWidth = circleStrokeWidth }

    override fun build(id: Long): CircleAnnotation = CircleAnnotation(
        id,
        point ?: throw IllegalArgumentException("CircleAnnotationOptions: point is required"),
        circleRadius,
        circleColor,
        circleOpacity,
        circleStrokeColor,
        circleStrokeWidth
    )
}
