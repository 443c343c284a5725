/*
 * Pairs the count of answered questions with the total number of questions.
 */
package ee.calvitix.v2.model.`object`

data class AnsweredQuestionProgress(
    var answeredQuestions: Int,
    var totalQuestions: Int
)
