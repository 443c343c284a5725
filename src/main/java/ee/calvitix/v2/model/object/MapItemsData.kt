/*
 * Holds the on-map objects for one item across two map SDKs: Google Maps markers, circles and
 * polylines, and Mapbox point, polyline, polygon and circle annotations. Every slot is nullable
 * and defaults to null, so callers fill only those they use.
 */
package ee.calvitix.v2.model.`object`

import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation

data class MapItemsData (
        var googleMapMarker : Marker? = null,
        var googleMapCircle : Circle? = null,
        var googleMapPolyline : Polyline? = null,
        var mapBoxMapSymbol : PointAnnotation? = null,
        var mapBoxMapLine : PolylineAnnotation? = null,
        var mapBoxMapFill : PolygonAnnotation? = null,
        var mapBoxMapCircle : CircleAnnotation? = null,
        var googleMapTrackCapMarker : Marker? = null
)
