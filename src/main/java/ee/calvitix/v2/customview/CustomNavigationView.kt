/*
 * Builds the drawer's item list from one inflated layout and routes each tap either to a callback
 * the screen supplies or, for the contrast item, straight to the high-contrast toggle. The hosting
 * screen registers its CustomNavigationViewImpl through setCustomNavigationViewImpl and decides
 * which items appear through the show methods, each of which flips one item between VISIBLE and
 * GONE. The team name, score and answered-question progress are not kept here; they are passed on
 * to the team info item, and nothing comes back to this class.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import ee.calvitix.databinding.CustomNavigationViewBinding
import ee.calvitix.v2.extension.showIf
import ee.calvitix.v2.model.`object`.AnsweredQuestionProgress
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.UiUtil

/**
 * Items of the navigation drawer. The screen tells which items show and is called back when one
 * is tapped; the contrast item switches high contrast itself.
 */
class CustomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * One callback per tappable item; the contrast item has none because it toggles high contrast
     * without asking the screen.
     */
    interface CustomNavigationViewImpl {
        fun onStartClicked()
        fun onInfoClicked()
        fun onScoreClicked()
        fun onExitClicked()
        fun onChatClicked()
        fun onScanClicked()
        fun onMapClicked()
        fun onResultClicked()
        fun onFakeLocationClicked()
        fun onTagsClicked()
        fun onTestSettingsClicked()
    }

    /**
     * Inflated with attachToParent true, so the layout's root becomes this view's child and every
     * item exists before init wires the listeners.
     */
    private val binding = CustomNavigationViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Null until the screen registers; taps that come earlier call nothing.
     */
    private var customNavigationViewImpl: CustomNavigationViewImpl? = null

    init {
        // The callback is read at click time, so it can be set after inflation.
        binding.navStart.setOnClickListener { customNavigationViewImpl?.onStartClicked() }
        binding.navInfo.setOnClickListener { customNavigationViewImpl?.onInfoClicked() }
        binding.navScore.setOnClickListener { customNavigationViewImpl?.onScoreClicked() }
        binding.navExit.setOnClickListener { customNavigationViewImpl?.onExitClicked() }
        binding.navChat.setOnClickListener { customNavigationViewImpl?.onChatClicked() }
        binding.navScan.setOnClickListener { customNavigationViewImpl?.onScanClicked() }
        binding.navMap.setOnClickListener { customNavigationViewImpl?.onMapClicked() }
        binding.navResult.setOnClickListener { customNavigationViewImpl?.onResultClicked() }
        binding.navFakeLocation.setOnClickListener { customNavigationViewImpl?.onFakeLocationClicked() }
        binding.navTags.setOnClickListener { customNavigationViewImpl?.onTagsClicked() }
        binding.navTestSettings.setOnClickListener { customNavigationViewImpl?.onTestSettingsClicked() }
        // Flips whatever SharedPref currently holds, so two taps return to the starting mode.
        binding.navContrastMode.setOnClickListener { UiUtil.setHighContrast(!SharedPref.isHighContrast) }
    }

    /**
     * A second call replaces the first callback, so only one screen is told of taps.
     */
    fun setCustomNavigationViewImpl(customNavigationViewImpl: CustomNavigationViewImpl) {
        this.customNavigationViewImpl = customNavigationViewImpl
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden item takes no room in the list. Info, exit and
     * contrast have no such method and keep the visibility the layout gives them.
     */
    fun showStartNavItem(show: Boolean) {
        binding.navStart.showIf(show)
    }

    fun showScoreNavItem(show: Boolean) {
        binding.navScore.showIf(show)
    }

    fun showChatNavItem(show: Boolean) {
        binding.navChat.showIf(show)
    }

    fun showScannerNavItem(show: Boolean) {
        binding.navScan.showIf(show)
    }

    fun showTagsNavItem(show: Boolean) {
        binding.navTags.showIf(show)
    }

    fun showMapNavItem(show: Boolean) {
        binding.navMap.showIf(show)
    }

    fun showResultsNavItem(show: Boolean) {
        binding.navResult.showIf(show)
    }

    fun showFakeLocationItem(show: Boolean) {
        binding.navFakeLocation.showIf(show)
    }

    fun showTestSettings(show: Boolean) {
        binding.navTestSettings.showIf(show)
    }

    fun showTeamInfoNavItem(show: Boolean) {
        binding.navTeamInfoView.showIf(show)
    }

    fun showTeamName(teamName: String) {
        binding.navTeamInfoView.setTeamName(teamName)
    }

    fun updateScore(score: Int) {
        binding.navTeamInfoView.setScore(score)
    }

    fun updateQuestionAnsweredProgress(progress: AnsweredQuestionProgress) {
        binding.navTeamInfoView.setProgress(progress)
    }
}
