/*
 * Three setters each write one part of the header directly to its view; nothing is stored, so each
 * call replaces what was shown.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import ee.calvitix.databinding.CustomTeamInfoNavItemViewBinding
import ee.calvitix.v2.model.`object`.AnsweredQuestionProgress

/**
 * Head of the navigation drawer: the team's name, its score and how many tasks it has answered.
 */
class CustomTeamInfoNavItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = CustomTeamInfoNavItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The label comes from the translation key labelScore rather than a fixed string.
        binding.tvScoreLabel.setTranslationText("labelScore")
    }

    fun setTeamName(teamName: String) {
        binding.tvTeamName.text = teamName
    }

    fun setScore(score: Int) {
        binding.tvScore.text = score.toString()
    }

    /**
     * For example 3 of 10 answered fills the bar to 3/10 and reads "3/10".
     */
    fun setProgress(progress: AnsweredQuestionProgress) {
        // Max is set before progress because the bar clamps progress to the current max: with an
        // old max of 5, setting 8 first would keep 5 even after max became 10.
        binding.progress.max = progress.totalQuestions
        binding.progress.progress = progress.answeredQuestions
        binding.tvProgress.text = "${progress.answeredQuestions}/${progress.totalQuestions}"
    }
}
