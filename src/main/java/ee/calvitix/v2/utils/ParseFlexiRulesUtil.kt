/*
 * Evaluates one rule tree from a game file to a Boolean for one task, using the team's state, its
 * answers, the play time, tags and the input event that triggered the check (scanned code,
 * password, beacon, or a list, map or playground click). isRuleTrue stores the team, answers, time
 * and tags in object-level fields and then hands the rule to typeParser, which switches on the
 * rule's type string. AND, OR and NOT call back into typeParser for their nested rules, while the
 * leaf parsers read the stored fields instead of taking them as parameters. Several parsers also
 * write to the task (isTaskFinished, byAnyone, beacon, scannerCodeList) or append to the caller's
 * timeLimitsList and timeFromTaskFinishedRules, so an evaluation has effects beyond its result.
 * The state lives in a singleton, so each isRuleTrue call replaces the state left by the previous
 * call.
 */
package ee.calvitix.v2.utils

import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import ee.calvitix.v2.model.`object`.AnswerData
import ee.calvitix.v2.model.`object`.TagData
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.model.response.TeamResponse
import org.altbeacon.beacon.Beacon
import java.util.concurrent.TimeUnit

object ParseFlexiRulesUtil {

    /**
     * These four fields are written by every isRuleTrue call and read by the leaf parsers, so they
     * only hold meaningful values during an evaluation started from isRuleTrue.
     */
    private var answersList: List<AnswerData>? = null
    private var teamResponse: TeamResponse? = null
    private var timePlayedInSeconds: Long? = null
    private var tags: List<TagData>? = null

    private val TAG = "RULES_UTIL_${this.javaClass.simpleName}"

    /**
     * Names a rule may use in its variable field. getTeamVariableData resolves them with valueOf,
     * so the match is exact and case-sensitive. An unknown name throws IllegalArgumentException,
     * which escapes unless the calling parser wraps the call in try, as the expression and
     * time-from-finished parsers do.
     */
    enum class TeamVariable {
        TEAM_ID,
        START_POINT,
        TIME,
        SCORE,
        LAST_TASK_ID,
        UTC,
        INDEX,
        ODOMETER
    }

    /**
     * Public entry point. The event parameters default to "no event", so a plain call only checks
     * state-based rules. For example, a LIST_CLICK rule can only be true when isListClick is
     * passed as true. A rule with a null type is false.
     */
    fun isRuleTrue(
        task: GameFileResponse.Task?,
        rule: GameFileResponse.Rule,
        teamResponse: TeamResponse?,
        answersList: List<AnswerData>?,
        timePlayedInSeconds: Long?,
        timeLimitsList: MutableList<Pair<String, Double>>?,
        scannerCode: String? = null,
        password: String? = null,
        isListClick: Boolean = false,
        beacon: Beacon? = null,
        isMapClick: Boolean = false,
        tags: List<TagData>? = null,
        isPlaygroundClick: Boolean = false,
        timeFromTaskFinishedRules: MutableList<GameFileResponse.Rule>? = null
    ): Boolean {
        // These assignments must come before typeParser because the leaf parsers read these
        // fields, not parameters. Null arguments overwrite the previous call's values instead of
        // keeping them.
        this.teamResponse = teamResponse
        this.answersList = answersList
        this.timePlayedInSeconds = timePlayedInSeconds
        this.tags = tags

        return rule.type?.let { type ->
            typeParser(
                task,
                type,
                rule,
                timeLimitsList,
                scannerCode,
                password,
                isListClick,
                beacon,
                isMapClick,
                isPlaygroundClick,
                timeFromTaskFinishedRules
            )
        } ?: false
    }

    /**
     * Gives the task id a rule refers to. If the rule has a variable, that variable's resolved
     * value replaces rule.id, so "LAST_TASK_ID" targets the task of the team's latest answer.
     * Callers invoke this inside filter lambdas, so it is re-evaluated for every answer checked.
     */
    private fun getIdOrVariable(rule: GameFileResponse.Rule): Any? {
        var value: Any? = rule.id
        if (rule.variable != null)
            value = getTeamVariableData(rule.variable)

        return value
    }

