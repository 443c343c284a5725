// Stand-in for Mapbox Maps v10's PolylineAnnotationOptions: the points and look of a
// PolylineAnnotation to create. The points are required.
package com.mapbox.maps.plugin.annotation.generated

import androidx.annotation.ColorInt
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.AnnotationOptions

class PolylineAnnotationOptions : AnnotationOptions<PolylineAnnotation>() {

    var points: List<Point>? = null
        private set
    var lineColor: Int? = null
        private set
    var lineWidth: Double? = null
        private set
    var lineOpacity: Double? = null
        private set

    fun withPoints(points: List<Point>): PolylineAnnotationOptions = apply { this.points = points }

    fun withLineColor(@ColorInt lineColor: Int): PolylineAnnotationOptions =
        apply { this.lineColor = lineColor }

    fun withLineWidth(lineWidth: Double): PolylineAnnotationOptions = apply { this.lineWidth = lineWidth }

    fun withLineOpacity(lineOpacity: Double): PolylineAnnotationOptions =
        apply { this.lineOpacity = lineOpacity }

    override fun build(id: Long): PolylineAnnotation = PolylineAnnotation(
        id,
        points ?: throw IllegalArgumentException("PolylineAnnotationOptions: points are required"),
        lineColor,
        lineWidth,
        lineOpacity
    )
}
