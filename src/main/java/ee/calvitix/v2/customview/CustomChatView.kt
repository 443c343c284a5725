/*
 * Inflates the chat layout into itself and wires two lists. In the message list, tapping a team
 * adds it to the recipients and links go to the host. In the horizontal recipient list, tapping a
 * team removes it. The team chooser owns the selection: every add and remove goes through it, and
 * its listener copies the result into selectedTeams and the recipient list. The host supplies
 * callbacks and feeds in messages, teams and mute state; a button whose callback is unset does
 * nothing.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import ee.calvitix.R
import ee.calvitix.databinding.CustomChatViewBinding
import ee.calvitix.v2.chat.ChatListAdapter
import ee.calvitix.v2.chat.ChatSendToListAdapter
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.model.`object`.MessageData
import ee.calvitix.v2.model.response.TeamResponse

/**
 * The chat: the message list, the chosen recipients (none means everyone), the team chooser, the
 * message field, and send, mute and close buttons whose actions the host gives.
 */
class CustomChatView : RelativeLayout {

    /**
     * Set once in inflateView from the constructor, so binding may be used from construction on;
     * this class never clears it.
     */
    private var _binding: CustomChatViewBinding? = null
    private val binding get() = _binding!!

    private lateinit var chatListAdapter: ChatListAdapter
    private lateinit var sendToListAdapter: ChatSendToListAdapter

    /**
     * Kept from setTeams for the tap filter in initChatRv.
     */
    private var userTeamName: String? = null
    private var multiplePlayersPerTeam = false
    /**
     * Always the chooser's latest selection; an empty list sends the message to everyone.
     */
    private var selectedTeams: List<TeamResponse> = listOf()

    private var sendMessageCallback: ((text: String, toTeams: List<TeamResponse>) -> Unit)? = null
    private var muteCallback: (() -> Unit)? = null
    private var closeCallback: (() -> Unit)? = null
    private var urlClickedCallback: ((url: String) -> Unit)? = null

    constructor(context: Context) : this(context, null)

    /**
     * Used when the view is inflated from XML; both style values default to 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr) {
        inflateView()
    }

    private fun inflateView() {
        _binding = CustomChatViewBinding.inflate(LayoutInflater.from(context), this, true)
        initChatRv()
        initSendToRv()

        binding.chooseTeamsView.initSelectedTeamsListener { teams ->
            // The chooser hands over its own mutable list, so a copy is kept.
            selectedTeams = teams.toList()
            sendToListAdapter.teams = selectedTeams
            // The whole list is redrawn, because the selection may have changed anywhere.
            sendToListAdapter.notifyDataSetChanged()
        }
        binding.tbChooseTeams.setOnClickListener {
            binding.chooseTeamsView.visible()
        }
        binding.btnSendMessage.setSafeOnClickListener {
            // Whitespace-only text counts as empty: nothing is sent and the field keeps its
            // content.
            val text = binding.tvMsg.text?.toString()?.trim()
            if (!text.isNullOrEmpty()) {
                sendMessageCallback?.invoke(text, selectedTeams)
                // The field is cleared only after the text has been handed to the callback.
                binding.tvMsg.setText("")
            }
        }
        binding.tvMute.setOnClickListener {
            muteCallback?.invoke()
        }
        binding.fabCloseChat.setIcon(R.drawable.icon_close)
        binding.fabCloseChat.setOnClickListener {
            closeCallback?.invoke()
        }
    }

    private fun initChatRv() {
        // stackFromEnd keeps a short chat at the bottom, next to the message field.
        binding.rvChat.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        chatListAdapter = ChatListAdapter(context, listOf(), object : ChatListAdapter.ChatListClickImpl {
            override fun onTeamClicked(team: TeamResponse) {
                // A tapped message adds its team to the recipients, once, and only a team the
                // chooser offers (the user's own team only when a team has several players).
                if (selectedTeams.contains(team)) return
                // The user's own team is recognised by comparing team names, not ids.
                if (team.name == userTeamName && !multiplePlayersPerTeam) return
                binding.chooseTeamsView.addTeam(team)
            }

            override fun onUrlClicked(url: String) {
                urlClickedCallback?.invoke(url)
            }
        })
        binding.rvChat.adapter = chatListAdapter
    }

    private fun initSendToRv() {
        binding.rvSendTo.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        sendToListAdapter = ChatSendToListAdapter(listOf(), object : ChatSendToListAdapter.ChatSendToListClickImpl {
            override fun onTeamClicked(team: TeamResponse) {
                // The removal goes through the chooser, whose listener then updates selectedTeams
                // and this list.
                binding.chooseTeamsView.removeTeam(team)
            }
        })
        binding.rvSendTo.adapter = sendToListAdapter
    }

    /**
     * Shows the messages, oldest first, and scrolls to the newest.
     */
    fun setMessages(messages: List<MessageData>) {
        // Replaces the whole list each time, matching ChatViewModel, which always emits the full
        // sorted list.
        chatListAdapter.items = messages
        chatListAdapter.notifyDataSetChanged()
        if (messages.isNotEmpty()) {
            // The last index holds the newest message, because the list arrives sorted oldest
            // first.
            binding.rvChat.scrollToPosition(messages.size - 1)
        }
    }

    /**
     * The teams of the event (for the message headers and the chooser) and the user's own team,
     * whose messages are drawn as own.
     */
    fun setTeams(teams: List<TeamResponse>, multiplePlayersPerTeam: Boolean, userTeamName: String?) {
        this.userTeamName = userTeamName
        this.multiplePlayersPerTeam = multiplePlayersPerTeam
        // The message adapter gets the teams and the user's team name before a single redraw. The
        // chooser gets the same values, so it offers the same teams that onTeamClicked accepts.
        chatListAdapter.teams = teams
        chatListAdapter.teamName = userTeamName
        chatListAdapter.notifyDataSetChanged()
        binding.chooseTeamsView.setTeams(teams, multiplePlayersPerTeam, userTeamName)
    }

    /**
     * Called with the trimmed text and the chosen recipients when a non-empty message is sent;
     * the field is then cleared.
     */
    fun setSendMessageCallback(callback: (text: String, toTeams: List<TeamResponse>) -> Unit) {
        // Replaces any earlier callback; only the last one set is called.
        sendMessageCallback = callback
    }

    fun setMuteCallback(callback: () -> Unit) {
        muteCallback = callback
    }

    fun setMuted(muted: Boolean) {
        // Uses the same translation keys as ChatActivity's mute button, so both labels agree.
        binding.tvMute.setTranslationText(if (muted) "buttonUnmute" else "buttonMute")
    }

    fun setCloseCallback(callback: () -> Unit) {
        closeCallback = callback
    }

    fun setUrlClickedCallback(callback: (url: String) -> Unit) {
        urlClickedCallback = callback
    }
}
