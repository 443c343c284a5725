/*
 * A dialog that lists the teams it is given in its arguments and preselects the first one. The top
 * button hands the selected team to the parent fragment through TeamsDialogListener and then
 * closes; the centre button only closes. The view binding is valid only between onCreateView and
 * onDestroyView.
 */
package ee.calvitix.v2.register.team

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import ee.calvitix.databinding.TeamsDialogLayoutBinding
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.model.response.TeamResponse

/**
 * Shown when the team name entered is already taken: lists those teams (teams_dialog_layout);
 * the top button continues as the selected team through the parent fragment, the centre one
 * cancels.
 */
class TeamsDialogFragment : DialogFragment() {

    interface TeamsDialogListener {
        fun onTeamChosen(team: TeamResponse)
    }

    companion object {
        const val TAG = "TEAMS_DIALOG"
        private const val ARG_TEAMS = "ARG_TEAMS"

        /**
         * The teams are stored as a parcelable list in the arguments, so they survive when the
         * dialog is recreated.
         */
        fun newInstance(teams: List<TeamResponse>): TeamsDialogFragment = TeamsDialogFragment().apply {
            arguments = Bundle().apply { putParcelableArrayList(ARG_TEAMS, ArrayList(teams)) }
        }
    }

    private var _binding: TeamsDialogLayoutBinding? = null
    /**
     * Throws if it is read outside the view's lifetime.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TeamsDialogLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val teams = arguments?.getParcelableArrayList<TeamResponse>(ARG_TEAMS) ?: arrayListOf()
        // The first team is preselected, so the top button always has a team unless the list is
        // empty.
        val adapter = TeamCheckboxListAdapter(teams).apply { selectedTeam = teams.firstOrNull() }
        binding.rvTeams.layoutManager = LinearLayoutManager(context)
        binding.rvTeams.adapter = adapter
        binding.spinnerLoading.gone()
        binding.tvTitle.setTranslationText("labelTeamNameTaken")
        binding.btnTop.setTranslationText("buttonContinueAsTeam")
        binding.btnCenter.setTranslationText("buttonCancel")
        binding.btnTop.setSafeOnClickListener {
            // If the parent fragment is not a TeamsDialogListener, no team is passed on, but the
            // dialog still closes.
            adapter.selectedTeam?.let { (parentFragment as? TeamsDialogListener)?.onTeamChosen(it) }
            dismiss()
        }
        binding.btnCenter.setSafeOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not keep the destroyed view.
        _binding = null
    }
}
