/*
 * The base class that the register view models share. Each subclass that calls listenToTeams from
 * its init gets the event's Firestore teams mirrored into `teams`, and it checks them with
 * isTeamLimitReached before it calls registerTeam or resumeTeam. Both network calls run inside
 * launch, set showLoading, and end in onResult. onResult clears loading and then either emits
 * registered or passes the failure to showResultError. The Firestore listener lives until
 * onCleared.
 */
package ee.calvitix.v2.register

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.model.response.RegisterTeamResponse
import ee.calvitix.v2.model.response.TeamResponse
import ee.calvitix.v2.network.ApiInterface
import ee.calvitix.v2.network.RetrofitResult
import ee.calvitix.v2.utils.Constants
import ee.calvitix.v2.utils.ParseResponseUtil
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.SharedPrefTestSettings
import kotlinx.coroutines.launch

/**
 * What the register screens share: the event's teams from Firestore, and registering a new team
 * (/v3/play/register) or joining or resuming an existing one (/v3/play/resume). `registered`
 * emits once the server has given this device its team.
 */
open class BaseRegisterViewModel(context: Context) : BaseViewModel(context) {

    /**
     * A companion property holds one value for the whole process. PlayerNameViewModel writes it,
     * and the start and join view models read it, each from its own instance.
     */
    companion object {
        /**
         * The name the player gave on the player name screen, sent when starting or joining a team.
         */
        var playerName: String? = null
    }

    /**
     * Grows with each snapshot. isTeamLimitReached reads it, and so do the subclasses, for name
     * and membership checks.
     */
    val teams = MutableLiveData<List<TeamResponse>>()
    /**
     * Wrapped in Event so that an observer acts on a success only once.
     */
    val registered = MutableLiveData<Event<Boolean>>()

    /**
     * Kept so that onCleared can detach the listener; otherwise Firestore would keep calling back
     * into a cleared view model.
     */
    private var teamsListener: ListenerRegistration? = null

    /**
     * The event's id on the game server.
     */
    private val serverEventId: String?
        get() = SharedPref.selectedEvent?.id

    /**
     * The event's id in Firestore: before a team is registered it is known only from the game file.
     */
    protected val firestoreEventId: String?
        get() = gameFile?.firebaseEventId ?: eventId

    override fun onCleared() {
        super.onCleared()
        teamsListener?.remove()
    }

    /**
     * Documents of events/{eventId}/{collection} in Firestore.
     */
    protected fun getEventCollection(collection: String): Query? {
        // With no Firestore event id the result is null. listenToTeams then shows a technical
        // error, and the players listener in the join screen is never attached.
        val id = firestoreEventId ?: return null
        return teamRepository.getDb().collection("events").document(id).collection(collection)
    }

    /**
     * Keeps `teams` up to date with the event's teams, finished ones included; each snapshot
     * brings only the teams added since the previous one.
     */
    protected fun listenToTeams() {
        // showTechnicalError returns Unit, so it can serve as the early return value.
        val query = getEventCollection("teams") ?: return showTechnicalError()
        teamsListener = query.addSnapshotListener { snapshot, e ->
            if (e != null) return@addSnapshotListener showTechnicalError()
            val added = ParseResponseUtil.parseTeamsResponse(snapshot, false)
            // The added teams are appended to the list already held. For example, if [A, B] is
            // held and the snapshot adds C, the list becomes [A, B, C]. A null value starts from
            // an empty list.
            teams.value = (teams.value ?: listOf()) + added
            // The subclass hook runs after `teams` has been updated, so an override sees the new
            // list.
            onTeamsUpdated()
        }
    }

    /**
     * Does nothing by default; PlayerJoinTeamViewModel overrides it to rebuild its rows.
     */
    protected open fun onTeamsUpdated() {}

    /**
     * True when the game's team limit is reached by the teams registered so far.
     */
    protected fun isTeamLimitReached(): Boolean {
        // With no teamLimit in the game file, the limit is never reached. With a limit of 10 and
        // 10 teams known, it is reached. Before the first snapshot the count is 0.
        val limit = gameFile?.teamLimit ?: return false
        return (teams.value?.size ?: 0) >= limit
    }

    protected fun showNoTeamsLeft() {
        showErrorText.value = Event(getTranslationText("no_teams_left"))
    }

    protected fun registerTeam(name: String, members: String?, playerName: String?) {
        // Without a server event id, no request is sent and a technical error is shown.
        val event = serverEventId ?: return showTechnicalError()
        launch {
            showLoading.value = true
            // members may be null; the test-mode flag from SharedPrefTestSettings goes with every
            // registration.
            val body = ApiInterface.TeamBody(event, name, members, SharedPrefTestSettings.testModeEnabled, null, playerName)
            onResult(teamRepository.registerTeam(body))
        }
    }

    /**
     * The team's id is its TEAM_ID variable; its name becomes this device's team name.
     */
    protected fun resumeTeam(team: TeamResponse, playerName: String?) {
        val event = serverEventId ?: return showTechnicalError()
        // A team with no TEAM_ID variable cannot be resumed, so the request is not sent.
        val teamId = team.variables?.TEAM_ID ?: return showTechnicalError()
        launch {
            showLoading.value = true
            val result = teamRepository.resumeGame(ApiInterface.ResumeBody(event, teamId, null, playerName))
            // The team name is stored only on success, and before onResult, so observers of
            // registered already find it set.
            if (result is RetrofitResult.Success) teamRepository.teamName = team.name
            onResult(result)
        }
    }

    private fun onResult(result: RetrofitResult<RegisterTeamResponse>) {
        showLoading.value = false
        // Any result other than Success goes to showResultError from BaseViewModel.
        if (result is RetrofitResult.Success) registered.value = Event(true) else showResultError(result)
    }

    protected fun showTechnicalError() {
        showErrorText.value = Event(Constants.ERROR_TECHNICAL)
    }
}
