/*
 * Pairs one game-file task and its points with the pin info and the map objects drawn for it. It
 * keeps separate handle fields for Google Maps and for Mapbox.
 */
package ee.calvitix.v2.map

import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.Marker
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation
import ee.calvitix.v2.model.`object`.PinInfoData
import ee.calvitix.v2.model.response.GameFileResponse

/**
 * The map handles default to null and are vars, so they can be set after construction.
 * allowNavigation has no default, so callers must always pass it.
 */
data class MarkerTaskData(
    var pinInfo: PinInfoData?,
    var showIntro: Boolean?,
    val task: GameFileResponse.Task,
    val points: GameFileResponse.Points,

    // GOOGLE MAPS
    var googleMapMarker: Marker? = null,
    var googleMapCircle: Circle? = null,

    // MAPBOX
    var mapBoxMapPointAnnotation: PointAnnotation? = null,
    var mapBoxMapPolygonAnnotation: PolygonAnnotation? = null,
    var mapBoxMapCircleAnnotation: CircleAnnotation? = null,
    val allowNavigation: Boolean?
)
