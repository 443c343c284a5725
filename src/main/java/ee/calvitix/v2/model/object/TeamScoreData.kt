/*
 * Team name with score, maxScore and colours, where position defaults to null.
 */
package ee.calvitix.v2.model.`object`

data class TeamScoreData(
    var teamName: String,
    var score: Int,
    var maxScore: Int,
    var color: String?,
    var secondaryColor: Int,
    var position : Int? = null
)
