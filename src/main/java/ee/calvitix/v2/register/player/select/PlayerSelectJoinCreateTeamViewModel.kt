/*
 * Listens to the event's teams from creation on, so that pressing start can be refused once the
 * team limit is reached. Before the first snapshot, the count is 0.
 */
package ee.calvitix.v2.register.player.select

import android.content.Context
import androidx.lifecycle.MutableLiveData
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.register.BaseRegisterViewModel

/**
 * Start a new team, while the game's team limit allows one, or join an existing team.
 */
class PlayerSelectJoinCreateTeamViewModel(context: Context) : BaseRegisterViewModel(context) {

    val showStartTeam = MutableLiveData<Event<Boolean>>()

    init {
        listenToTeams()
    }

    fun onStartTeamClicked() {
        // When the limit is reached the no-teams-left error is shown; otherwise the start screen
        // is requested.
        if (isTeamLimitReached()) showNoTeamsLeft() else showStartTeam.value = Event(true)
    }
}
