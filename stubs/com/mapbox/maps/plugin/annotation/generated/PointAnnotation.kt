// Stand-in for Mapbox Maps v10's PointAnnotation: an icon at a point, kept by a
// PointAnnotationManager. Change a value, then call the manager's update.
package com.mapbox.maps.plugin.annotation.generated

import android.graphics.Bitmap
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.plugin.annotation.Annotation

/**
 * Lacks the text, color and offset properties that Mapbox's PointAnnotation also carries.
 */
class PointAnnotation internal constructor(
    id: Long,
    var point: Point,
    /** Name of a style image (Style.addImage). */
    var iconImage: String?,
    var iconImageBitmap: Bitmap?,
    var iconAnchor: IconAnchor?,
    var iconSize: Double?,
    var symbolSortKey: Double?
) : Annotation(id)
