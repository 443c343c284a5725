/*
 * Models a game file as Gson reads it from JSON. GameFileResponse is the root, and its nested data
 * classes and enums mirror the nested JSON objects. @SerializedName links wire strings to Kotlin
 * names wherever they differ. Task is the largest node: beside its parsed fields it holds var
 * fields and @Transient Bitmap caches that can change during play, and it writes its own hashCode
 * and toString while keeping the generated equals. Rule is a recursive tree (rule, rules, Left,
 * Right) that Points and Task.scannerCodeList refer to. Playground and Asset are Parcelable
 * through @Parcelize, and both Pin classes check areaColor with Color.parseColor on every read.
 */
package ee.calvitix.v2.model.response

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ee.calvitix.v2.model.`object`.PinInfoData
import ee.calvitix.v2.utils.MediaUtil
import java.util.HashMap
import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable because Gson fills the object reflectively and skips Kotlin's null
 * checks, so any key missing from the JSON arrives as null. id and _id map to two separate JSON
 * keys.
 *
 * Game-level flags. Task carries its own showAnswerCorrectness and showCorrectAnswer fields with
 * the same names.
 *
 * No setters. These stay null unless the deserializer writes them.
 */
data class GameFileResponse(
    val id: String?,
    val _id: String?,
    val account: Account?,
    val allowChatting: Boolean?,
    val intro: String?,
    val language: Language?,
    val logoUrl: String?,
    val mapOverlays: List<MapOverlay>?,
    val mapTiles: List<MapTile>?,
    val outro: String?,
    val penalizeIncorrectAnswers: Boolean?,
    val showAllTeamLocations: Boolean?,
    val showAllTeamScores: Boolean?,
    val hideScore: Boolean?,
    val hideScoreUntilPlayTime: Long?,
    val hideScoreFromPlayTime: Long?,
    val showAnswerCorrectness: Boolean?,
    val showCorrectAnswer: Boolean?,
    val showPostAnswerComment: Boolean?,
    val showShortIntroUnderPin: Boolean?,
    val showCodeScanner: Boolean?,
    val tasks: ArrayList<Task>?,
    val points: ArrayList<Points>?,
    val title: String?,
    val units: String?,
    val taskBackgroundImageUrl: String?,
    val pinInfo: PinInfo?,
    val afterFinishMeetingPoint: AfterFinishMeetingPoint?,
    val primaryColor: String?,
    val secondaryColor: String?,
    val hintLimit: Int?,
    val system: System?,
    val generatedAt: Long?,
    val firebaseEventId: String?,
    val hideFollowMe: Boolean?,
    val hideMyLocation: Boolean?,
    val disableTeamTracks: Boolean?,
    val allowTaskFiltering: Boolean?,
    val allowNavigation: Boolean?,
    val hideGameTime: Boolean?,
    val multiplePlayersPerTeam: Boolean?,
    val playersPerTeamLimit: Int?,
    val showMyTrack: Boolean?,
    val playgrounds: List<Playground>?,
    val teamLimit: Int?,
    val allowAppFeedback: Boolean?,
    val appPermissions: List<AppPermission>?,
    val assets: List<Asset>?
) {

    /**
     * Keep each value equal to its SerializedName so both name the same wire string.
     */
    // Each @SerializedName matches the lowercase JSON string, and value repeats it for code that
    // needs the raw text. Gson reads a string matching no constant as null.
    // Gson matches JSON strings against the SerializedName names, and a string matching none of
    // them becomes null rather than an error. Keep each value equal to its SerializedName, since
    // nothing links the two.
    enum class PinInfo(val value: String) {
        /**
         * Playground.pinInfo uses this same enum as the game-level pinInfo. A constant added or
         * renamed here changes what both fields accept.
         */
        @SerializedName("none") NONE("none"),
        @SerializedName("score") SCORE("score"),
        @SerializedName("order") ORDER("order")
    }

    /**
     * Same rule: value must match the SerializedName string.
     */
    // Same mapping as PinInfo. A permission name outside this list reads as null inside
    // appPermissions.
    // An unrecognised permission string deserializes to a null element in appPermissions, so
    // consumers must tolerate nulls inside the list.
    enum class AppPermission(val value: String) {
        /**
         * appPermissions is a List, not a Set. A permission repeated in the JSON array stays
         * repeated, and its order is kept as sent.
         */
        @SerializedName("location") LOCATION("location"),
        @SerializedName("camera") CAMERA("camera"),
        @SerializedName("album") ALBUM("album"),
        @SerializedName("microphone") MICROPHONE("microphone"),
        @SerializedName("bluetooth") BLUETOOTH("bluetooth")
    }

    // createdAt and updatedAt are Long. A numeric JSON string still parses, but a value that is
    // not numeric fails the whole Gson parse. An unknown type string only becomes null.
    data class MapTile(
        val name: String?,
        val createdAt: Long?,
        val updatedAt: Long?,
        val url: String?,
        val type: MapType?,
        val style: String?
    ) {

        /**
         * The wire names contain hyphens, which no Kotlin identifier can hold. The annotations
         * carry the exact strings, for example "mapbox-outdoor" maps to MAPBOX_OUTDOOR. Gson
         * matches these case-sensitively, so "MapBox" would read as null.
         */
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

    // collectFeedback is the only non-null field here and compiles to a primitive boolean. Gson
    // bypasses the constructor, so a missing key leaves it false instead of failing.
    data class Account(
        val _id: String?,
        val primaryColor: String?,
        val secondaryColor: String?,
        val startScreenLanguage: StartScreenLanguage?,
        val startScreenLogoUrl: String?,
        val collectFeedback: Boolean,
        val onlyRegisteredUsersCanPlay: Boolean?
    ) {

        /**
         * Has the same _id and version shape as Language, but it is a separate data class. An
         * instance of one never equals an instance of the other, even with identical values.
         */
        data class StartScreenLanguage(
            val _id: String?,
            val version: Int?
        )
    }

    // Unlike Account.StartScreenLanguage, this carries the cop string next to _id and version.
    data class Language(
        val cop: String,
        val _id: String?,
        val version: Int?
    )

    // Serves both the root mapOverlays list and Task.overlays, so a field added here is parsed in
    // both places. alpha and rotation are Int, so a fractional JSON number such as 0.5 makes Gson
    // throw rather than round.
    data class MapOverlay(
        val id: String?,
        val address: String?,
        val name: String?,
        val showName: Boolean?,
        val synchroniseFills: Boolean?,
        val hasLocation: Boolean?,
        val parentId: String?,
        val alpha: Int?,
        val bounds: Bounds?,
        val imageUrl: String?,
        val rotation: Int?
    ) {

        /**
         * The four edges are stored exactly as sent. Nothing here checks that top is above bottom
         * or that left is west of right.
         */
        data class Bounds(
            val bottom: Double?,
            val left: Double?,
            val right: Double?,
            val top: Double?
        )
    }

    // lat, lng and time are non-null primitives, so a missing key reads as 0.0 or 0. The nullable
    // location.lat and location.lng are separate values, and nothing here keeps the two pairs in
    // step.
    data class Points(
        var id: String?,
        var activate: Rule?,
        var location: Location?,
        var showInList: Rule?,
        var showOnMap: Rule?,
        var showOnPlayground: List<Rule>?,
        var taskId: String?,
        var type: String?,
        var listText: String?,
        var playgroundPosition: List<PlaygroundPosition>?,
        val lat: Double,
        val lng: Double,
        val time: Long
    ) {
        /**
         * Has the same three fields as AfterFinishMeetingPoint.Location, but it is a distinct
         * type, so one cannot be passed where the other is expected.
         */
        data class Location(
            var lat: Double?,
            var lng: Double?,
            var radius: Int?,
        )

        /**
         * Task.playgroundPosition maps Int keys to values of this type. _id is the only text
         * field, and x, y and scale stay null when absent.
         */
        data class PlaygroundPosition(
            var _id: String?,
            var x: Double?,
            var y: Double?,
            var scale: Double?,
        )
    }

    /**
     * Every field is nullable because any key may be missing from the JSON. Gson builds this class
     * without a no-arg constructor, so the "= false" defaults never run. Those flags still read
     * false when absent, because an unset non-null Boolean is a JVM primitive.
     *
     * Every field is nullable or has a default, because Gson leaves keys missing from the JSON as
     * null. The var fields are updated during play after parsing.
     */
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
        var scannerCodeList: MutableList<Rule>?,
        var locked: Boolean?,
        var byAnyone: Boolean = false,
        var beacon: Boolean = false,
        var openedByTeammate: Boolean = false,
        var playgroundPosition: HashMap<Int, Points.PlaygroundPosition>?,
        var pinInfoData: PinInfoData?,
        var pinInfoDataPlayground: HashMap<Int, PinInfoData>?,

        // In-memory pin caches: Gson leaves them out (a Bitmap is no JSON)
        @Transient
        var cachedPlaygroundPin: HashMap<String, Bitmap>?,
        @Transient
        var cachedPin: HashMap<String, Bitmap>?,

        var showShortIntroUnderPinPlayground: HashMap<Int, Boolean>?,
        val title: String?,
        val intro: String?,
        val commentPostAnswer: String?,
        val secondaryTitle: String?,
        val completedForTeams: List<String>?,
        val lat: Double?,
        val lng: Double?,
        val overlays: ArrayList<MapOverlay>?,
        val attachedAudioUrl: String?,
        val markerUrl: String?,
        val taskTime: Double?,
        val showAudioImmediately: Boolean?,
        val showCodeScanner: Boolean?,
        val showCodeScannerAFinish: Boolean?,
        val correctAnswerComment: String?,
        val incorrectAnswerComment: String?,
        val isFinishTask: Boolean?,
        val lockedForAll: Boolean?,
        val startFromPicker: Boolean?,
        val locationAsAnswer: Boolean?,
        val submitInstructionnText: String?,
        val imageForTasks: Boolean?,
        val isOpenQuestionTask: Boolean?,
        val showStatusUntil: Long?,
        val showStatusFrom: Long?,
        val playgroundId: String?,
        val autostart: Boolean?,
        val showWorkWithoutScanner: Boolean?,
        val preAnswerImageUrl: String?,
        val showTravelRange: Boolean?,
        val showListLocationSearch: Boolean?
    ) {
        // Wire names such as "none" and "number:range" differ from the constant names. Renaming a
        // constant is harmless, but changing an annotation breaks parsing of existing game files.
        // Gson matches the JSON strings through @SerializedName, and value holds the same string
        // for code that needs the wire form. An unrecognised string becomes a null answerType when
        // Gson reads it.
        // @SerializedName lets Gson map the JSON string to the constant. value repeats that string
        // so code can compare it without Gson. Gson yields null for a string not listed here.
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

            @SerializedName("none")
            NO_ANSWER("none"),

            @SerializedName("activity")
            ACTIVITY("activity"),

            /**
             * The wire string is camelCase, unlike the lowercase names above. Gson's enum matching
             * is case-sensitive, so "augmentedrealityphoto" would read as a null answerType.
             */
            @SerializedName("augmentedRealityPhoto")
            AUGMENTED_PHOTO("augmentedRealityPhoto"),

            @SerializedName("superpower")
            SUPERPOWER("superpower"),

            @SerializedName("objectFinder")
            OBJECT_FINDER("objectFinder");
        }

        // The correctAnswer property below counts an answer only when correct is exactly true.
        // null and false both leave it out. min and max are Doubles, so integer JSON values such
        // as 3 parse as 3.0.
        data class Answer(
                val correct: Boolean?,
                val text: String?,
                val min: Double?,
                val max: Double?
        )

        // Each of the six texts is parsed on its own. A missing one is null, not an empty string.
        data class Comments(
                val shortIntro: String?,
                val clue: String?,
                val correct: String?,
                val hint: String?,
                val incorrect: String?,
                val instructor: String?,
        )

        // Declares no fields, so Gson accepts a "custom" object here but keeps none of its keys.
        // Has no fields, so Gson skips whatever the "custom" object contains.
        class Custom

        // Either field can be null: type when the string is not a known MediaType, url when the
        // key is absent.
        data class Media(
            val type: MediaType?,
            val url: String?
        ) {
            /**
             * Unlike the other enums, value is typed String? here. Each constant still passes a
             * non-null literal, but readers of value must handle the nullable type.
             */
            enum class MediaType(val value: String?) {
                @SerializedName("image")
                IMAGE("image"),

                @SerializedName("youtube")
                YOUTUBE("youtube"),

                @SerializedName("vimeo")
                VIMEO("vimeo"),

                /**
                 * The constant name AR differs from its wire string "obj". Parsing and the value
                 * field both use "obj".
                 */
                @SerializedName("obj")
                AR("obj"),

                @SerializedName("audio")
                AUDIO("audio")
            }

        }

        // loop is Boolean?, so an absent key (null) stays distinct from an explicit false.
        data class BackgroundAudio(
                val url: String?,
                val loop: Boolean?
        )

        // The keys "1x", "2x" and "3x" start with digits and cannot be Kotlin names, so
        // @SerializedName maps them to x1, x2 and x3. Nothing checks the length of iconAnchor.
        data class Pin(
            @SerializedName("1x") val x1: String?,
            @SerializedName("2x") val x2: String?,
            @SerializedName("3x") val x3: String?,
            val iconAnchor: List<Float>?,
            val none: Boolean?,
            val original: String?,
        ) {
            /**
             * This is declared in the body, so it is left out of the data class's equals, hashCode
             * and copy.
             */
            // Returns the area color only when it is a color string that Android can parse.
            var areaColor: String? = null
                get() {
                    // The getter validates again on every read and returns the stored string, not
                    // the parsed int. "#FF0000" and a named colour such as "red" come back
                    // unchanged, while "#12" makes parseColor throw and yields null.
                    return try {
                        // The parsed int is discarded; this call only serves as validation. A null
                        // field also throws inside parseColor, so the catch turns it into null as
                        // well.
                        Color.parseColor(field)
                        field
                    } catch (e: Exception) {
                        null
                    }
                }

            /**
             * Adds the "original-" prefix to whatever MediaUtil returns for the original URL. If
             * that returns "pin.png", the result is "original-pin.png".
             */
            fun getPinNameOriginal() : String {
                return "original-${MediaUtil.getFileNameFromUrlWithExtension(original)}"
            }
        }

        // effect, value and timer come from the JSON. The four var fields can be reassigned after
        // parsing, and like every constructor property they feed into Task's hashCode and
        // toString.
        data class SuperPower(
            val effect: Effect?,
            val value: Double?,
            val timer: Int?,
            var activatedTimeStampSeconds: Long?,
            var timeLeft: Int?,
            var teamId: String?,
            var eventId: String?
        ) {
            /**
             * The trailing comma after BOMB is legal Kotlin and adds no constant. Any other effect
             * string reads as a null effect.
             */
            enum class Effect(val value: String) {
                @SerializedName("multiply")
                MULTIPLY("multiply"),
                @SerializedName("bomb")
                BOMB("bomb"),
            }
        }

        // model and label are independent nullable strings, and either can arrive without the
        // other.
        data class ObjectFinder(
            val model: String?,
            val label: String?
        )

        // Joins the texts of all correct answers, separated by ", "
        val correctAnswer: String get() {
            /**
             * Example: answers [(true,"A"), (false,"B"), (true,null), (true,"C")] give "A, C". The
             * null text adds neither text nor a separator. A null or empty list, or one with no
             * correct answers, gives "". The value is rebuilt on each read.
             */
            var correctAnswer = ""
            answers?.forEach {
                if (it.correct == true) {
                    // The separator depends on whether the string built so far is empty. If the
                    // first correct text is "", the next correct text therefore gets no leading ",
                    // ".
                    correctAnswer += if (it.text != null) {
                        (if (correctAnswer.isEmpty()) "" else ", ") + it.text
                    } else {
                        ""
                    }
                }
            }
            return correctAnswer
        }

        // Folds every constructor property into the hash, each step computing 31 * result plus the
        // field's hash, with null adding 0. Int overflow wraps silently. Because var fields such
        // as locked and the pin caches take part, the hash changes when they change, so a Task
        // should not be mutated while it is a key in a hash-based set or map. equals is still the
        // generated one.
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
            // Bitmap has no content-based hashCode. These two terms therefore depend on which
            // Bitmap instances are cached, not on their pixels.
            result = 31 * result + (cachedPlaygroundPin?.hashCode() ?: 0)
            result = 31 * result + (cachedPin?.hashCode() ?: 0)
            result = 31 * result + (showShortIntroUnderPinPlayground?.hashCode() ?: 0)
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (intro?.hashCode() ?: 0)
            result = 31 * result + (commentPostAnswer?.hashCode() ?: 0)
            result = 31 * result + (secondaryTitle?.hashCode() ?: 0)
            result = 31 * result + (completedForTeams?.hashCode() ?: 0)
            result = 31 * result + (lat?.hashCode() ?: 0)
            result = 31 * result + (lng?.hashCode() ?: 0)
            result = 31 * result + (overlays?.hashCode() ?: 0)
            result = 31 * result + (attachedAudioUrl?.hashCode() ?: 0)
            result = 31 * result + (markerUrl?.hashCode() ?: 0)
            result = 31 * result + (taskTime?.hashCode() ?: 0)
            result = 31 * result + (showAudioImmediately?.hashCode() ?: 0)
            result = 31 * result + (showCodeScanner?.hashCode() ?: 0)
            result = 31 * result + (showCodeScannerAFinish?.hashCode() ?: 0)
            result = 31 * result + (correctAnswerComment?.hashCode() ?: 0)
            result = 31 * result + (incorrectAnswerComment?.hashCode() ?: 0)
            result = 31 * result + (isFinishTask?.hashCode() ?: 0)
            result = 31 * result + (lockedForAll?.hashCode() ?: 0)
            result = 31 * result + (startFromPicker?.hashCode() ?: 0)
            result = 31 * result + (locationAsAnswer?.hashCode() ?: 0)
            result = 31 * result + (submitInstructionnText?.hashCode() ?: 0)
            result = 31 * result + (imageForTasks?.hashCode() ?: 0)
            result = 31 * result + (isOpenQuestionTask?.hashCode() ?: 0)
            result = 31 * result + (showStatusUntil?.hashCode() ?: 0)
            result = 31 * result + (showStatusFrom?.hashCode() ?: 0)
            result = 31 * result + (playgroundId?.hashCode() ?: 0)
            result = 31 * result + (autostart?.hashCode() ?: 0)
            result = 31 * result + (showWorkWithoutScanner?.hashCode() ?: 0)
            result = 31 * result + (preAnswerImageUrl?.hashCode() ?: 0)
            result = 31 * result + (showTravelRange?.hashCode() ?: 0)
            result = 31 * result + (showListLocationSearch?.hashCode() ?: 0)
            return result
        }

        // Lists every constructor property in declaration order, in the same "Task(name=value,
        // ...)" form a data class would generate. Body properties such as correctAnswer do not
        // appear. A field added to the constructor must also be added here and in hashCode.
        override fun toString(): String {
            return "Task(_id=$_id, id=$id, allowCloseAndReturn=$allowCloseAndReturn, allowCloseAndReturnTimeout=$allowCloseAndReturnTimeout, scoreDependsOnAnswerTime=$scoreDependsOnAnswerTime, answerType=$answerType, password=$password, answers=$answers, comments=$comments, custom=$custom, difficulty=$difficulty, keepUntilAnsweredCorrectly=$keepUntilAnsweredCorrectly, keepUntilEndOfGame=$keepUntilEndOfGame, afterAnswerTimeout=$afterAnswerTimeout, media=$media, backgroundAudio=$backgroundAudio, pin=$pin, augmentedRealityBaseUrl=$augmentedRealityBaseUrl, codeBox=$codeBox, survey=$survey, text=$text, timeLimit=$timeLimit, superpower=$superpower, listText=$listText, allowMapClickActivation=$allowMapClickActivation, objectFinder=$objectFinder, tags=$tags, showAnswerCorrectness=$showAnswerCorrectness, showCorrectAnswer=$showCorrectAnswer, fectar=$fectar, isTaskFinished=$isTaskFinished, scannerCodeList=$scannerCodeList, locked=$locked, byAnyone=$byAnyone, beacon=$beacon, openedByTeammate=$openedByTeammate, playgroundPosition=$playgroundPosition, pinInfoData=$pinInfoData, pinInfoDataPlayground=$pinInfoDataPlayground, cachedPlaygroundPin=$cachedPlaygroundPin, cachedPin=$cachedPin, showShortIntroUnderPinPlayground=$showShortIntroUnderPinPlayground, title=$title, intro=$intro, commentPostAnswer=$commentPostAnswer, secondaryTitle=$secondaryTitle, completedForTeams=$completedForTeams, lat=$lat, lng=$lng, overlays=$overlays, attachedAudioUrl=$attachedAudioUrl, markerUrl=$markerUrl, taskTime=$taskTime, showAudioImmediately=$showAudioImmediately, showCodeScanner=$showCodeScanner, showCodeScannerAFinish=$showCodeScannerAFinish, correctAnswerComment=$correctAnswerComment, incorrectAnswerComment=$incorrectAnswerComment, isFinishTask=$isFinishTask, lockedForAll=$lockedForAll, startFromPicker=$startFromPicker, locationAsAnswer=$locationAsAnswer, submitInstructionnText=$submitInstructionnText, imageForTasks=$imageForTasks, isOpenQuestionTask=$isOpenQuestionTask, showStatusUntil=$showStatusUntil, showStatusFrom=$showStatusFrom, playgroundId=$playgroundId, autostart=$autostart, showWorkWithoutScanner=$showWorkWithoutScanner, preAnswerImageUrl=$preAnswerImageUrl, showTravelRange=$showTravelRange, showListLocationSearch=$showListLocationSearch)"
        }
    }

    // Holds a nested location and its own top-level lat and lng. Nothing here reconciles the two
    // coordinate sources.
    data class AfterFinishMeetingPoint(
        val location: Location?,
        val message: String?,
        val pin: Pin?,
        val allowNavigation: Boolean?,
        val id: String?,
        val lat: Double?,
        val lng: Double?,
        val name: String?,
        val showName: Boolean?
    ) {

        /**
         * Has the same lat, lng and radius as Points.Location, but it is a separate type.
         */
        data class Location(var lat: Double?, var lng: Double?, var radius: Int?)

        /**
         * Takes the same size keys as Task.Pin, but it has neither original nor
         * getPinNameOriginal.
         */
        data class Pin(
            @SerializedName("1x") val x1: String?,
            @SerializedName("2x") val x2: String?,
            @SerializedName("3x") val x3: String?,
            val iconAnchor: List<Float>?,
            val none: Boolean?
        ) {

            // Filled by deserialization only; kept out of equals/hashCode/toString/copy
            // Returns the area color only if Android can parse it, otherwise null
            var areaColor: String? = null
                get() {
                    // Repeats Task.Pin's areaColor check: an unparseable or null string becomes
                    // null. A change to one getter should be made in both.
                    return try {
                        Color.parseColor(field)
                        field
                    } catch (e: Exception) {
                        null
                    }
                }
        }

    }

    // The three flags are primitive booleans and read false when their keys are missing. The
    // minimum versions stay Strings, so no numeric comparison happens here.
    data class System(
        val enableLocationReplay: Boolean,
        val enableLocationTracks: Boolean,
        val statsEnabled: Boolean,
        val minAndroidVersion: String?,
        val minIOSVersion: String?
    )

    // @Parcelize generates the Parcel code from the ten constructor properties, including the
    // PinInfo enum. id is a non-null String and lat a non-null Double, while lng is nullable.
    @Parcelize
    data class Playground(
        val id: String,
        val lat: Double,
        val lng: Double?,
        var name: String?,
        var imageUrl: String?,
        var backgroundColor: String?,
        var allowClickActivation: Boolean?,
        var showShortIntroUnderPin: Boolean?,
        var allowZoom: Boolean?,
        var pinInfo: PinInfo?
    ) : Parcelable

    // Parcelable through @Parcelize like Playground. Only the four constructor properties are
    // written to the Parcel.
    @Parcelize
    data class Asset(
        val id: String,
        val name: String?,
        var type: String?,
        var url: String?
    ) : Parcelable

    // A recursive node: rule nests a single child and rules a list of them, with Left and Right
    // forming expression trees. Gson follows the nesting to whatever depth the JSON has. The "=
    // null" defaults apply only when Kotlin code calls the constructor, because Gson does not run
    // them.
    data class Rule(
        var id: String?,
        var type: String?,
        var lat: Double?,
        var lng: Double?,
        var radius: Int?,
        var rule: Rule?,
        var rules: List<Rule>? = null,
        var left: Left? = null,
        var right: Right? = null,
        var variable: String? = null,
        var value: String? = null,
        var uuid: String? = null,
        var major: Int? = null,
        var minor: Int? = null,
        var range: String? = null,
        var tags: List<String>? = null,
        var immediate: Boolean? = null, // OPTIONAL
        var stage: Stage? = null
    ) {

        /**
         * Has the same five fields as Right, and either class can nest both, so mixed trees such
         * as Left inside Right are allowed.
         */
        data class Left(
            var variable: String?,
            var value: Double?,
            var op: String?,
            var right: Right?,
            var left: Left?
        )

        /**
         * A distinct type from Left despite identical fields. A Left and a Right with equal values
         * are never equal.
         */
        data class Right(
            var variable: String?,
            var value: Double?,
            var op: String?,
            var right: Right?,
            var left: Left?
        )

        /**
         * Unlike the other enums, these wire strings are uppercase. Gson's matching is
         * case-sensitive, so "last" reads as a null stage.
         */
        enum class Stage(val value: String) {
            @SerializedName("LAST") LAST("LAST"),
            @SerializedName("ANY") ANY("ANY");
        }
    }
}
