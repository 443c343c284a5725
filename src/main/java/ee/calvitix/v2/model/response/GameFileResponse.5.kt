package ee.calvitix.v2.model.response

import android.graphics.Bitmap
import com.google.gson.annotations.SerializedName
import ee.calvitix.v2.model.`object`.PinInfoData
import java.util.HashMap

/**
 * Gson fills these private fields by reflection. Both id and _id are kept because the JSON may
 * carry either key, and the absent one stays null.
 */
class GameFileResponse (
    private val id: String?,
    private val _id: String?,
    private val showAnswerCorrectness: Boolean?,
    private val showCorrectAnswer: Boolean?

) {

    /**
     * Every field is nullable or has a default, because Gson leaves keys missing from the JSON as
     * null. The var fields are updated during play after parsing.
     */
    class Task(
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

        var isTaskFinished: Boolean?,


        var scannerCodeList : List<Rule>?,
        var locked: Boolean?,

        var byAnyone: Boolean = false,
        var beacon: Boolean = false,
        var openedByTeammate: Boolean = false,

        var playgroundPosition: HashMap<Int, Points.PlaygroundPosition?>?,
        var pinInfoData: PinInfoData?,
        var pinInfoDataPlayground: HashMap<Int, PinInfoData?>?,
        var cachedPlaygroundPin: HashMap<String,Bitmap>?,
        var cachedPin: HashMap<String,Bitmap>?,
        var showShortIntroUnderPinPlayground: HashMap<Int,Boolean?>?
    ) {


        // @SerializedName lets Gson map the JSON string to the constant. value repeats that string
        // so code can compare it without Gson. Gson yields null for a string not listed here.
        enum class AnswerType(val value: String?) {
            @SerializedName("single")
            SINGLE("single"),

            @SerializedName("multiple")
            MULTIPLE("multiple"),

            @SerializedName("number")
            NUMBER("number"),

            /**
             * The wire name contains a colon, so it cannot be derived from the constant name.
             */
            @SerializedName("number:range")
            NUMBER_RANGE("number:range"),

            @SerializedName("text")
            TEXT("text"),

            @SerializedName("photo")
            PHOTO("photo"),

            @SerializedName("video")
            VIDEO("video"),

            @SerializedName("none")
            NO_ANSWER("none"),

            @SerializedName("activity")
            ACTIVITY("activity"),

            @SerializedName("augmentedRealityPhoto")
            AUGMENTED_PHOTO("augmentedRealityPhoto"),

            @SerializedName("superpower")
            SUPERPOWER("superpower"),

            @SerializedName("objectFinder")
            OBJECT_FINDER("objectFinder")
        }



        data class Answer(
                val correct: Boolean?,
                val text: String?,
                val min: Double?,
                val max: Double?
        )

        data class Comments(
                val shortIntro: String?,
                val clue: String?,
                val correct: String?,
                val hint: String?,
                val incorrect: String?,
                val instructor: String?,
        )


        // Has no fields, so Gson skips whatever the "custom" object contains.
        class Custom


        data class Media(
            val type: MediaType?,
            val url: String?
        ) {
            enum class MediaType(val value: String?) {
                @SerializedName("image")
                IMAGE("image"),

                @SerializedName("youtube")
                YOUTUBE("youtube"),

                @SerializedName("vimeo")
                VIMEO("vimeo"),

                /**
                 * The JSON name "obj" does not match the constant name AR, so matching must go
                 * through the annotation.
                 */
                @SerializedName("obj")
                AR("obj"),

                @SerializedName("audio")
                AUDIO("audio")
            }

        }

        data class BackgroundAudio(
                val url: String?,
                val loop: Boolean?
        )

        // Folds every field in declaration order with the usual 31 multiplier, and a null field
        // adds 0. With only id set to "a", the result is 31^(n-2) * "a".hashCode() before any
        // overflow wraps, where n is the number of fields. Mutable fields such as isTaskFinished,
        // locked, listText and the pin caches are included. Changing any of them changes the hash,
        // so a Task stored in a hash-based collection cannot be found again after such a change. A
        // new field must be added here and in toString to stay consistent.
        override fun hashCode(): Int {
            var result = _id?.hashCode() ?: 0
            result = 31 * result + (id?.hashCode() ?: 0)
            result = 31 * result + (allowCloseAndReturn?.hashCode() ?: 0)
            result = 31 * result + (allowCloseAndReturnTimeout?.hashCode() ?: 0)
            result = 31 * result + (scoreDependsOnAnswerTime?.hashCode() ?: 0)
            result = 31 * result + (answerType?.hashCode() ?: 0)
            result = 31 * result + (password?.hashCode() ?: 0)
            result = 31 * result + (answers?.hashCode() ?: 0)
            result = 31 * result + (comments?.hashCode() ?: 0)
            result = 31 * result + (custom?.hashCode() ?: 0)
            result = 31 * result + (difficulty?.hashCode() ?: 0)
            result = 31 * result + (keepUntilAnsweredCorrectly?.hashCode() ?: 0)
            result = 31 * result + (keepUntilEndOfGame?.hashCode() ?: 0)
            result = 31 * result + (afterAnswerTimeout?.hashCode() ?: 0)
            result = 31 * result + (media?.hashCode() ?: 0)
            result = 31 * result + (backgroundAudio?.hashCode() ?: 0)
            result = 31 * result + (pin?.hashCode() ?: 0)
            result = 31 * result + (augmentedRealityBaseUrl?.hashCode() ?: 0)
            result = 31 * result + (codeBox?.hashCode() ?: 0)
            result = 31 * result + (survey?.hashCode() ?: 0)
            result = 31 * result + (text?.hashCode() ?: 0)
            result = 31 * result + (timeLimit?.hashCode() ?: 0)
            result = 31 * result + (superpower?.hashCode() ?: 0)
            result = 31 * result + (listText?.hashCode() ?: 0)
            result = 31 * result + (allowMapClickActivation?.hashCode() ?: 0)
            result = 31 * result + (objectFinder?.hashCode() ?: 0)
            result = 31 * result + (tags?.hashCode() ?: 0)
            result = 31 * result + (showAnswerCorrectness?.hashCode() ?: 0)
            result = 31 * result + (showCorrectAnswer?.hashCode() ?: 0)
            result = 31 * result + (fectar?.hashCode() ?: 0)
            result = 31 * result + (isTaskFinished?.hashCode() ?: 0)
            result = 31 * result + (scannerCodeList?.hashCode() ?: 0)
            result = 31 * result + (locked?.hashCode() ?: 0)
            // primitive flags contribute 1 or 0
            result = 31 * result + (if (byAnyone) 1 else 0)
            result = 31 * result + (if (beacon) 1 else 0)
            result = 31 * result + (if (openedByTeammate) 1 else 0)
            result = 31 * result + (playgroundPosition?.hashCode() ?: 0)
            result = 31 * result + (pinInfoData?.hashCode() ?: 0)
            result = 31 * result + (pinInfoDataPlayground?.hashCode() ?: 0)
            result = 31 * result + (cachedPlaygroundPin?.hashCode() ?: 0)
            result = 31 * result + (cachedPin?.hashCode() ?: 0)
            result = 31 * result + (showShortIntroUnderPinPlayground?.hashCode() ?: 0)
            return result
        }

        // Prints every field, including the bitmap caches and position maps, so the output can be
        // long.
        override fun toString(): String {
            return "Task(_id=$_id, id=$id, allowCloseAndReturn=$allowCloseAndReturn, allowCloseAndReturnTimeout=$allowCloseAndReturnTimeout, scoreDependsOnAnswerTime=$scoreDependsOnAnswerTime, answerType=$answerType, password=$password, answers=$answers, comments=$comments, custom=$custom, difficulty=$difficulty, keepUntilAnsweredCorrectly=$keepUntilAnsweredCorrectly, keepUntilEndOfGame=$keepUntilEndOfGame, afterAnswerTimeout=$afterAnswerTimeout, media=$media, backgroundAudio=$backgroundAudio, pin=$pin, augmentedRealityBaseUrl=$augmentedRealityBaseUrl, codeBox=$codeBox, survey=$survey, text=$text, timeLimit=$timeLimit, superpower=$superpower, listText=$listText, allowMapClickActivation=$allowMapClickActivation, objectFinder=$objectFinder, tags=$tags, showAnswerCorrectness=$showAnswerCorrectness, showCorrectAnswer=$showCorrectAnswer, fectar=$fectar, isTaskFinished=$isTaskFinished, scannerCodeList=$scannerCodeList, locked=$locked, byAnyone=$byAnyone, beacon=$beacon, openedByTeammate=$openedByTeammate, playgroundPosition=$playgroundPosition, pinInfoData=$pinInfoData, pinInfoDataPlayground=$pinInfoDataPlayground, cachedPlaygroundPin=$cachedPlaygroundPin, cachedPin=$cachedPin, showShortIntroUnderPinPlayground=$showShortIntroUnderPinPlayground)"
        }




    }


}
