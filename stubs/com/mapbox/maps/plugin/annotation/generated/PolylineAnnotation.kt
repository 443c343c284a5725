// Stand-in for Mapbox Maps v10's PolylineAnnotation: a line through points, kept by a
// PolylineAnnotationManager. Change a value, then call the manager's update.
package com.mapbox.maps.plugin.annotation.generated

import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.Annotation

/**
 * Lacks lineJoin, lineBlur, lineOffset and linePattern, which Mapbox's PolylineAnnotation also
 * has.
 */
class PolylineAnnotation internal constructor(
    id: Long,
    var points: List<Point>,
    var lineColor: Int?,
    var lineWidth: Double?,
    var lineOpacity: Double?
) : Annotation(id)
