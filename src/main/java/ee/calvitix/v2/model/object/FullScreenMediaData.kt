/*
 * Carries a media type string and a uri string, with an optional time-left value.
 */
package ee.calvitix.v2.model.`object`

data class FullScreenMediaData(
    val type: String,
    val uri: String,
    val timeLeft: Long? = null
)
