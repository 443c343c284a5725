/*
 * Opens a task when a teammate or instructor sends a message asking for it. Until an event and a
 * team are both known, a one-second loop retries listen(). Once it registers a Firestore snapshot
 * listener, the loop ends. Each snapshot is parsed for this team and player, and the message ids
 * are recorded. Later snapshots open the task of the newest unseen message, either through
 * activateQuestion or through the repository's answer state and the showAnswerResultView event.
 * The listener is removed in onCleared.
 */
package ee.calvitix.v2.main

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.ListenerRegistration
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.model.`object`.MessageData
import ee.calvitix.v2.repository.AnswersRepository
import ee.calvitix.v2.utils.ParseResponseUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * An OPEN_TASK message for this team in Firestore (an instructor's or a teammate's) opens its
 * task: the question, or the answer result when the team has answered the task already. The
 * messages there before the screen opened are not opened again.
 */
class MainNavigationDrawerOpenTaskMessageViewModel(context: Context) : BaseViewModel(context) {

    val showAnswerResultView = MutableLiveData<Event<Boolean>>()

    private var listener: ListenerRegistration? = null
    private val handledMessages = mutableSetOf<String>()
    private var firstSnapshot = true

    init {
        launch {
            // listen() returns early while eventId or teamId is null, so the loop keeps polling
            // once a second until a listener exists.
            while (isActive && listener == null) {
                listen()
                delay(1000)
            }
        }
    }

    override fun onCleared() {
        listener?.remove()
        super.onCleared()
    }

    private fun listen() {
        val eventId = eventId ?: return
        val teamId = teamId ?: return
        listener = chatRepository.getEventOpenTask(eventId, teamId).addSnapshotListener { snapshot, e ->
            if (e != null || snapshot == null) return@addSnapshotListener
            val messages = ParseResponseUtil.parseOpenTaskMessageResponse(snapshot, teamId, playerId)
            // Set.add returns false for an id already recorded, so a message shows up as new only
            // once, and messages without an id are dropped.
            val new = messages.filter { it.id != null && handledMessages.add(it.id!!) }
            // The first snapshot holds the messages sent before this screen opened, so their ids
            // are recorded without opening anything.
            if (firstSnapshot) {
                firstSnapshot = false
                return@addSnapshotListener
            }
            // When one snapshot brings several new messages, only the last one opens its task.
            new.lastOrNull()?.let { openTask(it) }
        }
    }

    private fun openTask(message: MessageData) {
        if (gameOnRepository.isGameFinished.value == true) return
        val task = gameFile?.tasks?.find { it.id == message.taskId } ?: return
        // The task counts as opened by a teammate whenever the message carries a sender player id.
        task.openedByTeammate = message.fromPlayerId != null
        // findLast takes the latest stored answer of this team for the task, and that answer
        // decides between the result view and the question.
        val answer = AnswersRepository.getInstance().answers.value?.findLast { it.taskId == task.id && it.teamId == teamId }
        if (answer != null) {
            gameOnRepository.openedQuestionTask = task
            gameOnRepository.answerData = answer
            gameOnRepository.openTaskAnswerId = answer.openTaskAnswerId
            showAnswerResultView.value = Event(true)
        } else {
            activateQuestion(task)
        }
    }
}