    /**
     * Resolves a TeamVariable name to its current value, or null for a null name or a missing team
     * field. The result type depends on the case: TIME is a Long, UTC is Long epoch seconds,
     * ODOMETER is an Int in metres, and the others are whatever the team or answer model holds.
     */
    private fun getTeamVariableData(variable: String?): Any? {
        var value: Any? = null
        if (variable == null)
            return null

        when (TeamVariable.valueOf(variable)) {
            TeamVariable.TEAM_ID -> {
                value = teamResponse?.variables?.TEAM_ID
            }
            TeamVariable.START_POINT -> {
                value = teamResponse?.variables?.START_POINT
            }
            TeamVariable.TIME -> {
                value = timePlayedInSeconds
            }
            TeamVariable.SCORE -> {
                value = GameOnUtil.getScore(teamResponse)
            }
            TeamVariable.LAST_TASK_ID -> {
                // Takes the last answer in list order whose teamId is this team's id, so the
                // result depends on the order of answersList.
                value = answersList?.findLast { it.teamId == teamResponse?.variables?.TEAM_ID }?.taskId
            }
            TeamVariable.UTC -> {
                value = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            }
            TeamVariable.INDEX -> {
                value = teamResponse?.variables?.INDEX
            }
            TeamVariable.ODOMETER -> {
                // Converts kilometres to whole metres by truncation, for example 1.2349 km × 1000
                // = 1234.9, which becomes 1234.
                value = (LocationUtil.totalDistanceInKm * 1000).toInt()
            }
        }

        return value
    }

    /**
     * Maps a rule type string to its parser. The five comparison types share
     * parseRuleTypeExpression and pass their own name through as the operator. BARCODE and QR
     * share parseRuleTypeBarOrQrCode and differ only in the qrCode flag. Each event parameter is
     * forwarded only to the parser that uses it.
     */
    private fun typeParser(
        task: GameFileResponse.Task?,
        ruleType: String,
        rule: GameFileResponse.Rule,
        timeLimitsList: MutableList<Pair<String, Double>>?,
        scannerCode: String?,
        password: String?,
        isListClick: Boolean,
        beacon: Beacon?,
        isMapClick: Boolean,
        isPlaygroundClick: Boolean,
        timeFromTaskFinishedRules: MutableList<GameFileResponse.Rule>?
    ): Boolean {
        return when (ruleType) {
            "AND" -> {
                parseTypeAnd(
                    task,
                    rule,
                    timeLimitsList,
                    scannerCode,
                    password,
                    isListClick,
                    beacon,
                    isMapClick,
                    isPlaygroundClick,
                    timeFromTaskFinishedRules
                )
            }
            "OR" -> {
                parseTypeOr(
                    task,
                    rule,
                    timeLimitsList,
                    scannerCode,
                    password,
                    isListClick,
                    beacon,
                    isMapClick,
                    isPlaygroundClick,
                    timeFromTaskFinishedRules
                )
            }
            "NOT" -> {
                parseTypeNot(
                    task,
                    rule,
                    timeLimitsList,
                    scannerCode,
                    password,
                    isListClick,
                    beacon,
                    isMapClick,
                    isPlaygroundClick,
                    timeFromTaskFinishedRules
                )
            }
            "LOCATION" -> {
                parseTypeLocation(task, rule)
            }
            "TASK_FINISHED" -> {
                parseTypeTaskFinished(task, rule)
            }
            "TASK_FINISHED_BY_ANYONE" -> {
                parseTypeTaskFinishedByAnyone(task, rule)
            }
            "TASK_FINISHED_CORRECTLY" -> {
                parseTypeTaskCorrectly(task, rule)
            }
            "TASK_FINISHED_INCORRECTLY" -> {
                parseTypeTaskInCorrectly(task, rule)
            }
            "SINGLE_TASK_GIVEN_ANSWER" -> {
                parseRuleTypeSingleTaskGivenAnswer(rule)
            }
            "MULTIPLE_TASK_GIVEN_ANSWER" -> {
                parseRuleTypeMultipleTaskGivenAnswer(rule)
            }
            "TEXT_TASK_GIVEN_ANSWER" -> {
                parseRuleTypeTextTaskGivenAnswer(rule)
            }
            "NUMBER_TASK_GIVEN_ANSWER" -> {
                parseRuleTypeNumberTaskGivenAnswer(rule)
            }
            "TIME_FROM_TASK_FINISHED" -> {
                parseTimeFromTaskFinished(rule, timeFromTaskFinishedRules)
            }
            "TIME_FROM_TASK_FINISHED_LT" -> {
                parseTimeFromTaskFinishedLessThan(rule)
            }
            "VARIABLE_EQ_STRING" -> {
                parseTypeVariableEqString(task, rule)
            }
            "TRUE" -> {
                parseTypeTRUE()
            }
            "GT" -> {
                parseRuleTypeExpression(task, rule, "GT", timeLimitsList)
            }
            "LT" -> {
                parseRuleTypeExpression(task, rule, "LT", timeLimitsList)
            }
            "EQ" -> {
                parseRuleTypeExpression(task, rule, "EQ", timeLimitsList)
            }
            "GTE" -> {
                parseRuleTypeExpression(task, rule, "GTE", timeLimitsList)
            }
            "LTE" -> {
                parseRuleTypeExpression(task, rule, "LTE", timeLimitsList)
            }
            "TASK_FINISHED_INCORRECTLY_BY_ANYONE" -> {
                parseTypeTaskInCorrectlyByAnyone(task, rule)
            }
            "BARCODE" -> {
                parseRuleTypeBarOrQrCode(task, rule, scannerCode, false)
            }
            "QR" -> {
                parseRuleTypeBarOrQrCode(task, rule, scannerCode, true)
            }
            "PASSWORD" -> {
                parseRuleTypePassword(task, rule, password)
            }
            "BEACON" -> {
                parseTypeBeacon(task, rule, beacon)
            }
            "MAP_CLICK" -> {
                parseRuleTypeMapClick(task, rule, isMapClick)
            }
            "LIST_CLICK" -> {
                parseRuleTypeListClick(task, rule, isListClick)
            }
            "ODOMETER_FROM_TASK_FINISHED" -> {
                parseRuleTypeOdometerFromTaskFinished(rule)
            }
            "ODOMETER_FROM_TASK_FINISHED_CORRECTLY" -> {
                parseRuleTypeOdometerFromTaskFinishedCorrectly(rule)
            }
            "ODOMETER_FROM_TASK_FINISHED_INCORRECTLY" -> {
                parseRuleTypeOdometerFromTaskFinishedIncorrectly(rule)
            }
            "PLAYGROUND_CLICK" -> {
                parseRuleTypePlaygroundClick(task, rule, isPlaygroundClick)
            }
            "TASK_FINISHED_CORRECTLY_BY_ANYONE" -> {
                parseTypeTaskCorrectlyByAnyone(task, rule)
            }
            "FALSE" -> {
                parseTypeFALSE()
            }
            "TAG_FILTER" -> {
                parseRuleTags(rule)
            }
            else -> {
                // Any type string not listed above evaluates to false, the same as FALSE.
                parseTypeFALSE()
            }
        }
    }

