// Stand-in for Mapbox Maps v10's PolygonAnnotation: a filled area (outer ring, then holes), kept by
// a PolygonAnnotationManager. Change a value, then call the manager's update.
package com.mapbox.maps.plugin.annotation.generated

import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.Annotation

/**
 * Lacks fillSortKey and fillPattern, which Mapbox's PolygonAnnotation also has.
 */
class PolygonAnnotation internal constructor(
    id: Long,
    var points: List<List<Point>>,
    var fillColor: Int?,
    var fillOpacity: Double?,
    var fillOutlineColor: Int?
) : Annotation(id)
