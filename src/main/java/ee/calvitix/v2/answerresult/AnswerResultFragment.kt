/*
 * Shows the result of an answer: the player name, a correct or wrong icon, the answer, points, an
 * HTML comment, out-of-time and correct-answer texts, over a background image. setupObservers
 * binds each LiveData of the lazily built AnswerResultViewModel to one view, hiding text views
 * whose value is null or blank. It closes the screen through the activity listener when the view
 * model asks to skip it or when OK is tapped. The background image is loaded with Glide and
 * reloaded after a configuration change from the view model's last value.
 */
package ee.calvitix.v2.answerresult

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import ee.calvitix.R
import ee.calvitix.databinding.FragmentAnswerResultBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.answerresult.AnswerResultViewModel.AnswerResultIcon as ResultIcon
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.showIf
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.utils.InjectorUtils
import ee.calvitix.v2.utils.UiUtil
import ee.calvitix.v2.utils.WebViewUtil

class AnswerResultFragment : BaseFragment<FragmentAnswerResultBinding>() {

    companion object {
        fun newInstance() = AnswerResultFragment()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAnswerResultBinding {
        return FragmentAnswerResultBinding.inflate(inflater, container, false)
    }

    /**
     * Built on first access, in setupObservers; requireContext throws if the fragment is not
     * attached then, and ViewModelProviders scopes the instance to this fragment, so later
     * accesses reuse it.
     */
    private val answerResultViewModel: AnswerResultViewModel by lazy {
        val factory = InjectorUtils.provideAnswerResultViewModelFactory(requireContext())
        ViewModelProviders.of(this, factory)
            .get(AnswerResultViewModel::class.java)
    }

    override fun setupObservers() {
        super.setupObservers()

        answerResultViewModel.answeredByPlayer.observe(this, Observer {
            // Visibility follows the value, but the text is set even when the view is hidden.
            binding.tvPlayerName.showIf(!it.isNullOrBlank())
            binding.tvPlayerName.text = it
        })

        // Only a true value closes the screen; false leaves it open.
        answerResultViewModel.skipThisView.observe(this, Observer {
            if (it)
                mainNavigationDrawerActivityListener?.closeAnswerResultFragment()
        })

        answerResultViewModel.showIcon.observe(this, Observer {

            when {
                // A null icon hides the button; CORRECT maps to the green tint and done drawable,
                // WRONG to the red tint and close drawable.
                it == null -> binding.fabIcon.gone()
                else -> {
                    binding.fabIcon.visible()
                    val backgroundColorResource = when (it) {
                        ResultIcon.CORRECT -> {
                            R.color.colorIconGreen
                        }
                        ResultIcon.WRONG -> {
                            R.color.colorRed
                        }
                    }
                    val icon = when (it) {
                        ResultIcon.CORRECT -> {
                            R.drawable.icon_done
                        }
                        ResultIcon.WRONG -> {
                            R.drawable.icon_close
                        }
                    }
                    // Skipped when the fragment has no context, in which case the drawable and
                    // tint are left as they were.
                    context?.let {ctx ->
                        binding.fabIcon.setImageDrawable(
                            ContextCompat.getDrawable(ctx, icon)
                        )

                        // UiUtil turns the chosen color into a tint list, which is applied as the
                        // button background.
                        binding.fabIcon.backgroundTintList =
                            UiUtil.getPrimaryColorStateListForTint(
                                ContextCompat.getColor(
                                    ctx,
                                    backgroundColorResource
                                )
                            )
                    }
                }
            }

        })

        answerResultViewModel.answerLabel.observe(this, Observer {
            when {
                it.isNullOrBlank() -> binding.tvAnswerLabel.gone()
                else -> {
                    binding.tvAnswerLabel.text = it
                    binding.tvAnswerLabel.visible()
                }
            }
        })

        answerResultViewModel.pointLabel.observe(this, Observer {
            when {
                it.isNullOrBlank() -> binding.tvPoint.gone()
                else -> {
                    binding.tvPoint.text = it
                    binding.tvPoint.visible()
                }
            }
        })

        answerResultViewModel.comment.observe(this, Observer {
            when {
                // The comment is loaded as HTML into a WebView instead of being set as plain text.
                it.isNullOrBlank() -> binding.webviewComment.gone()
                else -> {
                    binding.webviewComment.visible()
                    WebViewUtil.loadHtml(binding.webviewComment, it)
                }
            }
        })

        answerResultViewModel.outOfTime.observe(this, Observer {
            when {
                it.isNullOrBlank() -> binding.tvOutOfTime.gone()
                else -> {
                    binding.tvOutOfTime.text = it
                    binding.tvOutOfTime.visible()
                }
            }
        })

        answerResultViewModel.correctAnswer.observe(this, Observer {
            when {
                it.isNullOrBlank() -> binding.tvCorrectAnswer.gone()
                else -> {
                    binding.tvCorrectAnswer.text = it
                    binding.tvCorrectAnswer.visible()
                }
            }
        })

        answerResultViewModel.bgImage.observe(this, Observer {
            // A null URI leaves the current background in place.
            it?.let { uri ->
                loadBgImage(uri)
            }
        })

        binding.btnOk.setSafeOnClickListener {
            mainNavigationDrawerActivityListener?.closeAnswerResultFragment()
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reloads the last stored image URI after a configuration change; nothing happens if none
        // was set.
        answerResultViewModel.bgImage.value?.let {
            loadBgImage(it)
        }
    }

    private fun loadBgImage(uri: String) {
        // Glide ties the request to this fragment's lifecycle, and the 120000 ms timeout gives the
        // load up to two minutes.
        Glide
            .with(this)
            .load(uri)
            .timeout(120000)
            .into(binding.ivBg)
    }

    /**
     * Gives the base class no view model list.
     */
    override fun getViewModel(): List<BaseViewModel>? = null

}