    /**
     * Evaluates every child rule with no short-circuit, so the side effects of all children happen
     * even after one is false. Children with a null type are skipped. An empty or null rules list
     * records nothing and therefore returns true.
     */
    private fun parseTypeAnd(
        task: GameFileResponse.Task?,
        rule: GameFileResponse.Rule,
        timeLimitsList: MutableList<Pair<String, Double>>?,
        scannerCode: String?,
        password: String?,
        isListClick: Boolean,
        beacon: Beacon?,
        isMapClick: Boolean,
        isPlaygroundClick: Boolean,
        timeFromTaskFinishedRules: MutableList<GameFileResponse.Rule>?
    ): Boolean {
        val isTrueRules = ArrayList<Boolean>()

        rule.rules?.forEach { ruleItem ->
            ruleItem?.type?.let { ruleType ->
                val isRuleTrue = typeParser(
                    task,
                    ruleType,
                    ruleItem,
                    timeLimitsList,
                    scannerCode,
                    password,
                    isListClick,
                    beacon,
                    isMapClick,
                    isPlaygroundClick,
                    timeFromTaskFinishedRules
                )

                isTrueRules.add(isRuleTrue)
            }
        }

        // True unless some child was false. For example, results [true, true] give true, [true,
        // false] give false, and [] gives true.
        return !isTrueRules.contains(false)
    }

    /**
     * Like parseTypeAnd, this evaluates every child and skips children with a null type. It needs
     * at least one true result, so an empty or null rules list gives false.
     */
    private fun parseTypeOr(
        task: GameFileResponse.Task?,
        rule: GameFileResponse.Rule,
        timeLimitsList: MutableList<Pair<String, Double>>?,
        scannerCode: String?,
        password: String?,
        isListClick: Boolean,
        beacon: Beacon?,
        isMapClick: Boolean,
        isPlaygroundClick: Boolean,
        timeFromTaskFinishedRules: MutableList<GameFileResponse.Rule>?
    ): Boolean {
        val isTrueRules = ArrayList<Boolean>()

        rule.rules?.forEach { ruleItem ->
            ruleItem?.type?.let { ruleType ->
                val isRuleTrue = typeParser(
                    task,
                    ruleType,
                    ruleItem,
                    timeLimitsList,
                    scannerCode,
                    password,
                    isListClick,
                    beacon,
                    isMapClick,
                    isPlaygroundClick,
                    timeFromTaskFinishedRules
                )

                isTrueRules.add(isRuleTrue)
            }
        }

        return isTrueRules.contains(true)
    }

