/*
 * Nothing runs unless the game has several players per team. One loop, ticking each second, keeps
 * retrying the players listener until an event and a team are known, and it refreshes the
 * connection-lost flag, which is true only while the game has started and the device is offline.
 * Each players snapshot goes to the shared team repository, to the players LiveData and to
 * onPlayersChanged. That method shows the waiting view and may start the countdown, which ends by
 * marking the game as started.
 */
package ee.calvitix.v2.main

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.ListenerRegistration
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.model.response.Player
import ee.calvitix.v2.register.BaseRegisterViewModel
import ee.calvitix.v2.utils.NetworkConnectionUtil
import ee.calvitix.v2.utils.ParseResponseUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The players of a team with several players (events/{eventId}/players in Firestore): a player
 * taps ready, the others' ready states show, and when every player of the team is ready a short
 * countdown starts the game. While the game runs, a lost connection is shown.
 */
class MainNavigationDrawerSinglePlayerViewModel(context: Context) : BaseViewModel(context) {

    companion object {
        /**
         * This gives a countdown of five one-second steps before the game starts.
         */
        private const val COUNTDOWN_SECONDS = 5
    }

    val showPlayersReadyView = MutableLiveData<Boolean>()
    val players = MutableLiveData<List<Player>?>()
    val timeLeftBeforeGameStarts = MutableLiveData<String?>()
    val showPlayerConnectionLost = MutableLiveData<Boolean>()

    private var playersListener: ListenerRegistration? = null
    private var countdown: Job? = null

    init {
        if (multiplePlayersPerTeam) {
            launch {
                while (isActive) {
                    if (playersListener == null) listenToPlayers()
                    val lost = gameOnRepository.isGameStarted.value == true && !NetworkConnectionUtil.connected
                    // The flag is set only when it changes, so observers are not notified every
                    // second.
                    if (showPlayerConnectionLost.value != lost) showPlayerConnectionLost.value = lost
                    delay(1000)
                }
            }
        }
    }

    override fun onCleared() {
        playersListener?.remove()
        super.onCleared()
    }

    private fun listenToPlayers() {
        val eventId = eventId ?: return
        val teamId = teamId ?: return
        playersListener = teamRepository.getTeamPlayers(eventId, teamId).addSnapshotListener { snapshot, e ->
            if (e != null || snapshot == null) return@addSnapshotListener
            val list = ParseResponseUtil.parsePlayersResponse(snapshot.documents)
            // The main game view model observes teamRepository.players to refresh its start
            // buttons, so the list is published there as well as here.
            teamRepository.players.value = list
            players.value = list
            onPlayersChanged(list)
        }
    }

    private fun onPlayersChanged(list: List<Player>) {
        val started = gameOnRepository.isGameStarted.value == true
        val meReady = list.find { it.playerId == playerId }?.ready == true
        // The waiting view shows only while this player is marked ready and the game has not
        // started yet.
        showPlayersReadyView.value = !started && meReady
        // countdown is never reset to null, so the countdown starts at most once for each view
        // model, even when later snapshots again show every player as ready.
        if (!started && meReady && list.all { it.ready == true } && countdown == null) startCountdown()
    }

    private fun startCountdown() {
        countdown = launch {
            // The text shows "5", "4", "3", "2" and "1", each for one second, and is then cleared,
            // so the game starts about five seconds after the last player is ready.
            for (second in COUNTDOWN_SECONDS downTo 1) {
                timeLeftBeforeGameStarts.value = second.toString()
                delay(1000)
            }
            timeLeftBeforeGameStarts.value = null
            showPlayersReadyView.value = false
            gameOnRepository.setIsGameStarted(true)
        }
    }

    /**
     * This player is ready: its player document gets ready = true.
     */
    fun onReadyBtnClicked() {
        val eventId = eventId ?: return
        val teamId = teamId ?: return
        val playerId = playerId ?: return
        val me = players.value?.find { it.playerId == playerId }
        // The name comes from the player's own document, else from the registered player name,
        // else from the team name. The odometer is copied from the player's current document
        // because set replaces the whole document.
        val data = hashMapOf<String, Any?>(
            "teamId" to teamId,
            "name" to (me?.name ?: BaseRegisterViewModel.playerName ?: teamNameValue),
            "odometer" to me?.odometer,
            "online" to true,
            "ready" to true
        )
        teamRepository.getDb().collection("events").document(eventId).collection("players").document(playerId).set(data)
    }
}
