package ee.calvitix.v2.model.response

import android.graphics.Bitmap
import com.google.gson.annotations.SerializedName
import ee.calvitix.v2.model.`object`.PinInfoData
import java.util.HashMap

/**
 * Game-level flags. Task carries its own showAnswerCorrectness and showCorrectAnswer fields with
 * the same names.
 */
class GameFileResponse(
    val id: String?,
    val _id: String?,
    val account: Account?,
    val language: Language?,
    val showAnswerCorrectness: Boolean?,
    val showCorrectAnswer: Boolean?,
    val primaryColor: String?,
    val secondaryColor: String?
) {

    data class Account(
        val _id: String?,
        val primaryColor: String?,
        val secondaryColor: String?,
        val startScreenLanguage: StartScreenLanguage?,
        val startScreenLogoUrl: String?
    ) {

        data class StartScreenLanguage(
            val _id: String?,
            val version: Int?
        )
    }

    data class Language(
        val _id: String?,
        val version: Int?
    )

    data class MapOverlay(
        val alpha: Int?,
        val bounds: Bounds?,
        val imageUrl: String?,
        val rotation: Int?
    ) {

        data class Bounds(
            val bottom: Double?,
            val left: Double?,
            val right: Double?,
            val top: Double?
        )
    }

    data class MapTile(
        val type: MapType?,
        val style: String?
    ) {

        enum class MapType(val value: String) {
            @SerializedName("native") NATIVE("native"),
            @SerializedName("native-satellite") NATIVE_SATELLITE("native-satellite"),
            @SerializedName("google-satellite") GOOGLE_SATELLITE("google-satellite"),
            @SerializedName("google-custom") GOOGLE_CUSTOM("google-custom"),
            @SerializedName("mapbox") MAPBOX("mapbox"),
            @SerializedName("mapbox-outdoor") MAPBOX_OUTDOOR("mapbox-outdoor"),
            @SerializedName("mapbox-satellite") MAPBOX_SATELLITE("mapbox-satellite")
        }
    }

    /**
     * Every field is nullable because any key may be missing from the JSON. Gson builds this class
     * without a no-arg constructor, so the "= false" defaults never run. Those flags still read
     * false when absent, because an unset non-null Boolean is a JVM primitive.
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
        private val backgroundAudio: BackgroundAudio?,
        private val pin: Pin?,
        private val augmentedRealityBaseUrl: String?,
        private val codeBox: Boolean?,
        private val survey: Boolean?,
        private val text: String?,
        private val timeLimit: Long?,
        private val superpower: SuperPower?,
        private var listText: String?,
        private var allowMapClickActivation: Boolean?,
        private val objectFinder: ObjectFinder?,
        private val tags: List<String>?,
        private val showAnswerCorrectness: Boolean?,
        private val showCorrectAnswer: Boolean?,
        private val fectar: String?,
        private var isTaskFinished: Boolean?,
        private var scannerCodeList: List<Rule>?,
        private var locked: Boolean?,
        private var byAnyone: Boolean = false,
        private var beacon: Boolean = false,
        private var openedByTeammate: Boolean = false,
        private var playgroundPosition: HashMap<Int, Points.PlaygroundPosition>?,
        private var pinInfoData: PinInfoData?,
        private var pinInfoDataPlayground: HashMap<Int, PinInfoData>?,
        private var cachedPlaygroundPin: HashMap<String, Bitmap>?,
        private var cachedPin: HashMap<String, Bitmap>?,
        private var showShortIntroUnderPinPlayground: HashMap<Int, Boolean>?
    ) {

        // Wire names such as "none" and "number:range" differ from the constant names. Renaming a
        // constant is harmless, but changing an annotation breaks parsing of existing game files.
        enum class AnswerType(val value: String) {
            @SerializedName("single") SINGLE("single"),
            @SerializedName("multiple") MULTIPLE("multiple"),
            @SerializedName("number") NUMBER("number"),
            @SerializedName("number:range") NUMBER_RANGE("number:range"),
            @SerializedName("text") TEXT("text"),
            @SerializedName("photo") PHOTO("photo"),
            @SerializedName("video") VIDEO("video"),
            @SerializedName("none") NO_ANSWER("none"),
            @SerializedName("activity") ACTIVITY("activity"),
            @SerializedName("augmentedRealityPhoto") AUGMENTED_PHOTO("augmentedRealityPhoto"),
            @SerializedName("superpower") SUPERPOWER("superpower"),
            @SerializedName("objectFinder") OBJECT_FINDER("objectFinder")
        }

        // Declares no fields, so Gson accepts a "custom" object here but keeps none of its keys.
        class Custom
    }
}
