// Stand-in for Mapbox Maps v10's PolygonAnnotationOptions: the rings and look of a
// PolygonAnnotation to create. The rings are required.
package com.mapbox.maps.plugin.annotation.generated

import androidx.annotation.ColorInt
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.AnnotationOptions

/**
 * Lacks withFillSortKey, withFillPattern, withDraggable, withData and the string color setters of
 * Mapbox's options.
 */
class PolygonAnnotationOptions : AnnotationOptions<PolygonAnnotation>() {

    var points: List<List<Point>>? = null
        private set
    var fillColor: Int? = null
        private set
    var fillOpacity: Double? = null
        private set
    var fillOutlineColor: Int? = null
        private set

    fun withPoints(points: List<List<Point>>): PolygonAnnotationOptions = apply { this.points = points }

    fun withFillColor(@ColorInt fillColor: Int): PolygonAnnotationOptions =
        apply { this.fillColor = fillColor }

    fun withFillOpacity(fillOpacity: Double): PolygonAnnotationOptions =
        apply { this.fillOpacity = fillOpacity }

    fun withFillOutlineColor(@ColorInt fillOutlineColor: Int): PolygonAnnotationOptions =
        apply { this.fillOutlineColor = fillOutlineColor }

    override fun build(id: Long): PolygonAnnotation = PolygonAnnotation(
        id,
        points ?: throw IllegalArgumentException("PolygonAnnotationOptions: points are required"),
        fillColor,
        fillOpacity,
        fillOutlineColor
    )
}
