package ee.calvitix.v2.model.response

import android.graphics.Bitmap
import com.google.gson.annotations.SerializedName
import ee.calvitix.v2.model.`object`.PinInfoData

class GameFileResponse {

    private val id: String? = null
    private val _id: String? = null
    private val showAnswerCorrectness: Boolean? = null
    private val showCorrectAnswer: Boolean? = null

    data class Task(
        val _id: String?,
        val id: String?,
        val allowCloseAndReturn: Boolean?,
        val allowCloseAndReturnTimeout: Long?,
        val scoreDependsOnAnswerTime: Boolean?,
        val answerType: AnswerType?,
        val password: String?,
        val answers: List<Answer>?,
        val comments: Comments?,
        val custom: Custom?,
        val difficulty: Int?,
        val keepUntilAnsweredCorrectly: Boolean?,
        val keepUntilEndOfGame: Boolean?,
        val afterAnswerTimeout: Long?,
        val media: List<Media>?,
        val backgroundAudio: BackgroundAudio?,
        val pin: Pin?,
        val augmentedRealityBaseUrl: String?,
        val codeBox: Boolean?,
        val survey: Boolean?,
        val text: String?,
        val timeLimit: Long?,
        val superpower: SuperPower?,
        var listText: String?,
        var allowMapClickActivation: Boolean?,
        val objectFinder: ObjectFinder?,
        val tags: List<String>?,
        val showAnswerCorrectness: Boolean?,

        val showCorrectAnswer: Boolean?,

        val fectar: String?,

        var isTaskFinished: Boolean? = false,
        var scannerCodeList: List<Rule>?,
        var locked: Boolean?,
        var byAnyone: Boolean = false,
        var beacon: Boolean = false,
        var openedByTeammate: Boolean = false,
        var playgroundPosition: HashMap<Int, Points.PlaygroundPosition>?,
        var pinInfoData: PinInfoData?,
        var pinInfoDataPlayground: HashMap<Int, PinInfoData>?,

        var cachedPlaygroundPin: HashMap<String, Bitmap>?,
        var cachedPin: HashMap<String, Bitmap>?,

        var showShortIntroUnderPinPlayground: HashMap<Int, Boolean>?
    ) {
        // Gson matches the JSON strings through @SerializedName, and value holds the same string
        // for code that needs the wire form. An unrecognised string becomes a null answerType when
        // Gson reads it.
        enum class AnswerType(val value: String) {
            @SerializedName("single")
            SINGLE("single"),

            @SerializedName("multiple")
            MULTIPLE("multiple"),

            @SerializedName("number")
            NUMBER("number"),

            @SerializedName("number:range")
            NUMBER_RANGE("number:range"),

            @SerializedName("text")
            TEXT("text"),

            @SerializedName("photo")
            PHOTO("photo"),

            @SerializedName("video")
            VIDEO("video"),

            /**
             * The wire value "none" maps to NO_ANSWER, so the constant name and the string differ.
             */
            @SerializedName("none")
            NO_ANSWER("none"),

            @SerializedName("activity")
            ACTIVITY("activity"),

            @SerializedName("augmentedRealityPhoto")
            AUGMENTED_PHOTO("augmentedRealityPhoto"),

            @SerializedName("superpower")
            SUPERPOWER("superpower"),

            @SerializedName("objectFinder")
            OBJECT_FINDER("objectFinder");
        }

        class Custom

        // Joins the texts of all correct answers, separated by ", "
        fun getCorrectAnswer(): String {
            var correctAnswer = ""
            answers?.forEach {
                // A null correct flag counts as incorrect; only an explicit true is included.
                if (it.correct == true) {
                    // Correct answers with null text add nothing and get no separator. Example:
                    // "Paris" (correct), "Rome" (wrong), "Lyon" (correct) gives "Paris, Lyon".
                    correctAnswer += if (it.text != null) {
                        (if (correctAnswer.isEmpty()) "" else ", ") + it.text
                    } else {
                        ""
                    }
                }
            }
            // An empty string is returned when answers is null or nothing is marked correct.
            return correctAnswer
        }
    }
}
