/*
 * Evaluates game-file rules point by point through ParseFlexiRulesUtil.isRuleTrue. Each point's
 * task is found by taskId, and the rule is evaluated with the team state, answers, time played and
 * tags that apply. The optional mutable lists are outputs passed on to isRuleTrue, so callers pass
 * fresh lists and read them afterwards. parseScannerCodes depends on evaluation filling each
 * task's scannerCodeList.
 */
package ee.calvitix.v2.utils

import ee.calvitix.v2.model.`object`.AnswerData
import ee.calvitix.v2.model.`object`.TagData
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.model.response.TeamResponse

object ParseRulesUtil {

    /**
     * Compared exactly with point.type.
     */
    private const val FINISH_POINT_TYPE = "FINISH"

    /**
     * Evaluates every task point's activate rule with no team state, only to collect its time
     * limits (result) and TIME_FROM_TASK_FINISHED rules (resultTimeLimits).
     */
    fun parseActivateRulesTimeLimits(
        game: GameFileResponse?,
        result: MutableList<Pair<String, Double>>? = null,
        resultTimeLimits: MutableList<GameFileResponse.Rule>? = null
    ) {
        // A null game does nothing; points without a matching task or an activate rule are
        // skipped.
        game?.points?.forEach { point ->
            val task = game.tasks?.find { it.id == point.taskId } ?: return@forEach
            point.activate?.let {
                // The boolean is ignored; only what the call collects matters here.
                ParseFlexiRulesUtil.isRuleTrue(task, it, null, null, null, result, timeFromTaskFinishedRules = resultTimeLimits)
            }
        }
    }

    /**
     * True when the activate rule of any FINISH point holds: the game is over. Every finish rule
     * is evaluated, so all their time limits are collected.
     */
    fun parseFinishRules(
        teamResponse: TeamResponse?,
        answersList: List<AnswerData>?,
        game: GameFileResponse?,
        timePlayedInSeconds: Long?,
        timeLimits: MutableList<Pair<String, Double>>? = null,
        resultTimeLimits: MutableList<GameFileResponse.Rule>? = null
    ): Boolean {
        // map runs isRuleTrue on every finish rule before contains looks at the results, with no
        // task passed; no finish points gives false.
        return game?.points.orEmpty()
            .filter { it.type == FINISH_POINT_TYPE }
            .mapNotNull { it.activate }
            .map {
                ParseFlexiRulesUtil.isRuleTrue(
                    null,
                    it,
                    teamResponse,
                    answersList,
                    timePlayedInSeconds,
                    timeLimits,
                    timeFromTaskFinishedRules = resultTimeLimits
                )
            }
            .contains(true)
    }

    /**
     * Each task point whose rule (ruleOf picks it) holds, with its task, in point order; what
     * TasksOnMapUtil, TasksInListUtil and TasksOnPlaygroundUtil show. tags are the player's tags,
     * which a TAG_FILTER rule checks.
     */
    fun pointsWhereRuleHolds(
        teamResponse: TeamResponse?,
        answersList: List<AnswerData>?,
        game: GameFileResponse?,
        timePlayedInSeconds: Long?,
        timeLimits: MutableList<Pair<String, Double>>?,
        resultTimeLimits: MutableList<GameFileResponse.Rule>?,
        tags: List<TagData>?,
        ruleOf: (GameFileResponse.Points) -> GameFileResponse.Rule?
    ): List<Pair<GameFileResponse.Task, GameFileResponse.Points>> {
        // Keeps point order; a point is skipped when its task is missing or ruleOf returns null.
        return game?.points.orEmpty().mapNotNull { point ->
            val task = game?.tasks?.find { it.id == point.taskId } ?: return@mapNotNull null
            val rule = ruleOf(point) ?: return@mapNotNull null
            val isShown = ParseFlexiRulesUtil.isRuleTrue(
                task,
                rule,
                teamResponse,
                answersList,
                timePlayedInSeconds,
                timeLimits,
                tags = tags,
                timeFromTaskFinishedRules = resultTimeLimits
            )
            if (isShown) Pair(task, point) else null
        }
    }

    /**
     * Collects the QR and barcode rules of the tasks' activate rules. Evaluating a rule registers
     * its codes in the task's scannerCodeList, which is gathered here.
     */
    fun parseScannerCodes(game: GameFileResponse?, result: MutableList<GameFileResponse.Rule>) {
        // Called without lists, so the time limits are discarded; only the scanner codes it fills
        // are kept.
        parseActivateRulesTimeLimits(game)
        game?.tasks?.forEach { task -> task.scannerCodeList?.let { result.addAll(it) } }
    }
}
