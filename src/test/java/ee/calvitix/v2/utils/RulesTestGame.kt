/*
 * Builds GameFileResponse objects from JSON point fragments, and AnswerData stamped relative to
 * the current time, all through one Gson.
 */
package ee.calvitix.v2.utils

import com.google.firebase.Timestamp
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import ee.calvitix.v2.model.`object`.AnswerData
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.model.response.TeamResponse

// Short game files and team state shared by the rule tests: a game file parsed by Gson from the
// points given, with one task for each taskId the points name.

object RulesTestGame {

    // The tasks' Bitmap caches are skipped: on JDK 17 Gson cannot reflect into Bitmap's fields.
    private val gson: Gson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
        // Matches any field whose name starts with cached, in any class, not only the Bitmap
        // fields.
        override fun shouldSkipField(f: FieldAttributes) = f.name.startsWith("cached")
        override fun shouldSkipClass(clazz: Class<*>) = false
    }).create()

    const val TEAM_ID = "team-1"

    /**
     * One shared, mutable team object; tests that set fields on it, such as scannedBarcodes, must
     * clear them again.
     */
    val team = TeamResponse(variables = TeamResponse.Variables(TEAM_ID = TEAM_ID))

    /**
     * For example, point("q", "activate", "{...}") gives
     * {"taskId":"q","type":"TASK","activate":{...}}. A null taskId writes "taskId":null, and extra
     * is inserted raw after the rule, so it must begin with a comma.
     */
    fun point(taskId: String?, field: String, rule: String, extra: String = "", type: String = "TASK") =
        """{"taskId":${taskId?.let { "\"$it\"" }},"type":"$type","$field":$rule$extra}"""

    fun game(vararg points: String, playgrounds: String = "[]"): GameFileResponse {
        val pointsJson = points.joinToString(",", "[", "]")
        // The points are parsed once just to read their taskIds. Nulls from FINISH points are
        // dropped and repeats kept once, in first-seen order, and each id becomes a task with
        // nothing but that id.
        val taskIds = gson.fromJson(pointsJson, Array<GameFileResponse.Points>::class.java).mapNotNull { it.taskId }.distinct()
        val tasksJson = taskIds.joinToString(",", "[", "]") { """{"id":"$it"}""" }
        return gson.fromJson(
            """{"id":"g","tasks":$tasksJson,"points":$pointsJson,"playgrounds":$playgrounds}""",
            GameFileResponse::class.java
        )
    }

    /**
     * Parses a lone rule with the same Gson, so cached fields are skipped here too.
     */
    fun rule(json: String): GameFileResponse.Rule = gson.fromJson(json, GameFileResponse.Rule::class.java)

    /**
     * time is the current second minus secondsAgo, with zero nanoseconds; correct defaults to
     * true, teamId to team-1 and the other answer fields to null.
     */
    fun answer(
        taskId: String,
        correct: Boolean? = true,
        secondsAgo: Long = 0,
        option: Int? = null,
        options: List<Int>? = null,
        text: String? = null,
        value: Double? = null,
        odometer: Float? = null,
        teamId: String = TEAM_ID
    ) = AnswerData(
        correct = correct,
        option = option,
        options = options,
        taskId = taskId,
        teamId = teamId,
        text = text,
        time = Timestamp(DateTimeUtil.currentTimeInSeconds() - secondsAgo, 0),
        value = value,
        odometer = odometer
    )
}
