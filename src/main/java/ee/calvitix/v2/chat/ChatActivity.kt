/*
 * Hosts the chat fragment on phones under its own close and mute buttons. The activity and the
 * fragment both take ChatViewModel from this activity's view-model store, so the mute label here
 * and the one inside the chat follow a single muteChat value.
 */
package ee.calvitix.v2.chat

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProviders
import ee.calvitix.R
import ee.calvitix.databinding.ActivityChatBinding
import ee.calvitix.v2.base.BaseActivity
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.utils.InjectorUtils
import ee.calvitix.v2.utils.UiUtil

/**
 * The chat on phones: ChatFragment under a bar with close and mute.
 */
class ChatActivity : BaseActivity<ActivityChatBinding>() {

    /**
     * Scoped to this activity; ChatFragment obtains the same instance through requireActivity.
     */
    private val chatViewModel: ChatViewModel by lazy {
        ViewModelProviders.of(this, InjectorUtils.provideChatViewModelFactory(applicationContext))
            .get(ChatViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding again would stack a second chat.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.rl_container, ChatFragment.newInstance()).commit()
        }
        binding.tvClose.setTranslationText("buttonClose")
        binding.tvClose.setOnClickListener { finish() }
        binding.tvMute.setOnClickListener { chatViewModel.onMuteClicked() }
        subscribeUi()
    }

    override fun subscribeUi() {
        super.subscribeUi()
        // A null mute value shows the mute label.
        chatViewModel.muteChat.observe(this) { binding.tvMute.setTranslationText(if (it == true) "buttonUnmute" else "buttonMute") }
    }

    override fun isRtl(): Boolean = UiUtil.isGameLanguageRtl()

    override fun inflateBinding(inflater: LayoutInflater): ActivityChatBinding = ActivityChatBinding.inflate(inflater)

    override fun getViewModel(): List<BaseViewModel> = listOf(chatViewModel)

    override fun isStartScreenLanguage(): Boolean = false
}
