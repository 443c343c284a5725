/*
 * Holds a team's activated bomb and its activation time in seconds; timer and timeLeft both
 * default to 120.
 */
package ee.calvitix.v2.model.`object`

data class ActivatedBomb(
    var teamId: String? = null,
    var id: String? = null,
    var activatedTimeStampSeconds: Long? = null,
    var timeLeft: Int? = 120,
    val timer: Int? = 120,
    var eventId: String? = null
)
