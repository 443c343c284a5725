package ee.calvitix.v2.model.`object`

/**
 * A map position in degrees, free of any map library's own type.
 */
data class LatLngData(
    val lat: Double,
    val lng: Double
)
