package ee.calvitix.v2.model.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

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

    // Each @SerializedName matches the lowercase JSON string, and value repeats it for code that
    // needs the raw text. Gson reads a string matching no constant as null.
    enum class PinInfo(val value: String) {
        @SerializedName("none") NONE("none"),
        @SerializedName("score") SCORE("score"),
        @SerializedName("order") ORDER("order")
    }

    // Same mapping as PinInfo. A permission name outside this list reads as null inside
    // appPermissions.
    enum class AppPermission(val value: String) {
        @SerializedName("location") LOCATION("location"),
        @SerializedName("camera") CAMERA("camera"),
        @SerializedName("album") ALBUM("album"),
        @SerializedName("microphone") MICROPHONE("microphone"),
        @SerializedName("bluetooth") BLUETOOTH("bluetooth")
    }

    data class MapTile(
        val name: String?,
        val createdAt: Long?,
        val updatedAt: Long?,
        val url: String?
    )

    // collectFeedback is typed non-null, yet Gson leaves it false when the key is absent.
    data class Account(
        val collectFeedback: Boolean,
        val onlyRegisteredUsersCanPlay: Boolean?
    )

    data class Language(
        val cop: String,
    )

    // @Parcelize needs every property parcelable, so GeoJson must support parceling. Task embeds
    // this class through overlays.
    @Parcelize
    data class MapOverlay(
        val id: String?,
        val address: String?,
        val geoJson: GeoJson?,
        val name: String?,
        val showName: Boolean?,
        val synchroniseFills: Boolean?,
        val hasLocation: Boolean?,
        val parentId: String?
    ) : Parcelable

    // A missing lat, lng or time becomes 0, which still reads as a real coordinate or timestamp.
    data class Points(
        val lat: Double,
        val lng: Double,
        val time: Long
    )

    // Every nested type, including MiniGame and DisplayOnTeams, must stay parcelable or the
    // generated Parcelable code fails to compile.
    @Parcelize
    data class Task(
        val id: String,
        val title: String?,
        val intro: String?,
        val commentPostAnswer: String?,
        val secondaryTitle: String?,
        val completedForTeams: List<String>?,
        val geoJson: GeoJson?,
        val lat: Double,
        val lng: Double,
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
        val miniGame: MiniGame?,
        val isOpenQuestionTask: Boolean?,
        val showStatusUntil: Long?,
        val showStatusFrom: Long?,
        val playgroundId: String?,
        val autostart: Boolean?,
        val displayOnTeams: DisplayOnTeams?,
        val showWorkWithoutScanner: Boolean?,
        val preAnswerImageUrl: String?,
        val showTravelRange: Boolean?,
        val showListLocationSearch: Boolean?
    ) : Parcelable

    data class AfterFinishMeetingPoint(
        val id: String?,
        val lat: Double?,
        val lng: Double?,
        val name: String?,
        val showName: Boolean?
    )

    data class System(
        val enableLocationReplay: Boolean,
        val enableLocationTracks: Boolean,
        val statsEnabled: Boolean
    )

    @Parcelize
    data class Playground(
        val id: String,
        val name: String?,
        val geoJson: GeoJson?,
        val lat: Double,
        val lng: Double?
    ) : Parcelable

    @Parcelize
    data class Asset(
        val id: String,
        val name: String?,
        val geoJson: GeoJson?
    ) : Parcelable
}
