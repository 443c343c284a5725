/*
 * Turns the team name form into a registration, a list of teams with the same name, or a
 * no-teams-left notice, and resumes a team picked from that list.
 */
package ee.calvitix.v2.register.team.name

import android.content.Context
import androidx.lifecycle.MutableLiveData
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.model.response.TeamResponse
import ee.calvitix.v2.register.BaseRegisterViewModel

/**
 * A new team (one player per team): its name and number of members register it; a name already
 * taken offers those teams instead.
 */
class TeamNameViewModel(context: Context) : BaseRegisterViewModel(context) {

    val showTeamNameTaken = MutableLiveData<Event<List<TeamResponse>>>()

    init {
        listenToTeams()
    }

    fun onOkClicked(name: String?, members: String?) {
        val teamName = name?.trim()
        if (teamName.isNullOrEmpty()) return
        // Matching ignores case, so "Foxes" counts as taken by an existing "foxes"; before the
        // teams have loaded, nothing matches.
        val sameName = teams.value?.filter { it.name.equals(teamName, ignoreCase = true) }.orEmpty()
        // Order matters: a taken name shows its matches even when the team limit is reached. A
        // blank members field is sent as null, e.g. "  " trims to nothing and becomes null.
        when {
            sameName.isNotEmpty() -> showTeamNameTaken.value = Event(sameName)
            isTeamLimitReached() -> showNoTeamsLeft()
            else -> registerTeam(teamName, members?.trim()?.ifEmpty { null }, null)
        }
    }

    fun onTeamChosen(team: TeamResponse) {
        resumeTeam(team, null)
    }
}
