/*
 * Selects the tasks to draw on the map by evaluating each point's showOnMap rule through
 * ParseRulesUtil. Tasks are returned paired with their points. The optional lists are handed on,
 * so ParseRulesUtil can fill them during evaluation.
 */
package ee.calvitix.v2.utils

import ee.calvitix.v2.model.`object`.AnswerData
import ee.calvitix.v2.model.`object`.TagData
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.model.response.TeamResponse

object TasksOnMapUtil {

    /**
     * The tasks whose point's showOnMap rule holds, each with its point (the marker needs both).
     * Time limits met while evaluating go to timeLimits, TIME_FROM_TASK_FINISHED rules to
     * resultTimeLimits.
     */
    fun getTasksOnMap(
        teamResponse: TeamResponse?,
        answersList: List<AnswerData>?,
        game: GameFileResponse?,
        timePlayedInSeconds: Long?,
        timeLimits: MutableList<Pair<String, Double>>? = null,
        resultTimeLimits: MutableList<GameFileResponse.Rule>? = null,
        tags: List<TagData>? = null
    ): List<Pair<GameFileResponse.Task, GameFileResponse.Points>> {
        // The pairs are returned exactly as ParseRulesUtil gives them. Nothing is mapped or
        // changed, unlike the list and playground variants.
        return ParseRulesUtil.pointsWhereRuleHolds(
            teamResponse, answersList, game, timePlayedInSeconds, timeLimits, resultTimeLimits, tags
        ) { it.showOnMap }
    }
}
