/*
 * Shows a title, HTML content in a web view, a main button and a close button, all inflated into
 * this view through view binding in the constructor. The host sets the button state with
 * setBtnState, which picks the main button's label and keeps the flags. The main click listener
 * reads those kept flags at click time, so setBtnState and setMainBtnClickListener may be called
 * in either order.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import ee.calvitix.databinding.CustomGameInfoViewBinding
import ee.calvitix.v2.dialog.MessageDialogFragment
import ee.calvitix.v2.extension.setTextLinksClickable
import ee.calvitix.v2.extension.showIf
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.WebViewUtil

class CustomGameInfoView : RelativeLayout {

    /**
     * teamSelected only steers the label; the main click callback never receives it.
     */
    data class GameInfoBtn(var gameStarted: Boolean, var playerEvent: Boolean, var playerReady: Boolean, var teamSelected: Boolean)

    private var _binding: CustomGameInfoViewBinding? = null

    private var gameInfoBtn: GameInfoBtn? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr) {
        inflateView()
    }

    private val binding get() = _binding!!


    private fun inflateView() {
        _binding = CustomGameInfoViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setTitle(title: String) {
        // Each link clicked in the title is opened through WebViewUtil.openWebView.
        binding.tvTitle.setTextLinksClickable(title) {
            Logger.e(MessageDialogFragment.TAG, "clicked on link: $it")
            WebViewUtil.openWebView(it, context)
        }
    }

    fun setContent(content: String) {
        WebViewUtil.loadHtml(binding.webviewContent, content)
    }

    public fun setMainBtnClickListener(callback: (gameStarted: Boolean, playerEvent: Boolean, playerReady: Boolean) -> Unit) {
        binding.btnStart.setOnClickListener {
            // Clicks before setBtnState, or after it was given null, do nothing.
            gameInfoBtn?.let {
                callback.invoke(it.gameStarted, it.playerEvent, it.playerReady)
            }
        }
    }

    public fun setCancelBtnClickListener(callback: () -> Unit) {
        binding.btnClose.setOnClickListener {
            callback.invoke()
        }
    }

    public fun showMainBtn(show: Boolean): View {
        return binding.btnStart.showIf(show)
    }

    public fun showCancelBtn(show: Boolean): View {
        return binding.btnClose.showIf(show)
    }

    public fun setBtnState(btn: GameInfoBtn?) {
        gameInfoBtn = btn
        // A null state is stored but leaves the label as it was. Example: not started, not ready,
        // team selected and playerEvent true gives buttonReadyToPlay; with playerEvent false it
        // gives buttonStartGame; any started game gives buttonOk.
        gameInfoBtn?.let {
            binding.btnStart.setTranslationText(if ( !it.gameStarted && !it.playerReady && it.teamSelected)
                  if (it.playerEvent) "buttonReadyToPlay" else "buttonStartGame"
             else "buttonOk")
        }
    }

}
