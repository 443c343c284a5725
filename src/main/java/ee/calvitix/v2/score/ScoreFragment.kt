/*
 * Shows the score screen, switching between the player's own summary and a list of all teams. On
 * view creation it builds the list with an empty adapter and wires the summary footer buttons.
 * setupObservers then writes each ScoreViewModel LiveData value into its text view or row, mostly
 * using an empty string where the value is null. showAllTeamsView decides which panel is visible,
 * and loadTeamsScore swaps the adapter's list and redraws it. Footers under both panels can close
 * the fragment or switch to the other panel, unless the view model has hidden the summary's switch
 * button.
 */
package ee.calvitix.v2.score

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import ee.calvitix.R
import ee.calvitix.databinding.FragmentScoreBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.model.`object`.TeamScoreData
import ee.calvitix.v2.recyclerview.MarginItemDecoration
import ee.calvitix.v2.utils.InjectorUtils

class ScoreFragment : BaseFragment<FragmentScoreBinding>() {

    var adapter: AllTeamsScoreListAdapter? = null

    // Lazy Inject ViewModel
    private val scoreViewModel: ScoreViewModel by lazy {
        // Created on first access with a factory built from requireContext, so it must not be read
        // before the fragment is attached.
        ViewModelProviders.of(this, InjectorUtils.provideScoreViewModelFactory(requireContext()))
                .get(ScoreViewModel::class.java)
    }


    override fun getViewModel(): List<BaseViewModel> {
        return listOf(scoreViewModel)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentScoreBinding {
        return FragmentScoreBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created here, and loadTeamsScore does nothing while it is still null.
        initRecyclerView()

        binding.scoreViewFooter.btnOk.setSafeOnClickListener {
            mainNavigationDrawerActivityListener?.closeScoreFragment()
        }

        binding.scoreViewFooter.btnSwitchScoreView.setOnClickListener {
            showAllTeamsScore()
        }

        // The summary's switch button is labelled with the panel it leads to.
        binding.scoreViewFooter.btnSwitchScoreView.setTranslationText("labelAllTeamsScores")
    }

    override fun setupObservers() {
        super.setupObservers()

        scoreViewModel.showLoading.observe(this) {
            if (it) binding.spinnerLoading.visible() else binding.spinnerLoading.gone()
        }

        scoreViewModel.showEvent.observe(this) {
            binding.tvEvent.text = it ?: ""
        }

        scoreViewModel.showTeam.observe(this) {
            binding.tvTeam.text = it ?: ""
        }

        scoreViewModel.showScore.observe(this) {
            // For a value of 42 this gives the uppercased translated label followed by ": 42".
            val scoreText = getTranslationText("labelScore").uppercase() + ": " + it
            binding.tvScore.text = scoreText
        }

        scoreViewModel.showQuestionsAnswer.observe(this) {
            binding.customRowQuestionAnswered.setRightText(it ?: "")
        }

        scoreViewModel.showTimePlayed.observe(this) {
            binding.customRowTime.setRightText(it ?: "")
        }

        scoreViewModel.showCorrectAnswers.observe(this) {
            binding.customRowCorrectAnswers.setRightText(it ?: "")
        }

        scoreViewModel.showWrongAnswer.observe(this) {
            binding.customRowWrongAnswers?.setRightText(it ?: "")
        }

        scoreViewModel.showOdometer.observe(this) {
            // Unlike the other rows, this value is passed through without an empty-string
            // fallback.
            binding.customRowOdometer?.setRightText(it)
        }

        scoreViewModel.showAllTeamsView.observe(this) {
            // Only true shows the team list, while false or null shows the summary. Once the
            // switch button is hidden here, nothing in this class makes it visible again.
            if (it == true) {
                showAllTeamsScore()
            } else {
                showUserScore()
                binding.scoreViewFooter.btnSwitchScoreView.gone()
            }

        }

        scoreViewModel.loadTeamsScore.observe(this) {
            loadTeamsScore(it)
        }
    }

    private fun showAllTeamsScore() {
        // Hides the summary together with its footer; the list carries its own footer instead.
        binding.scoreViewFooter.root.gone()
        binding.rvTeamsScore.visible()
        binding.svUserScore.gone()

        // Scroll to top
        val allTeamsSize = adapter?.teamsScore?.size ?: 0
        // Scrolls only when the adapter holds teams, and reads the count as 0 if the adapter is
        // missing.
        if (allTeamsSize > 0) {
            binding.rvTeamsScore.scrollToPosition(0)
        }
    }

    private fun showUserScore() {
        binding.scoreViewFooter.root.visible()
        binding.rvTeamsScore.gone()
        binding.svUserScore.visible()
    }

    private fun initRecyclerView() {
        // A grid with one span lays the rows out as a single vertical column.
        val gridLayoutManager = GridLayoutManager(context, 1)
        binding.rvTeamsScore.setHasFixedSize(true)
        binding.rvTeamsScore.layoutManager = gridLayoutManager

        // Add space between list items
        binding.rvTeamsScore.addItemDecoration(MarginItemDecoration(resources.getDimension(R.dimen.margin_6).toInt()))

        // Starts with an empty list, so only the footer is shown until loadTeamsScore delivers
        // teams. The callbacks close the fragment or return to the summary.
        adapter = AllTeamsScoreListAdapter(mutableListOf(), object : AllTeamsScoreListAdapter.ListClickImpl {
            override fun onOkBtnClicked() {
                mainNavigationDrawerActivityListener?.closeScoreFragment()
            }

            override fun onShowTeamScoreBtnClicked() {
                showUserScore()
            }
        })
        binding.rvTeamsScore.adapter = adapter
    }

    private fun loadTeamsScore(list: List<TeamScoreData>) {
        adapter?.let {
            it.teamsScore = list
            // Redraws every row, including the footer, because the whole list was replaced without
            // any per-item change information.
            it.notifyDataSetChanged()
        }
    }

    companion object {
        // Instance to navigate to this Fragment
        fun newInstance() = ScoreFragment()
    }
}
