/*
 * Works out how long a team has until its nearest finish time and counts a team's score and
 * answers. The timer result goes to a callback, not a return value. The callback runs once, with a
 * formatted string and the signed remaining seconds, or with (null, null) when an input is missing
 * or the time can't be worked out. The three answer counters share one matching rule: an answer
 * counts when its teamId equals the team's TEAM_ID.
 */
package ee.calvitix.v2.utils

import ee.calvitix.v2.extension.formatSecondsTimeAsTimer
import ee.calvitix.v2.model.`object`.AnswerData
import ee.calvitix.v2.model.response.TeamResponse
import ee.calvitix.v2.utils.ParseFlexiRulesUtil.TeamVariable
import java.util.concurrent.TimeUnit

object GameOnUtil {
    private val TAG = GameOnUtil::class.java.simpleName
    fun getFormattedTimerTime(
        closestFinishTime: Pair<String, Double>?,
        gameStartTimeInSeconds: Long?,
        function: (String?, Long?) -> Unit
    ) {
        var formattedTime: String? = null
        var finishTimeInSeconds: Long? = null
        if (closestFinishTime != null && gameStartTimeInSeconds != null) {

            val currentTimeInSeconds =
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

            // The pair's name picks the meaning of its number: UTC is an absolute epoch-second
            // deadline, and TIME is an offset from game start. For example, with start 1000,
            // offset 3600 and now 4000, TIME gives 600 s left; UTC 5000 at now 4000 gives 1000 s
            // left. Any other name gives null here.
            finishTimeInSeconds = when (TeamVariable.values().find { it.name == closestFinishTime.first }) {
                TeamVariable.UTC -> {
                    (closestFinishTime.second.toLong() - currentTimeInSeconds)
                }
                TeamVariable.TIME -> {
                    (gameStartTimeInSeconds + closestFinishTime.second.toLong() - currentTimeInSeconds)
                }
                else -> {
                    null
                }
            }

            formattedTime = try {
                // A null from an unknown name makes `!!` throw, and the catch below reports (null,
                // null). A deadline already passed shows as 0, but the negative seconds value
                // still goes to the callback unchanged.
                if (finishTimeInSeconds!! <= 0) {
                    0L.formatSecondsTimeAsTimer()
                } else {
                    finishTimeInSeconds.formatSecondsTimeAsTimer()
                }
            } catch (e: Exception) {
                Logger.e(TAG, "getFormattedTimerTime: ${e.localizedMessage}")
                function.invoke(null, null)
                return
            }
        }
        function.invoke(formattedTime, finishTimeInSeconds)
    }

    /**
     * A missing team or score field counts as 0.
     */
    fun getScore(teamResponse: TeamResponse?) =
        ((teamResponse?.bonusScore?.toInt() ?: 0) + (teamResponse?.answersScore?.toInt()
            ?: 0))

    fun getQuestionsAnswered(teamResponse: TeamResponse?, answers: List<AnswerData>?): Int {
        var questionsAnswered = 0
        answers?.forEach {
            // If the team or its variables are null, the check compares with null, so only answers
            // whose teamId is null are counted.
            if (it.teamId == teamResponse?.variables?.TEAM_ID) {
                questionsAnswered += 1
            }
        }
        return questionsAnswered
    }

    fun getWrongAnswers(teamResponse: TeamResponse?, answers: List<AnswerData>?): Int {
        var wrongAnswers = 0
        answers?.forEach {
            // A `correct` value of null counts as wrong, so wrong plus correct always equals
            // getQuestionsAnswered for the same inputs.
            if (it.teamId == teamResponse?.variables?.TEAM_ID && it.correct != true) {
                wrongAnswers += 1
            }
        }
        return wrongAnswers
    }

    fun getCorrectAnswers(teamResponse: TeamResponse?, answers: List<AnswerData>?): Int {
        var correctAnswer = 0
        answers?.forEach {
            if (it.teamId == teamResponse?.variables?.TEAM_ID && it.correct == true) {
                correctAnswer += 1
            }
        }
        return correctAnswer
    }
}
