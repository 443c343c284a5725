/*
 * Shows the chat through CustomChatView. Send, mute, close and link taps go to ChatViewModel or
 * the host, and messages, mute state and teams flow back in from LiveData. A companion set holds
 * the fragments between onResume and onPause, so other code can ask whether a chat is on screen.
 */
package ee.calvitix.v2.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import ee.calvitix.databinding.FragmentChatBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.utils.InjectorUtils

/**
 * The chat: in the game screen's side container on tablets, in ChatActivity on phones. Its view
 * model belongs to the host activity, so ChatActivity's own buttons reach the same one.
 */
class ChatFragment : BaseFragment<FragmentChatBinding>() {

    /**
     * Because it is taken from the activity's store, it outlives this fragment's view and any
     * recreation of the fragment.
     */
    private val chatViewModel: ChatViewModel by lazy {
        ViewModelProviders.of(requireActivity(), InjectorUtils.provideChatViewModelFactory(requireContext()))
            .get(ChatViewModel::class.java)
    }

    companion object {
        // The resumed chat fragments. The game screen keeps one in its chat container even on
        // phones, where that container stays hidden, so only a shown view counts as visible.
        private val resumedFragments = mutableSetOf<ChatFragment>()

        fun newInstance(): ChatFragment {
            return ChatFragment()
        }

        /**
         * False when no chat fragment is resumed, or when every resumed one sits in a hidden
         * container.
         */
        fun isChatVisible(): Boolean = resumedFragments.any { it.view?.isShown == true }
    }

    override fun getViewModel(): List<BaseViewModel> {
        return listOf(chatViewModel)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentChatBinding {
        return FragmentChatBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.customChatView.setSendMessageCallback { text, toTeams -> chatViewModel.sendMessage(text, toTeams) }
        binding.customChatView.setMuteCallback { chatViewModel.onMuteClicked() }
        binding.customChatView.setCloseCallback {
            // The game screen hides its chat container; ChatActivity closes.
            mainNavigationDrawerActivityListener?.hideChatFragment() ?: activity?.finish()
        }
        binding.customChatView.setUrlClickedCallback { url ->
            mainNavigationDrawerActivityListener?.addWebviewFragment(url) ?: showWebView(url)
        }
    }

    override fun setupObservers() {
        super.setupObservers()
        // Tied to the view's lifecycle, so the observers stop with the view and are not duplicated
        // when it is recreated.
        chatViewModel.messages.observe(viewLifecycleOwner) { binding.customChatView.setMessages(it) }
        chatViewModel.muteChat.observe(viewLifecycleOwner) { binding.customChatView.setMuted(it == true) }
        chatViewModel.teams.observe(viewLifecycleOwner) {
            // A null team list is passed as empty, which clears the headers and the chooser.
            binding.customChatView.setTeams(it ?: listOf(), chatViewModel.multiplePlayersPerTeam, chatViewModel.teamNameValue)
        }
    }

    override fun onResume() {
        super.onResume()
        resumedFragments.add(this)
    }

    override fun onPause() {
        // Removed before super.onPause, so the set never holds a paused fragment.
        resumedFragments.remove(this)
        super.onPause()
    }
}
