/*
 * Listens to the event's chat from construction and merges each snapshot's changes into a list of
 * messages sorted by time. It writes new messages to the same chat, and the sent message returns
 * through the listener. Teams and mute state come straight from the repositories. Every failure,
 * including an unknown event id, surfaces as the technical error text through showErrorText.
 */
package ee.calvitix.v2.chat

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import ee.calvitix.v2.base.BaseChatViewModel
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.model.`object`.MessageData
import ee.calvitix.v2.model.response.TeamResponse
import ee.calvitix.v2.utils.Constants
import ee.calvitix.v2.utils.ParseResponseUtil

/**
 * The event's chat as this team sees it (messages to all, its own, and private ones to it),
 * sending to all or to chosen teams, and mute.
 */
class ChatViewModel(context: Context) : BaseChatViewModel(context) {

    val messages = MutableLiveData<List<MessageData>>()
    val teams: LiveData<List<TeamResponse>?> = teamRepository.teams
    val muteChat: LiveData<Boolean> = gameOnRepository.muteChat

    init {
        // Starts in the constructor, so the listener is running before any view observes messages.
        initChat()
    }

    /**
     * Each snapshot brings the messages added and removed since the previous one.
     */
    private fun initChat() {
        val eventId = eventId ?: return showTechnicalError()
        chatListener = chatRepository.getEventChat(eventId).addSnapshotListener { snapshot, e ->
            if (e != null) return@addSnapshotListener showTechnicalError()
            snapshot ?: return@addSnapshotListener
            val (added, removed) = ParseResponseUtil.parseChatResponse(snapshot, teamNameValue, teamId)
            // The ids of both removed and added messages are dropped from the current list first.
            // An id that arrives again in added therefore replaces its old copy instead of
            // appearing twice: with m1 and m2 shown and m2 in added, m1 stays and the new m2 is
            // appended.
            val gone = (removed + added).map { it.id }.toSet()
            messages.value = ((messages.value ?: listOf()).filter { it.id !in gone } + added)
                .sortedBy { it.time?.toDate()?.time }
        }
    }

    /**
     * No recipients means the message is for everyone; otherwise only the chosen teams (and this
     * one) see it.
     */
    fun sendMessage(text: String, toTeams: List<TeamResponse>) {
        val eventId = eventId ?: return showTechnicalError()
        // The player's name is sent only when a team has several players; otherwise the team name
        // alone identifies the sender.
        val playerName = if (multiplePlayersPerTeam) teamRepository.players.value?.find { it.playerId == playerId }?.name else null
        val message = MessageData(
            type = MessageData.MessageType.CHAT.name,
            time = Timestamp.now(),
            fromTeamId = teamId,
            fromTeamName = teamNameValue,
            fromPlayerId = playerId,
            fromPlayerName = playerName,
            text = text,
            privateTeamIds = toTeams.mapNotNull { it.variables?.TEAM_ID }.ifEmpty { null }
        )
        chatRepository.sendEventMsg(eventId, message.getHashMap())
            .addOnFailureListener { showTechnicalError() }
    }

    fun onMuteClicked() {
        gameOnRepository.setMuteChat()
    }

    private fun showTechnicalError() {
        showErrorText.value = Event(Constants.ERROR_TECHNICAL)
    }
}
