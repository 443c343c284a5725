/*
 * Models a bomb record read from and written to Firestore. Excluded getters keep the document id,
 * event id and live Google Maps or Mapbox map objects out of written data, and unknown stored
 * fields are ignored on read. Every parameter has a default, so a no-argument constructor exists
 * for deserialization.
 */
package ee.calvitix.v2.model.`object`

import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.Marker
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation

@IgnoreExtraProperties
data class Bomb(
    var activate: Activate? = null,
    var location: Location? = null,
    var showInList: ShowInList? = ShowInList("FALSE"),
    var showOnMap: ShowOnMap? = ShowOnMap("TRUE"),
    var teamId: String? = null,
    var type: String? = "BOMB",
    var duration : Int? = 120,
    @get: Exclude var id: String? = null,
    @get: Exclude var eventId: String? = null,
    @get: Exclude var googleMapMarker: Marker? = null,
    @get: Exclude var googleMapCircle: Circle? = null,
    @get: Exclude var mapBoxPointAnnotation: PointAnnotation? = null,
    @get: Exclude var mapBoxMapPolygonAnnotation: PolygonAnnotation? = null,
    @get: Exclude var mapBoxMapCircleAnnotation: CircleAnnotation? = null
) {
    /**
     * The list flag is a string wrapped in its own object, and a new Bomb defaults to "FALSE".
     */
    data class ShowInList(
        var type: String? = null
    )

    /**
     * The map flag defaults to "TRUE", so a new bomb is shown on the map.
     */
    data class ShowOnMap(
        var type: String? = null
    )

    /**
     * A circle given by centre and radius, with type defaulting to "LOCATION".
     */
    data class Activate(
        var lat: Float? = null,
        var lng: Float? = null,
        var radius: Float? = null,
        var type: String? = "LOCATION"
    )

    /**
     * Coordinates are Float, not Double.
     */
    data class Location(
        var lat: Float? = null,
        var lng: Float? = null,
        var radius: Float? = null
    )
}
