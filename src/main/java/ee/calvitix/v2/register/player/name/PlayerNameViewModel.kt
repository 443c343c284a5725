/*
 * Trims the entered name, stores it in the shared playerName, and emits showJoinCreateTeam once.
 */
package ee.calvitix.v2.register.player.name

import android.content.Context
import androidx.lifecycle.MutableLiveData
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.register.BaseRegisterViewModel

/**
 * The player's own name, asked first when several players share a team.
 */
class PlayerNameViewModel(context: Context) : BaseRegisterViewModel(context) {

    val showJoinCreateTeam = MutableLiveData<Event<Boolean>>()

    fun onOkClicked(name: String?) {
        val trimmedName = name?.trim()
        // For example, "  " trims to "" and is ignored, which leaves playerName and the screen
        // unchanged.
        if (trimmedName.isNullOrEmpty()) return
        playerName = trimmedName
        showJoinCreateTeam.value = Event(true)
    }
}
