/*
 * Selects the tasks that belong in the task list. The decision of which points pass is left to
 * ParseRulesUtil, which evaluates each point's showInList rule. The rule arguments are handed on
 * unchanged.
 */
package ee.calvitix.v2.utils

import ee.calvitix.v2.model.`object`.AnswerData
import ee.calvitix.v2.model.`object`.TagData
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.model.response.TeamResponse

object TasksInListUtil {

    /**
     * The tasks whose point's showInList rule holds, in point order. A point's listText, when
     * given, is the row text of its task.
     */
    fun getTasksInList(
        teamResponse: TeamResponse?,
        answersList: List<AnswerData>?,
        game: GameFileResponse?,
        timePlayedInSeconds: Long?,
        timeLimits: MutableList<Pair<String, Double>>? = null,
        resultTimeLimits: MutableList<GameFileResponse.Rule>? = null,
        tags: List<TagData>? = null
    ): List<GameFileResponse.Task> {
        // The lambda picks which rule of each point ParseRulesUtil evaluates, here showInList.
        return ParseRulesUtil.pointsWhereRuleHolds(
            teamResponse, answersList, game, timePlayedInSeconds, timeLimits, resultTimeLimits, tags
        ) { it.showInList }.map { (task, point) ->
            point.listText?.let { task.listText = it }
            task
        }
    }
}
