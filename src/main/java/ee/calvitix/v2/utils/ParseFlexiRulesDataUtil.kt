/*
 * Precomputes the time-limit rules of a loaded game and stores them on GameOnRepository. Each step
 * creates an empty list and passes it as the output argument to one of the task, playground or
 * rule utilities, with every other argument null. It then assigns that list to the matching
 * repository property and logs it. timeFromTaskFinishedTimeLimits differs: one list is handed to
 * five collectors in turn, so its entries arrive in call order. A null game, or one without
 * playgrounds, skips both per-playground loops.
 */
package ee.calvitix.v2.utils

import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.repository.GameOnRepository


object ParseFlexiRulesDataUtil {
    private val TAG = "BASE_TAG_" + ParseFlexiRulesDataUtil::class.java.simpleName

    /**
     * game may be null; the collectors are still called with it and whatever each list then holds
     * is assigned, so the previous repository values are replaced either way.
     */
    fun parseAndSetNeededFlexiRulesData(
        game: GameFileResponse?,
        gameOnRepository: GameOnRepository
    ) {
        // Passed positionally, so it binds to the fifth parameter of getTasksOnMap; the later call
        // names resultTimeLimits to pass a Rule list instead.
        val showTasksOnMapTimeLimits = mutableListOf<Pair<String, Double>>()
        TasksOnMapUtil.getTasksOnMap(
            null,
            null,
            game,
            null,
            showTasksOnMapTimeLimits
        )
        gameOnRepository.showTasksOnMapTimeLimits = showTasksOnMapTimeLimits
        Logger.d(
            TAG,
            "parseAndSetNeededFlexiRulesData, show on map time limits:${gameOnRepository.showTasksOnMapTimeLimits}"
        )

        val showTasksInListTimeLimits = mutableListOf<Pair<String, Double>>()
        TasksInListUtil.getTasksInList(
            null,
            null,
            game,
            null,
            showTasksInListTimeLimits
        )
        gameOnRepository.showTasksInListTimeLimits = showTasksInListTimeLimits
        Logger.d(
            TAG,
            "parseAndSetNeededFlexiRulesData, show in list time limits:${gameOnRepository.showTasksInListTimeLimits}"
        )

        // The playground's position in game.playgrounds is both the argument to the collector and
        // the key its limits are stored under; the element itself is not used.
        game?.playgrounds?.forEachIndexed { index, _ ->
            val playgroundTimeLimits = mutableListOf<Pair<String, Double>>()
            TasksOnPlaygroundUtil.getTasksOnPlayground(
                index,
                null,
                null,
                game,
                null,
                playgroundTimeLimits
            )
            gameOnRepository.showTasksOnPlaygroundTimeLimits[index] = playgroundTimeLimits
            Logger.d(
                TAG,
                "parseAndSetNeededFlexiRulesData, show on playground[$index]: ${gameOnRepository.showTasksOnPlaygroundTimeLimits[index]}"
            )
        }

        val activateTasksListTimeLimits = mutableListOf<Pair<String, Double>>()
        ParseRulesUtil.parseActivateRulesTimeLimits(
            game = game,
            result = activateTasksListTimeLimits
        )
        gameOnRepository.activateListTimeLimits = activateTasksListTimeLimits
        Logger.d(
            TAG,
            "parseAndSetNeededFlexiRulesData, activate time limits:${gameOnRepository.activateListTimeLimits}"
        )

        // Shared accumulator: the map, list, activate-rule, finish-rule and per-playground
        // collectors all receive this one Rule list, and it is stored only after the last of them
        // has run.
        val activateTimeLimits = mutableListOf<GameFileResponse.Rule>()
        TasksOnMapUtil.getTasksOnMap(
            null,
            null,
            game,
            null,
            resultTimeLimits = activateTimeLimits
        )
        TasksInListUtil.getTasksInList(
            null,
            null,
            game,
            null,
            resultTimeLimits = activateTimeLimits
        )
        ParseRulesUtil.parseActivateRulesTimeLimits(
            game = game,
            resultTimeLimits = activateTimeLimits
        )
        ParseRulesUtil.parseFinishRules(
            null,
            null,
            game,
            null,
            resultTimeLimits = activateTimeLimits
        )
        game?.playgrounds?.forEachIndexed { index, _ ->
            TasksOnPlaygroundUtil.getTasksOnPlayground(
                index,
                null,
                null,
                game,
                null,
                resultTimeLimits = activateTimeLimits
            )
        }
        gameOnRepository.timeFromTaskFinishedTimeLimits = activateTimeLimits
        Logger.d(
            TAG,
            "parseAndSetNeededFlexiRulesData, time from task finished:$activateTimeLimits"
        )

        val finishTimeLimits = mutableListOf<Pair<String, Double>>()
        ParseRulesUtil.parseFinishRules(
            null,
            null,
            game,
            null,
            finishTimeLimits
        )
        gameOnRepository.finishTimeLimits = finishTimeLimits
        Logger.d(
            TAG,
            "parseAndSetNeededFlexiRulesData, finish time limit:${gameOnRepository.finishTimeLimits}"
        )

        // Scanner codes are kept as Rule objects rather than as name/time pairs.
        val scannerCodesList = mutableListOf<GameFileResponse.Rule>()
        ParseRulesUtil.parseScannerCodes(
            game = game,
            result = scannerCodesList
        )
        gameOnRepository.scannerCodesList = scannerCodesList
        Logger.d(
            TAG,
            "parseAndSetNeededFlexiRulesData, scannerCodes:${gameOnRepository.scannerCodesList}"
        )
    }


}
