package ee.calvitix.v2.utils

import ee.calvitix.v2.model.`object`.AnswerData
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
        resultTimeLimits: MutableList<GameFileResponse.Rule>? = null
    ): List<GameFileResponse.Task> {
        return game?.points.orEmpty().mapNotNull { point ->
            val task = game?.tasks?.find { it.id == point.taskId } ?: return@mapNotNull null
            val rule = point.showOnPlayground?.getOrNull(index) ?: return@mapNotNull null
            val isShown = ParseFlexiRulesUtil.isRuleTrue(
                task,
                rule,
                teamResponse,
                answersList,
                timePlayedInSeconds,
                timeLimits,
                timeFromTaskFinishedRules = resultTimeLimits
            )
            if (!isShown) return@mapNotNull null
            point.playgroundPosition?.getOrNull(index)?.let {
                task.playgroundPosition = (task.playgroundPosition ?: HashMap()).apply { put(index, it) }
            }
            game.playgrounds?.getOrNull(index)?.showShortIntroUnderPin?.let {
                task.showShortIntroUnderPinPlayground = (task.showShortIntroUnderPinPlayground ?: HashMap()).apply { put(index, it) }
            }
            task
        }
    }
}
