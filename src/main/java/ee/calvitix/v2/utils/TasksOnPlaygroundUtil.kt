/*
 * Selects the tasks for one playground, given by its index. A point's showOnPlayground rule at
 * that index is evaluated through ParseRulesUtil. Each task that passes is given that playground's
 * position and intro flag, stored in maps keyed by index.
 */
package ee.calvitix.v2.utils

import ee.calvitix.v2.model.`object`.AnswerData
import ee.calvitix.v2.model.`object`.TagData
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.model.response.TeamResponse

object TasksOnPlaygroundUtil {

    /**
     * The tasks whose point's showOnPlayground[index] rule holds (index is the playground's place
     * in game.playgrounds). Each shown task gets its position and intro flag for that playground,
     * which the playground view reads by index.
     */
    fun getTasksOnPlayground(
        index: Int,
        teamResponse: TeamResponse?,
        answersList: List<AnswerData>?,
        game: GameFileResponse?,
        timePlayedInSeconds: Long?,
        timeLimits: MutableList<Pair<String, Double>>? = null,
        resultTimeLimits: MutableList<GameFileResponse.Rule>? = null,
        tags: List<TagData>? = null
    ): List<GameFileResponse.Task> {
        return ParseRulesUtil.pointsWhereRuleHolds(
            teamResponse, answersList, game, timePlayedInSeconds, timeLimits, resultTimeLimits, tags
        ) { it.showOnPlayground?.getOrNull(index) }.map { (task, point) ->
            point.playgroundPosition?.getOrNull(index)?.let {
                // The map is created on first use and keeps entries for other indexes. For
                // example, a task placed on playgrounds 0 and 2 ends up with keys 0 and 2.
                task.playgroundPosition = (task.playgroundPosition ?: HashMap()).apply { put(index, it) }
            }
            // The intro flag comes from the playground, not from the point, so every task on the
            // same playground gets the same value. An index past the end of game.playgrounds
            // leaves the map unchanged.
            game?.playgrounds?.getOrNull(index)?.showShortIntroUnderPin?.let {
                task.showShortIntroUnderPinPlayground = (task.showShortIntroUnderPinPlayground ?: HashMap()).apply { put(index, it) }
            }
            task
        }
    }
}