    /**
     * Negates the single nested rule held in rule.rule, not rule.rules.
     */
    private fun parseTypeNot(
        task: GameFileResponse.Task?,
        rule: GameFileResponse.Rule,
        timeLimitsList: MutableList<Pair<String, Double>>?,
        scannerCode: String?,
        password: String?,
        isListClick: Boolean,
        beacon: Beacon?,
        isMapClick: Boolean,
        isPlaygroundClick: Boolean,
        timeFromTaskFinishedRules: MutableList<GameFileResponse.Rule>?
    ): Boolean {
        val ruleType = rule.rule?.type
        val isRuleTrue = ruleType?.let { rule.rule?.let { innerRule -> typeParser(
            task,
            it,
            innerRule,
            timeLimitsList,
            scannerCode,
            password,
            isListClick,
            beacon,
            isMapClick,
            isPlaygroundClick,
            timeFromTaskFinishedRules
        ) } }

        // A missing inner rule or inner type leaves isRuleTrue null, and null != true makes NOT of
        // nothing evaluate to true.
        return isRuleTrue != true
    }

    /**
     * Uses CircleOptions only as a holder for the centre and radius that
     * LocationUtil.isUserWithinMarkerRadius checks against. A missing lat, lng or radius throws
     * inside the try, is logged, and gives false. With no known user location the result is also
     * false. The task parameter is not used.
     */
    private fun parseTypeLocation(task: GameFileResponse.Task?, rule: GameFileResponse.Rule): Boolean {
        val markerOptions = CircleOptions()
        try {
            markerOptions.center(LatLng(rule.lat!!, rule.lng!!))
            markerOptions.radius(rule.radius!!.toDouble())
        }
        catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage)
            return false
        }

        return LocationUtil.userLocation?.let { LocationUtil.isUserWithinMarkerRadius(it, markerOptions) } ?: false
    }

    /**
     * True if this team has at least one answer for the referenced task, whatever its correctness.
     */
    private fun parseTypeTaskFinished(task: GameFileResponse.Task?, rule: GameFileResponse.Rule): Boolean {
        val taskAnswers = answersList?.filter { it.taskId == getIdOrVariable(rule) && it.teamId == teamResponse?.variables?.TEAM_ID }
        return isTaskFinishedTrue(task, taskAnswers)
    }

    /**
     * Counts answers from any team. byAnyone is set on the task whether or not the rule holds.
     */
    private fun parseTypeTaskFinishedByAnyone(task: GameFileResponse.Task?, rule: GameFileResponse.Rule): Boolean {
        val taskAnswers = answersList?.filter { it.taskId == getIdOrVariable(rule) }
        val isTrue = isTaskFinishedTrue(task, taskAnswers)
        task?.byAnyone = true
        return isTrue
    }

    /**
     * Only answers with correct == true count, so answers whose correct is null are ignored here.
     */
    private fun parseTypeTaskCorrectly(task: GameFileResponse.Task?, rule: GameFileResponse.Rule): Boolean {
        val taskAnswers = answersList?.filter { it.taskId == getIdOrVariable(rule) && it.teamId == teamResponse?.variables?.TEAM_ID && it.correct == true }
        return isTaskFinishedTrue(task, taskAnswers)
    }

    /**
     * Any team's correct answer counts. As in the other by-anyone checks, byAnyone is set whatever
     * the result.
     */
    private fun parseTypeTaskCorrectlyByAnyone(task: GameFileResponse.Task?, rule: GameFileResponse.Rule): Boolean {
        val taskAnswers = answersList?.filter { it.taskId == getIdOrVariable(rule) && it.correct == true }
        val isTrue = isTaskFinishedTrue(task, taskAnswers)
        task?.byAnyone = true
        return isTrue
    }

    /**
     * Requires correct == false exactly, so an answer with correct null counts as neither correct
     * nor incorrect here.
     */
    private fun parseTypeTaskInCorrectly(task: GameFileResponse.Task?, rule: GameFileResponse.Rule): Boolean {
        val taskAnswers = answersList?.filter { it.taskId == getIdOrVariable(rule) && it.teamId == teamResponse?.variables?.TEAM_ID && it.correct == false }
        return isTaskFinishedTrue(task, taskAnswers)
    }

    /**
     * Returns true when the filtered answer list is non-empty. It marks the evaluated task
     * finished only when one of those answers belongs to that task's own id, so a rule about
     * another task can be true without marking it. It never resets isTaskFinished to false.
     */
    private fun isTaskFinishedTrue(task: GameFileResponse.Task?, answers: List<AnswerData>?): Boolean {
        val isTrue = !answers.isNullOrEmpty()

        if (isTrue) {
            val taskFinished = answers?.find { task?.id == it.taskId }
            if (taskFinished != null)
                task?.isTaskFinished = true
        }

        return isTrue
    }

    /**
     * Measures distance from this team's most recent answer to the referenced task, whatever its
     * correctness.
     */
    private fun parseRuleTypeOdometerFromTaskFinished(rule: GameFileResponse.Rule): Boolean {
        val taskAnswer = answersList?.findLast {
            it.taskId == getIdOrVariable(rule) && it.teamId == teamResponse?.variables?.TEAM_ID
        }
        return isOdometerFromTaskTrue(rule, taskAnswer)
    }

    private fun parseRuleTypeOdometerFromTaskFinishedCorrectly(rule: GameFileResponse.Rule): Boolean {
        val taskAnswer = answersList?.findLast {
            it.taskId == getIdOrVariable(rule) && it.teamId == teamResponse?.variables?.TEAM_ID
                    && it.correct == true
        }
        return isOdometerFromTaskTrue(rule, taskAnswer)
    }


    /**
     * Uses correct != true, so an answer whose correct is null counts as incorrect here, unlike
     * parseTypeTaskInCorrectly.
     */
    private fun parseRuleTypeOdometerFromTaskFinishedIncorrectly(rule: GameFileResponse.Rule): Boolean {
        val taskAnswer = answersList?.findLast {
            it.taskId == getIdOrVariable(rule) && it.teamId == teamResponse?.variables?.TEAM_ID
                    && it.correct != true
        }
        return isOdometerFromTaskTrue(rule, taskAnswer)
    }

    /**
     * Subtracts the odometer reading stored on the answer (in km) from the current total, and
     * compares the result with rule.value given in metres. For example, 3.5 km − 3.2 km = 0.3 ≥
     * 250 / 1000 = 0.25, which is true. A missing answer, odometer or value, or a non-numeric
     * value, throws and leaves false.
     */
    private fun isOdometerFromTaskTrue(rule: GameFileResponse.Rule, answer: AnswerData?): Boolean {
        var isTrue = false

        try {
            val passedPathKm = LocationUtil.totalDistanceInKm - answer!!.odometer!!
            if (passedPathKm >= rule.value!!.toFloat() / 1000) {
                isTrue = true
            }
        }
        catch (ignore: Exception) {}

        return isTrue
    }

    /**
     * Sets byAnyone before the lookup, so it is set even when the result is false. Unlike
     * isTaskFinishedTrue, any matching incorrect answer marks the evaluated task finished even
     * when the rule names a different task.
     */
    private fun parseTypeTaskInCorrectlyByAnyone(task: GameFileResponse.Task?, rule: GameFileResponse.Rule): Boolean {
        task?.byAnyone = true
        val taskAnswer = answersList?.find { it.taskId == getIdOrVariable(rule) && it.correct == false }
        return if (taskAnswer != null) {
            task?.isTaskFinished = true
            true
        }
        else
            false
    }

    /**
     * Compares the resolved variable with the String rule.value using Any equality, so only
     * String-valued variables can match. TIME (Long) or ODOMETER (Int) never equals "30". An
     * unknown variable name throws out of this method.
     */
    private fun parseTypeVariableEqString(task: GameFileResponse.Task?, rule: GameFileResponse.Rule): Boolean {
        return if (rule.variable != null)
            getTeamVariableData(rule.variable) == rule.value
        else
            false
    }

    private fun parseTypeTRUE(): Boolean {
        return true
    }

    /**
     * Click rules compare the raw rule.id, without variable resolution, with the evaluated task's
     * id. They are true only during the matching click event.
     */
    private fun parseRuleTypeListClick(task: GameFileResponse.Task?, rule: GameFileResponse.Rule, listClick: Boolean): Boolean {
        return rule.id == task?.id && listClick
    }

    private fun parseRuleTypeMapClick(task: GameFileResponse.Task?, rule: GameFileResponse.Rule, mapClick: Boolean): Boolean {
        return rule.id == task?.id && mapClick
    }

    private fun parseRuleTypePlaygroundClick(task: GameFileResponse.Task?, rule: GameFileResponse.Rule, playgroundClick: Boolean): Boolean {
        return rule.id == task?.id && playgroundClick
    }

    /**
     * Matches ignoring case. A null rule value gives false, and so does a null password, because
     * equals then returns false.
     */
    private fun parseRuleTypePassword(task: GameFileResponse.Task?, rule: GameFileResponse.Rule, password: String?): Boolean {
        return rule.value != null && rule.value.equals(password, true)
    }

    /**
     * Marks the task as beacon-driven before checking, so the flag is set even when no beacon was
     * seen. The UUID is compared case-insensitively with id1's text, and major and minor are
     * compared with id2 and id3 as ints. The final beacon != null check is what allows
     * beacon.distance to be read without a safe call.
     */
    private fun parseTypeBeacon(task: GameFileResponse.Task?, rule: GameFileResponse.Rule, beacon: Beacon?): Boolean {
        task?.beacon = true

        // "near" range accepts up to 2 m, any other range up to 10 m
        return (
            rule.uuid != null                       &&
            rule.uuid!!.equals(beacon?.id1.toString(), true) &&
            rule.major == beacon?.id2?.toInt()      &&
            rule.minor == beacon?.id3?.toInt()      &&
            beacon != null
            ) && if (rule.range == "near")
            (beacon.distance <= 2)
        else
            (beacon.distance <= 10)
    }

    /**
     * Always registers the rule on the task's scannerCodeList first, even with no scan. Without a
     * scan event, it checks whether the team's stored QR or barcode list already holds rule.value.
     * With a scan, immediate rules match only the code just scanned, for example value "A1" with
     * scan "A1" gives true. Non-immediate rules ignore the current scan and check the stored list,
     * where a blank stored match counts as absent.
     */
    private fun parseRuleTypeBarOrQrCode(task: GameFileResponse.Task?, rule: GameFileResponse.Rule, scannerCode: String?, qrCode: Boolean): Boolean {
        addScannerCode(task, rule)

        return if (scannerCode == null) {
            val isFound: Boolean

            if (qrCode) {
                val thisCode = teamResponse?.scannedQrCodes?.find { it == rule.value }
                isFound = thisCode != null
            } else {
                val thisCode = teamResponse?.scannedBarcodes?.find { it == rule.value }
                isFound = thisCode != null
            }

            isFound

        } else {
            val isFound: Boolean = if (rule.immediate == true) {
                rule.value == scannerCode
            } else {
                val isCodePresent = if (qrCode) {
                    val thisCode = teamResponse?.scannedQrCodes?.find { it == rule.value }
                    !thisCode.isNullOrBlank()
                } else {
                    val thisCode = teamResponse?.scannedBarcodes?.find { it == rule.value }
                    !thisCode.isNullOrBlank()
                }


                isCodePresent
            }

            isFound
        }
    }

    /**
     * A rule with no tags always passes. Otherwise at least one checked TagData must have a name
     * listed in rule.tags. Null stored tags give false, and the trailing ?: false covers the
     * nullable result of the filter chain.
     */
    private fun parseRuleTags(rule: GameFileResponse.Rule): Boolean {
        return when {
            rule.tags.isNullOrEmpty() -> {
                true
            }
            tags != null -> {
                tags?.filter { it.checked == true }?.any { rule.tags!!.contains(it.name) }
            }
            else -> {
                false
            }
        } ?: false
    }

    /**
     * Creates the task's list on first use, then adds the rule unless a rule with the same value
     * is already present, so duplicate codes are kept once. A null task leaves everything
     * unchanged.
     */
    private fun addScannerCode(task: GameFileResponse.Task?, rule: GameFileResponse.Rule) {
        if (task?.scannerCodeList == null)
            task?.scannerCodeList = ArrayList()

        val isScannerCodeInList = task?.scannerCodeList?.find { it?.value == rule.value } != null

        if (!isScannerCodeInList)
            task?.scannerCodeList?.add(rule)
    }

    /**
     * Expects a variable on one side and a literal on the other. If left.variable is set, the
     * variable is the left operand; otherwise the left literal is compared with the right-hand
     * variable. The literal is appended to timeLimitsList under the variable name before any
     * operator check. For example, TIME = 125 against 120.0 with GT gives true and appends
     * ("TIME", 120.0). A non-numeric variable value throws, is logged, and gives false.
     */
    private fun parseRuleTypeExpression(
        task: GameFileResponse.Task?,
        rule: GameFileResponse.Rule,
        type: String,
        timeLimitsList: MutableList<Pair<String, Double>>?
    ): Boolean {
        return try {
            val rightOperand: Double?
            val leftOperand = if (rule.left?.variable != null) {
                val variableValue = getTeamVariableData(rule.left?.variable)
                val variableDoubleValue = variableValue?.toString()?.toDouble()

                val leftRightValue = rule.right?.value
                rightOperand = leftRightValue
                if (leftRightValue != null && timeLimitsList != null) {
                    timeLimitsList.add(Pair(rule.left?.variable ?: "", leftRightValue))
                }

                variableDoubleValue
            } else {
                val leftValue = rule.left?.value
                val rightVariableValue = getTeamVariableData(rule.right?.variable)
                val rightVariableDoubleValue = rightVariableValue?.toString()?.toDouble()
                rightOperand = rightVariableDoubleValue

                if (leftValue != null && timeLimitsList != null) {
                    timeLimitsList.add(Pair(rule.right?.variable ?: "", leftValue))
                }

                leftValue
            }

            // When either side carries an op, the operands computed above are ignored for the
            // result, but the timeLimitsList append has already happened.
            if (rule.left?.op != null || rule.right?.op != null) {
                parseMathematicalExpressions(type, rule.left, rule.right)
            } else {
                parseExpressionComparison(type, leftOperand, rightOperand)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "parseRuleTypeExpression: $type, ${e.localizedMessage}")
            false
        }
    }

    /**
     * Exactly one side carries the operation. On the left, left.left.variable % left.right.value
     * is compared with right.value. On the right, the projected value stays on the right of the
     * comparison, so GT and LT keep their direction. For example, SCORE 17 % 5 = 2.0 EQ 2.0 gives
     * true. A modulus of 0.0 gives NaN, and every comparison with NaN is false.
     */
    private fun parseMathematicalExpressions(
        type: String,
        leftRule: GameFileResponse.Rule.Left?,
        rightRule: GameFileResponse.Rule.Right?
    ): Boolean {
        return try {
            val op: String?
            val leftValue: Double?
            val rightSideValue: Double?
            val rightValue: Double?
            val isLeftOperation = leftRule?.op != null

            if (isLeftOperation) {
                val leftTeamVariableData = getTeamVariableData(leftRule?.left?.variable)
                leftValue = leftTeamVariableData?.toString()?.toDouble()
                rightSideValue = leftRule?.right?.value
                rightValue = rightRule?.value
                op = leftRule?.op
            } else {
                val rightTeamVariableData = getTeamVariableData(rightRule?.left?.variable)
                leftValue = rightTeamVariableData?.toString()?.toDouble()
                rightSideValue = rightRule?.right?.value
                rightValue = leftRule?.value
                op = rightRule?.op
            }

            // Only the modulo operation is supported
            if (op == "%") {
                val projectedValue = leftValue!! % rightSideValue!!

                if (isLeftOperation)
                    parseExpressionComparison(type, projectedValue, rightValue)
                else
                    parseExpressionComparison(type, rightValue, projectedValue)
            } else {
                false
            }
        } catch (e: Exception) {
            Logger.e(TAG, "parseRuleTypeExpression: $type, ${e.localizedMessage}")
            false
        }
    }

    /**
     * Any null operand throws on !!, which is caught and gives false. An unrecognised type string
     * also gives false. EQ is exact Double equality, so 0.1 + 0.2 does not equal 0.3.
     */
    private fun parseExpressionComparison(type: String, left: Double?, right: Double?): Boolean {
        return try {
            when (type) {
                "EQ" -> {
                    left!! == right!!
                }
                "GT" -> {
                    left!! > right!!
                }
                "LT" -> {
                    left!! < right!!
                }
                "GTE" -> {
                    left!! >= right!!
                }
                "LTE" -> {
                    left!! <= right!!
                }
                else -> {
                    false
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "parseRuleTypeExpression: $type, ${e.localizedMessage}")
            false
        }
    }

    /**
     * With stage ANY, every answer this team gave to the task counts. Any other stage uses only
     * the latest one. For example, if the options given were 2 and then 3, value "2" is true for
     * ANY and false otherwise. The option is compared through toString.
     */
    private fun parseRuleTypeSingleTaskGivenAnswer(rule: GameFileResponse.Rule): Boolean {
        val taskAnswer: Boolean

        if (rule.stage == GameFileResponse.Rule.Stage.ANY) {
            val taskAnswers = answersList?.filter { it.taskId == getIdOrVariable(rule) && it.teamId == teamResponse?.variables?.TEAM_ID }
            taskAnswer = taskAnswers?.find { it.option?.toString() == rule.value } != null
        } else {
            val taskAnswers = answersList?.findLast { it.taskId == getIdOrVariable(rule) && it.teamId == teamResponse?.variables?.TEAM_ID }
            taskAnswer = taskAnswers?.option?.let { it.toString() == rule.value } ?: false
        }

        return taskAnswer
    }

    /**
     * Same stage logic as the single-choice check, but true when any element of the answer's
     * options list has the rule value's text.
     */
    private fun parseRuleTypeMultipleTaskGivenAnswer(rule: GameFileResponse.Rule): Boolean {
        val taskAnswer: Boolean

        if (rule.stage == GameFileResponse.Rule.Stage.ANY) {
            val taskAnswers = answersList?.filter { it.taskId == getIdOrVariable(rule) && it.teamId == teamResponse?.variables?.TEAM_ID }
            taskAnswer = taskAnswers?.any { it.options?.any { option -> option.toString() == rule.value } ?: false } ?: false
        }
        else {
            val taskAnswers = answersList?.findLast { it.taskId == getIdOrVariable(rule) && it.teamId == teamResponse?.variables?.TEAM_ID }
            taskAnswer = taskAnswers?.options?.any { it.toString() == rule.value } ?: false
        }
        return taskAnswer
    }

    /**
     * Delegates text matching to AnswerUtil.checkIfUserAnswerIsTrue, passing "" when the rule has
     * no value. Answers without text never match.
     */
    private fun parseRuleTypeTextTaskGivenAnswer(rule: GameFileResponse.Rule): Boolean {
        val taskAnswer: Boolean
        if (rule.stage == GameFileResponse.Rule.Stage.ANY) {
            val taskAnswers = answersList?.filter { it.taskId == getIdOrVariable(rule) && it.teamId == teamResponse?.variables?.TEAM_ID }
            taskAnswer = taskAnswers?.any { it.text?.let { text -> AnswerUtil.checkIfUserAnswerIsTrue(text, rule.value ?: "") } ?: false } ?: false
        } else {
            val taskAnswers = answersList?.findLast { it.taskId == getIdOrVariable(rule) && it.teamId == teamResponse?.variables?.TEAM_ID }
            taskAnswer = taskAnswers?.text?.let {
                AnswerUtil.checkIfUserAnswerIsTrue(it, rule.value ?: "")
            } ?: false
        }

        return taskAnswer
    }

    /**
     * Parses rule.value as a Double and compares exactly, so "3" matches an answer value of 3.0. A
     * non-numeric rule value throws out of this method because there is no try here.
     */
    private fun parseRuleTypeNumberTaskGivenAnswer(rule: GameFileResponse.Rule): Boolean {
        val taskAnswer: Boolean
        if (rule.stage == GameFileResponse.Rule.Stage.ANY) {
            val taskAnswers = answersList?.filter { it.taskId == getIdOrVariable(rule) && it.teamId == teamResponse?.variables?.TEAM_ID }
            taskAnswer = taskAnswers?.any { it.value == rule.value?.toDouble() } ?: false
        } else {
            val taskAnswers = answersList?.findLast { it.taskId == getIdOrVariable(rule) && it.teamId == teamResponse?.variables?.TEAM_ID }
            taskAnswer = taskAnswers?.value?.let {
                it == rule.value?.toDouble()
            } ?: false
        }
        return taskAnswer
    }

    /**
     * Registers the rule in the caller's list, unless one with the same value and raw id is
     * already there, before the time test, so false results register too. The rule is true once
     * now is strictly past the latest answer time plus rule.value seconds. For example, with an
     * answer at 1000 and "60", 1061 gives true and 1060 gives false. A missing answer or value
     * gives false.
     */
    private fun parseTimeFromTaskFinished(rule: GameFileResponse.Rule, timeFromTaskFinishedRules: MutableList<GameFileResponse.Rule>?): Boolean {
        return try {
            val isRuleInList = timeFromTaskFinishedRules?.any { it.value == rule.value && it.id == rule.id } ?: false

            if (!isRuleInList)
                timeFromTaskFinishedRules?.add(rule)

            val taskAnswer = answersList?.findLast { it.taskId == getIdOrVariable(rule) && it.teamId == teamResponse?.variables?.TEAM_ID }

            return (taskAnswer?.time?.seconds!! + rule.value!!.toInt()) < DateTimeUtil.currentTimeInSeconds()
        } catch (ignore: Exception) {
            false
        }
    }

    /**
     * The inverse window of parseTimeFromTaskFinished without the registration: true while now is
     * still before the answer time plus rule.value seconds. For example, 1059 against 1000 + 60
     * gives true. A missing answer or value gives false.
     */
    private fun parseTimeFromTaskFinishedLessThan(rule: GameFileResponse.Rule): Boolean {
        return try {
            val taskAnswer = answersList?.findLast { it.taskId == getIdOrVariable(rule) && it.teamId == teamResponse?.variables?.TEAM_ID }

            return (taskAnswer?.time?.seconds!! + rule.value!!.toInt()) > DateTimeUtil.currentTimeInSeconds()
        }
        catch (ignore: Exception) {
            false
        }
    }

    private fun parseTypeFALSE(): Boolean {
        return false
    }

}
