/*
 * Backs the team list: it starts listening to the event's teams when built, and on OK it resumes
 * the chosen team, or does nothing when none is selected.
 */
package ee.calvitix.v2.register.team.choose

import android.content.Context
import ee.calvitix.v2.model.response.TeamResponse
import ee.calvitix.v2.register.BaseRegisterViewModel

/**
 * The event's teams, to continue the game as one of them on this device.
 */
class TeamChooseViewModel(context: Context) : BaseRegisterViewModel(context) {

    init {
        listenToTeams()
    }

    fun onOkClicked(team: TeamResponse?) {
        team?.let { resumeTeam(it, null) }
    }
}
