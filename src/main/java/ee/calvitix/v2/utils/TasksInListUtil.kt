package ee.calvitix.v2.utils

import ee.calvitix.v2.model.`object`.AnswerData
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
        resultTimeLimits: MutableList<GameFileResponse.Rule>? = null
    ): List<GameFileResponse.Task> {
        return game?.points.orEmpty().mapNotNull { point ->
            val task = game?.tasks?.find { it.id == point.taskId } ?: return@mapNotNull null
            val rule = point.showInList ?: return@mapNotNull null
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
            point.listText?.let { task.listText = it }
            task
        }
    }
}
