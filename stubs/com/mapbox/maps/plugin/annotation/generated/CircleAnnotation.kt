// Stand-in for Mapbox Maps v10's CircleAnnotation: a circle at a point (radius in screen pixels),
// kept by a CircleAnnotationManager. Change a value, then call the manager's update.
package com.mapbox.maps.plugin.annotation.generated

import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.Annotation

/**
 * Lacks circleBlur, circleSortKey and circleStrokeOpacity, which Mapbox's CircleAnnotation also
 * has.
 */
class CircleAnnotation internal constructor(
    id: Long,
    var point: Point,
    var circleRadius: Double?,
    var circleColor: Int?,
    var circleOpacity: Double?,
    var circleStrokeColor: Int?,
    var circleStrokeWidth: Double?
) : Annotation(id)
