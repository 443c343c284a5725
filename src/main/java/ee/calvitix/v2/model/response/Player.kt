/*
 * Player fields are all nullable and default to null; only playerId can be reassigned after
 * construction.
 */
package ee.calvitix.v2.model.response

data class Player(
    val teamId: String? = null,

    val name: String? = null,

    val odometer: Float? = null,

    val online: Boolean? = null,

    val ready: Boolean? = null,

    var playerId: String? = null
)
