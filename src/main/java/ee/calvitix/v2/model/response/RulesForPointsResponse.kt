/*
 * Describes a point's rules, keyed by task_id: activation rules, a lat/lng location with a radius,
 * and list and map display types, all mutable and defaulting to null.
 */
package ee.calvitix.v2.model.response

data class RulesForPointsResponse(
    var activate: Activate? = null,
    var location: Location? = null,
    var show_in_list: ShowInList? = null,
    var show_on_map: ShowOnMap? = null,
    var task_id: String? = null,
    var type: String? = null
) {
    /**
     * rules keeps each entry as an untyped string-keyed map, so callers must cast its values
     * themselves.
     */
    data class Activate(
        var rules: ArrayList<HashMap<String, Any>>? = null,
        var type: String? = null
    )

    data class Location(
        var lat: Double? = null,
        var lng: Double? = null,
        var radius: Int? = null
    )

    data class ShowInList(
        var type: String? = null
    )

    data class ShowOnMap(
        var rule: Rule? = null,
        var type: String? = null
    ) {
        data class Rule(
            var id: String? = null,
            var type: String? = null
        )
    }
}
