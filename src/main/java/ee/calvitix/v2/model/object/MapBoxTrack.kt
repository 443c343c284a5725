/*
 * Bundles one track's polyline annotation options with an optional point annotation, a required
 * bitmap and an optional name, for drawing on a Mapbox map.
 */
package ee.calvitix.v2.model.`object`

import android.graphics.Bitmap
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions

data class MapBoxTrack(
        val polylineAnnotationOptions: PolylineAnnotationOptions,
        val pointAnnotationOptions: PointAnnotationOptions?,
        val image: Bitmap,
        val name: String?,
)
