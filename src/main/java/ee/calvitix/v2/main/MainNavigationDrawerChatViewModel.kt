/*
 * Keeps a chat notifier for the main drawer: once the game has started and chat is allowed, it
 * subscribes to the event's chat snapshots, parses them off the current context and stores the
 * latest full message list. New messages then drive an optional sound, a blinking new-message icon
 * and a message preview. showChatIcon's mapping starts the subscription, the snapshot listener
 * feeds newMsgAdded, and that starts both timers. The activity listener suppresses previews while
 * the chat view is visible, onShowChatClicked stops the alerts, and onCleared cancels both timers.
 */
package ee.calvitix.v2.main

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ee.calvitix.R
import ee.calvitix.v2.base.BaseChatViewModel
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.model.`object`.MessageData
import ee.calvitix.v2.model.`object`.MessagePreview
import ee.calvitix.v2.model.response.TeamResponse
import ee.calvitix.v2.utils.AppUtil
import ee.calvitix.v2.utils.Constants
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.NetworkConnectionUtil
import ee.calvitix.v2.utils.ParseResponseUtil
import ee.calvitix.v2.utils.UiUtil
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MainNavigationDrawerChatViewModel(context: Context) : BaseChatViewModel(context) {
    private var chatViewListener: MainNavigationDrawerActivityListener? = null
    val TAG = "BASE_TAG_" + this.javaClass.simpleName
    private var newMsgIconTimer: Timer? = null
    private var newMsgPreviewTimer: CountDownTimer? = null
    /**
     * Stops initChat from adding another snapshot listener each time isGameStarted emits; it is
     * set only after eventId has been checked.
     */
    private var isChatInitialised = false

    var playNewMsgSound = MutableLiveData<Event<Boolean>>()
    var newMsgIconVisibility = MutableLiveData<Boolean>()
    var newMsgPreview = MutableLiveData<MessagePreview?>()

    private val messagesList = mutableListOf<MessageData>()

    /**
     * The map, and so its initChat side effect, runs only while something observes showChatIcon.
     * For example, isGameStarted true with chat allowed and no chat yet starts the chat and emits
     * true; isGameStarted false emits false.
     */
    var showChatIcon: LiveData<Boolean> = Transformations.map(gameOnRepository.isGameStarted) { isGameStarted ->
        if (isChatAllowed() && isGameStarted && !isChatInitialised) {
            initChat()
        }
        isGameStarted && isChatAllowed()
    }

    fun setChatViewListener(chatViewListener: MainNavigationDrawerActivityListener?) {
        this.chatViewListener = chatViewListener
    }

    /**
     * Hides the icon explicitly because the blinking timer may have left it visible.
     */
    fun onShowChatClicked() {
        cancelNewMsgIconTimer()
        newMsgIconVisibility.value = false
        newMsgPreview.value = null
    }

    //------------------------------------Chat-----------------------------------------------------

    /**
     * Listens to the event chat and dispatches received messages
     */
    private fun initChat() {
        // Without an event id no chat can be addressed; isChatInitialised stays false, so a later
        // true emission of isGameStarted tries again.
        if (eventId == null) {
            Logger.e(TAG, "loadChat, eventId is null, return")
            showErrorText.value = Event(Constants.ERROR_TECHNICAL)
            return
        }

        isChatInitialised = true

        // The first snapshot carries the existing history, so this flag tells it apart from later
        // updates.
        var chatListenerTriggeredOnce = false
        chatListener = chatRepository.getEventChat(eventId!!)
                .addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        val msg = "get event chat: " + e.localizedMessage
                        val report = "Device model: " + AppUtil.deviceModel +
                                ", Event id: " + eventId +
                                ", team id: " + teamId +
                                ", team name: " + teamNameValue +
                                ", connection: " + NetworkConnectionUtil.connected +
                                ", msg: " + msg +
                                ", object : null" +
                                ", team: " + team
                        FirebaseCrashlytics.getInstance().recordException(Exception(report))
                        Logger.e(TAG, "initChatListener, failure: " + e.localizedMessage)
                        showErrorText.value = Event(Constants.ERROR_TECHNICAL)
                        return@addSnapshotListener
                    } else if (snapshot == null) {
                        return@addSnapshotListener
                    }

                    // Parsing runs on defaultContext, and the results are applied back on this
                    // coroutine's context.
                    launch {
                        val messageResponses = async(defaultContext) {
                            ParseResponseUtil.parseChatResponse(snapshot, teamNameValue, teamId)
                        }.await()

                        newMessageReceived(messageResponses.first.lastOrNull())
                        val newMsgList = messageResponses.first
                        // Each snapshot holds the whole chat, so the list is replaced rather than
                        // appended to.
                        messagesList.clear()
                        messagesList.addAll(newMsgList)
                        if (!chatListenerTriggeredOnce) {
                            chatListenerTriggeredOnce = true
                            // On the first load a non-empty history only starts the blinking icon,
                            // with no sound or preview.
                            if (newMsgList.isNotEmpty()) {
                                startNewMsgIconTimer()
                            }
                        } else {
                            // On later snapshots the last message is the one announced.
                            val lastMsg = newMsgList.lastOrNull()
                            // show new msg only if chat is not open
                            if (chatViewListener?.getIsChatViewVisible() != true && lastMsg != null) {
                                newMsgAdded(lastMsg)
                            }
                        }
                    }

                }
    }

    //------------------------------------Msg icon and Msg view------------------------------------

    fun newMsgAdded(messageData: MessageData) {
        // A null mute value counts as unmuted, so the sound plays.
        if (gameOnRepository.muteChat.value != true) {
            playNewMsgSound.value = Event(true)
        }
        startNewMsgIconTimer()
        newMsgPreview.value = MessagePreview(
                messageData.name,
                messageData.text ?: "",
                getColorBg(messageData),
                getColorTeamNameBg(messageData),
                getColorTeamName(messageData),
                getColorTeamMsg(),
                messageData.isWeb
        )
        // Non-web previews are hidden after the countdown; web previews stay until
        // onShowChatClicked or the next preview replaces them.
        if (!messageData.isWeb) {
            startNewMsgPreviewTimer()
        }
    }

    private fun getColorBg(messageData: MessageData): Int {
        return if (messageData.isWeb) {
            UiUtil.getUserSecondaryColor(context)
        } else {
            ContextCompat.getColor(context, R.color.colorChatPreviewBg)
        }
    }

    /**
     * Falls back to white when no team matches the sender's name; a color string that
     * Color.parseColor rejects falls back to colorPrimary.
     */
    private fun getColorTeamNameBg(messageData: MessageData): Int {
        return if (messageData.isWeb) {
            UiUtil.getUserSecondaryColor(context)
        } else {
            try {
                val team = getTeam(messageData)
                Color.parseColor(team?.color ?: "#ffffff")
            } catch (e: Exception) {
                ContextCompat.getColor(context, R.color.colorPrimary)
            }
        }
    }

    private fun getColorTeamName(messageData: MessageData): Int {
        return if (messageData.isWeb) {
            ContextCompat.getColor(context, R.color.colorBlack)
        } else {
            ContextCompat.getColor(context, R.color.colorWhite)
        }
    }

    private fun getColorTeamMsg(): Int {
        return ContextCompat.getColor(context, R.color.colorBlack)
    }

    /**
     * Returns the first team whose name equals the message's name, or null when none matches or
     * the teams are not loaded yet.
     */
    private fun getTeam(messageData: MessageData): TeamResponse? {
        val teams = teamRepository.teams.value
        var team: TeamResponse? = null
        teams?.forEach {
            if (it.name == messageData.name) {
                team = it
                return team
            }
        }
        return team
    }

    fun startNewMsgIconTimer() {
        // A cancelled Timer cannot be scheduled again, so the old one is cancelled and a new one
        // is built.
        if (newMsgIconTimer != null) {
            cancelNewMsgIconTimer()
        }
        newMsgIconTimer = Timer("NewMsgTimer", false)
        // Fires at once and then every 1000 ms, and each run flips the icon, so it blinks until
        // cancelled.
        newMsgIconTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                setMsgIconBubbleVisibility()
            }
        }, 0, 1000)
    }

    private fun startNewMsgPreviewTimer() {
        if (newMsgPreviewTimer != null) {
            cancelNewMsgPreviewTimer()
        }
        // Counts down 5000 ms and ignores the ticks; only onFinish clears the preview.
        newMsgPreviewTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                newMsgPreview.value = null
            }
        }
        newMsgPreviewTimer?.start()
    }

    /**
     * The TimerTask runs on the timer's own thread, so the toggle is launched on the view model's
     * coroutine context before the LiveData is touched. A null value counts as false, so the first
     * run shows the icon and the next run hides it.
     */
    private fun setMsgIconBubbleVisibility() = launch {
        val visibility = newMsgIconVisibility.value ?: false
        newMsgIconVisibility.value = !visibility
    }

    override fun onCleared() {
        // Stops both timers so they cannot post to LiveData after the view model is cleared.
        cancelNewMsgIconTimer()
        cancelNewMsgPreviewTimer()
        super.onCleared()
    }

    private fun cancelNewMsgIconTimer() {
        newMsgIconTimer?.cancel()
    }

    private fun cancelNewMsgPreviewTimer() {
        newMsgPreviewTimer?.cancel()
    }
}
