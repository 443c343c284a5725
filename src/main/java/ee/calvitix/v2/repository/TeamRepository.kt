/*
 * Holds this device's team during a game: live team and player lists, the player id and team name
 * in private preferences, and Firestore queries and updates under events/{eventId}. Registering
 * and resuming post to the server of the last login and store the returned ids only on success.
 * init must run before any preference property or clearCachedData is used, because prefs is
 * lateinit. clearCachedData empties both lists and every stored preference.
 */
package ee.calvitix.v2.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import ee.calvitix.v2.model.response.Player
import ee.calvitix.v2.model.response.RegisterTeamResponse
import ee.calvitix.v2.model.response.TeamResponse
import ee.calvitix.v2.network.ApiClient
import ee.calvitix.v2.network.ApiInterface
import ee.calvitix.v2.network.RetrofitResult
import ee.calvitix.v2.network.awaitResult
import ee.calvitix.v2.utils.FirebaseUtil
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.SharedPref

/**
 * The team of this device: registering or resuming stores the team id and Firebase event id in
 * SharedPref, and the player id and team name here, so they survive a restart.
 */
class TeamRepository private constructor() : RepositoryListener {
    private val TAG = "BASE_TAG_" + javaClass.simpleName

    companion object {
        private const val PREFS_NAME = "calvitix_team"
        private const val KEY_PLAYER_ID = "playerId"
        private const val KEY_TEAM_NAME = "teamName"

        @Volatile
        private var instance: TeamRepository? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: TeamRepository().also { instance = it }
            }
    }

    /**
     * Reading playerId or teamName, or clearing, before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Filled from outside this class; here it is only cleared.
     */
    val teams = MutableLiveData<List<TeamResponse>?>()
    val players = MutableLiveData<List<Player>?>()

    var playerId: String?
        get() = prefs.getString(KEY_PLAYER_ID, null)
        /**
         * apply writes to disk in the background, but the in-memory preferences change at once, so
         * the getter sees the new value straight away; a null value removes the key.
         */
        private set(value) = prefs.edit().putString(KEY_PLAYER_ID, value).apply()

    var teamName: String?
        get() = prefs.getString(KEY_TEAM_NAME, null)
        set(value) = prefs.edit().putString(KEY_TEAM_NAME, value).apply()

    fun getDb(): FirebaseFirestore {
        return FirebaseUtil.getInstance().getFirestore()
    }

    /**
     * The players of the team: documents of events/{eventId}/players whose teamId is the team's;
     * the document id is the player id.
     */
    fun getTeamPlayers(eventId: String, teamId: String): Query {
        Logger.d(TAG, "getTeamPlayers, event id: $eventId, team id: $teamId")
        return getDb().collection("events")
            .document(eventId)
            .collection("players")
            .whereEqualTo("teamId", teamId)
    }

    /**
     * Adds the scanned code to scannedQrCodes (a QR code) or scannedBarcodes of the team's
     * document in events/{eventId}/teams, the one whose TEAM_ID is teamId; the rules read them.
     */
    fun addScannedCode(eventId: String, teamId: String, code: String, qrCode: Boolean) {
        Logger.d(TAG, "addScannedCode, event id: $eventId, team id: $teamId, code: $code, qr: $qrCode")
        val teams = getDb().collection("events").document(eventId).collection("teams")
        // The team is found by its variables.TEAM_ID field, not by document id, and every matching
        // document gets the code; arrayUnion adds only values not already present, so scanning the
        // same code twice stores it once.
        teams.whereEqualTo("variables.TEAM_ID", teamId).get().addOnSuccessListener { snapshot ->
            snapshot.documents.forEach {
                teams.document(it.id).update(if (qrCode) "scannedQrCodes" else "scannedBarcodes", FieldValue.arrayUnion(code))
            }
        }
    }

    /**
     * POST /v3/play/register; on success the new team becomes this device's team.
     */
    suspend fun registerTeam(team: ApiInterface.TeamBody): RetrofitResult<RegisterTeamResponse> {
        Logger.d(TAG, "registerTeam, event: ${team.event}, name: ${team.name}")
        val result = ApiClient.getApi(UserRepository.getInstance().serverType).registerTeamAsync(team).awaitResult()
        if (result is RetrofitResult.Success) {
            saveTeam(result.data)
            // The name comes from the request body, since only ids are read from the response;
            // resumeGame leaves the stored name as it is.
            teamName = team.name
        }
        return result
    }

    /**
     * POST /v3/play/resume; on success the resumed team becomes this device's team.
     */
    suspend fun resumeGame(resumeBody: ApiInterface.ResumeBody): RetrofitResult<RegisterTeamResponse> {
        Logger.d(TAG, "resumeGame, event: ${resumeBody.event}, team: ${resumeBody.team}")
        val result = ApiClient.getApi(UserRepository.getInstance().serverType).resumeGameAsync(resumeBody).awaitResult()
        if (result is RetrofitResult.Success) {
            saveTeam(result.data)
        }
        return result
    }

    private fun saveTeam(response: RegisterTeamResponse) {
        // All three ids are written from the same response, so they always belong to one team.
        SharedPref.selectedTeamId = response._id
        SharedPref.firebaseEventId = response.firebaseEventId
        playerId = response.playerId
    }

    override fun clearCachedData() {
        Logger.d(TAG, "clearCachedData")
        teams.value = null
        players.value = null
        // Clearing the preferences removes both playerId and teamName.
        prefs.edit().clear().apply()
    }
}
