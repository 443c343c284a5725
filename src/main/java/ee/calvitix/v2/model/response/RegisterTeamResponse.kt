/*
 * Registration result fields are all nullable but have no defaults, so callers must pass each one.
 */
package ee.calvitix.v2.model.response

data class RegisterTeamResponse(
    val _id: String?,
    val firebaseToken: String?,
    val firebaseEventId: String?,
    val playerId: String?
)
