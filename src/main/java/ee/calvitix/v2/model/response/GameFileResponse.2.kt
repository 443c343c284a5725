package ee.calvitix.v2.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because Gson fills the object reflectively and skips Kotlin's null
 * checks, so any key missing from the JSON arrives as null. id and _id map to two separate JSON
 * keys.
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

    // Gson matches JSON strings against the SerializedName names, and a string matching none of
    // them becomes null rather than an error. Keep each value equal to its SerializedName, since
    // nothing links the two.
    enum class PinInfo(val value: String) {
        @SerializedName("none")
        NONE("none"),

        @SerializedName("score")
        SCORE("score"),

        @SerializedName("order")
        ORDER("order")

    }

    // An unrecognised permission string deserializes to a null element in appPermissions, so
    // consumers must tolerate nulls inside the list.
    enum class AppPermission(val value: String) {
        @SerializedName("location")
        LOCATION("location"),

        @SerializedName("camera")
        CAMERA("camera"),

        @SerializedName("album")
        ALBUM("album"),

        @SerializedName("microphone")
        MICROPHONE("microphone"),

        @SerializedName("bluetooth")
        BLUETOOTH("bluetooth")
    }

}
