/*
 * Nullable event id and answer data, plus an immutable first-opened time in milliseconds.
 */
package ee.calvitix.v2.model.`object`

data class OpenedTask(
    var eventId: String?,
    var answerData: AnswerData?,
    val firstTimeOpenedTimeStampMills: Long
)
