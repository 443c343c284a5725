/*
 * Checks the trimmed name against the known teams and the team limit, then registers it with the
 * shared playerName.
 */
package ee.calvitix.v2.register.player.start

import android.content.Context
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.register.BaseRegisterViewModel

/**
 * Registers a new team with this player as its first player.
 */
class PlayerStartTeamViewModel(context: Context) : BaseRegisterViewModel(context) {

    init {
        listenToTeams()
    }

    fun onOkClicked(name: String?) {
        val teamName = name?.trim()
        if (teamName.isNullOrEmpty()) return
        when {
            // Names are compared ignoring case, so "Team A" counts as taken when "team a" exists.
            // The name is checked before the limit, so a taken name gets that message even when
            // the limit is also reached.
            teams.value?.any { it.name.equals(teamName, ignoreCase = true) } == true ->
                showErrorText.value = Event(getTranslationText("labelTeamNameTaken"))
            isTeamLimitReached() -> showNoTeamsLeft()
            else -> registerTeam(teamName, null, playerName)
        }
    }
}
