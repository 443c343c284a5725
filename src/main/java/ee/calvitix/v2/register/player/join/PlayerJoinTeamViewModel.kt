/*
 * Joins two Firestore listeners into teamsToJoin: teams from the base class, and players here. The
 * list is rebuilt from scratch whenever either one changes. Each row pairs a team with the players
 * whose teamId equals the team's TEAM_ID. onJoinClicked trusts the full flag from the last
 * rebuild, then resumes the team with the shared playerName.
 */
package ee.calvitix.v2.register.player.join

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.ListenerRegistration
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.model.response.Player
import ee.calvitix.v2.register.BaseRegisterViewModel
import ee.calvitix.v2.utils.ParseResponseUtil

/**
 * The event's unfinished teams with their players (events/{eventId}/players); joining a team that
 * has reached the game's players-per-team limit is refused.
 */
class PlayerJoinTeamViewModel(context: Context) : BaseRegisterViewModel(context) {

    val teamsToJoin = MutableLiveData<List<JoinTeamListAdapter.TeamToJoin>>()

    /**
     * Unlike `teams`, each players snapshot replaces the whole list.
     */
    private var players: List<Player> = listOf()
    private var playersListener: ListenerRegistration? = null

    init {
        listenToTeams()
        // If there is no Firestore event id, no players listener is attached, and every team shows
        // 0 players.
        playersListener = getEventCollection("players")?.addSnapshotListener { snapshot, e ->
            if (e != null) return@addSnapshotListener showTechnicalError()
            players = ParseResponseUtil.parsePlayersResponse(snapshot?.documents)
            updateTeamsToJoin()
        }
    }

    override fun onCleared() {
        super.onCleared()
        playersListener?.remove()
    }

    override fun onTeamsUpdated() {
        updateTeamsToJoin()
    }

    private fun updateTeamsToJoin() {
        // A null limit means no team is ever full.
        val limit = gameFile?.playersPerTeamLimit
        // Finished teams are dropped and the rest are sorted by lower-cased name. With a limit of
        // 4, a team with 2 players reads "2/4" and a team with 4 reads the "full" text. With no
        // limit, a team with 3 players reads "3".
        teamsToJoin.value = teams.value.orEmpty()
            .filter { it.isFinished != true }
            .sortedBy { it.name?.lowercase() }
            .map { team ->
                val teamPlayers = players.filter { it.teamId != null && it.teamId == team.variables?.TEAM_ID }
                val isFull = limit != null && teamPlayers.size >= limit
                val sizeText = if (isFull) getTranslationText("full") else if (limit != null) "${teamPlayers.size}/$limit" else "${teamPlayers.size}"
                JoinTeamListAdapter.TeamToJoin(team, teamPlayers, isFull, sizeText)
            }
    }

    fun onJoinClicked(teamToJoin: JoinTeamListAdapter.TeamToJoin?) {
        // With nothing selected, Join does nothing.
        teamToJoin ?: return
        if (teamToJoin.isFull) {
            showErrorText.value = Event(getTranslationText("labelTeamFull"))
            return
        }
        resumeTeam(teamToJoin.team, playerName)
    }
}
