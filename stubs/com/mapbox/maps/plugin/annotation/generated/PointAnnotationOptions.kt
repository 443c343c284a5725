// Stand-in for Mapbox Maps v10's PointAnnotationOptions: the point and icon of a PointAnnotation
// to create. The point is required.
package com.mapbox.maps.plugin.annotation.generated

import android.graphics.Bitmap
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.plugin.annotation.AnnotationOptions

/**
 * Lacks withTextField, withDraggable, withData and the other text and color setters that Mapbox's
 * options offer.
 */
class PointAnnotationOptions : AnnotationOptions<PointAnnotation>() {

    var point: Point? = null
        private set
    var iconImage: String? = null
        private set
    var iconImageBitmap: Bitmap? = null
        private set
    var iconAnchor: IconAnchor? = null
        private set
    var iconSize: Double? = null
        private set
    var symbolSortKey: Double? = null
        private set

    fun withPoint(point: Point): PointAnnotationOptions = apply { this.point = point }

    /** [iconImage] names a style image (Style.addImage). */
    fun withIconImage(iconImage: String): PointAnnotationOptions = apply { this.iconImage = iconImage }

    fun withIconImage(iconImage: Bitmap): PointAnnotationOptions = apply { this.iconImageBitmap = iconImage }

    fun withIconAnchor(iconAnchor: IconAnchor): PointAnnotationOptions = apply { this.iconAnchor = iconAnchor }

    fun withIconSize(iconSize: Double): PointAnnotationOptions = apply { this.iconSize = iconSize }

    fun withSymbolSortKey(symbolSortKey: Double): PointAnnotationOptions =
        apply { this.symbolSortKey = symbolSortKey }

    override fun build(id: Long): PointAnnotation = PointAnnotation(
        id,
        point ?: throw IllegalArgumentException("PointAnnotationOptions: point is required"),
        iconImage,
        iconImageBitmap,
        iconAnchor,
        iconSize,
        symbolSortKey
    )
}
