/*
 * Keeps a live view of a team's players, exposing a size label and a comma-separated name list as
 * LiveData. Construction turns loading on and registers a Firestore snapshot listener. Each update
 * is parsed off the main thread and then written to the LiveData fields.
 */
package ee.calvitix.v2.register.player.yourteam

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.google.firebase.firestore.ListenerRegistration

import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.utils.Constants
import ee.calvitix.v2.utils.ParseResponseUtil

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PlayerYourTeamViewModel(context: Context) : BaseViewModel(context) {
    var teamSize = MutableLiveData<String>()
    var teamMembers = MutableLiveData<String>()

    private var playersListener: ListenerRegistration? = null

    init {
        showLoading.value = true
        getPlayers()
    }

    override fun onCleared() {
        super.onCleared()
        // Removing the registration stops snapshot callbacks once the view model is gone.
        playersListener?.remove()
    }

    private fun getPlayers() {
        if (eventId == null || teamId == null) {
            showErrorText.value = Event(Constants.ERROR_TECHNICAL)
            return
        }

        playersListener = teamRepository.getTeamPlayers(eventId!!, teamId!!).addSnapshotListener { value, e ->
            if (e != null) {
                showErrorText.value = Event(Constants.ERROR_TECHNICAL)
                showLoading.value = false
                return@addSnapshotListener
            }

            launch {
                // Parsing runs on defaultContext, and the await returns the result before any
                // LiveData is set.
                val players = async(defaultContext) {
                    ParseResponseUtil.parsePlayersResponse(value?.documents)
                }.await()

                if (players == null) {
                    showErrorText.value = Event(Constants.ERROR_TECHNICAL)
                    showLoading.value = false
                    return@launch
                }

                // With a limit of 5 and 3 players the label is "3/5 ". Without gameFile the limit
                // counts as 0, so any list, even an empty one, reads as full.
                val teamSizeValue = "${if (players.size >= gameFile?.playersPerTeamLimit ?: 0)
                    "full".getTranslationText() else "${players.size}/${gameFile?.playersPerTeamLimit}"} "
                teamSize.value = teamSizeValue

                val playerNames = mutableListOf<String>()
                // A player without a name still adds an empty entry to the joined text.
                for (player in players) playerNames.add(player.name ?: "")
                teamMembers.value = playerNames.joinToString()

                // An empty player list leaves the loading indicator on.
                if (playerNames.size > 0) showLoading.value = false
            }
        }
    }
}
