/*
 * Shows the game's task list in a RecyclerView, fed by the tasksInList and lockedTasks LiveData of
 * TasksViewModel, over an optional background image. onViewCreated builds the adapter, the layout
 * manager and the background. setupObservers attaches the observers and then calls refresh, so the
 * first results reach the adapter. A tap sends the task to openTask with isListClick = true, and
 * the activity opens the questions screen only when that call returns true. The superpower button
 * starts hidden and is redrawn each time the active superpower changes.
 */
package ee.calvitix.v2.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide

import ee.calvitix.databinding.QuizFragmentBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.customview.CustomSuperPowerView
import ee.calvitix.v2.model.response.GameFileResponse.Task
import ee.calvitix.v2.repository.GameOnRepository
import ee.calvitix.v2.repository.GameRepository
import ee.calvitix.v2.tasks.TasksViewModel
import ee.calvitix.v2.utils.InjectorUtils
import ee.calvitix.v2.utils.MediaUtil

/**
 * The task list: the tasks whose show-in-list rule holds, over the game's task background. A tap
 * on a task opens it.
 */
class QuizFragment : BaseFragment<QuizFragmentBinding>() {

    companion object {
        fun newInstance() = QuizFragment()
    }

    /**
     * Lazy because the factory needs requireContext(), which works only once the fragment is
     * attached.
     */
    private val tasksViewModel: TasksViewModel by lazy {
        ViewModelProviders.of(this, InjectorUtils.provideTasksViewModelFactory(requireContext()))
            .get(TasksViewModel::class.java)
    }

    /**
     * Nullable because it is created in onViewCreated; the observers reach it through ?., so an
     * update that comes before it exists is dropped.
     */
    private var adapter: QuizListAdapter? = null

    override fun getViewModel(): List<BaseViewModel> = listOf(tasksViewModel)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): QuizFragmentBinding {
        return QuizFragmentBinding.inflate(inflater, container, false)
    }

    override fun getSuperPowerView(): CustomSuperPowerView = binding.fabSuperpower

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideSuperPowerView()

        // Starts empty; the tasksInList observer fills it.
        adapter = QuizListAdapter(context, listOf(), object : QuizListAdapter.QuizViewHolder.QuizListClickImpl {
            override fun onQuizClicked(task: Task) {
                if (tasksViewModel.openTask(task, isListClick = true)) {
                    mainNavigationDrawerActivityListener?.addQuestionsFragment()
                }
            }
        })
        binding.rvQuestions.layoutManager = LinearLayoutManager(context)
        binding.rvQuestions.adapter = adapter

        // The image is loaded only when the game file has a non-blank background URL. Glide loads
        // the path MediaUtil returns for it.
        GameRepository.getInstance().gameFileResponse?.taskBackgroundImageUrl?.takeIf { it.isNotBlank() }?.let {
            Glide.with(this).load(MediaUtil.getFilePathFromLocalStorageOrUrlUsingUrlFileName(it)).into(binding.ivBg)
        }
    }

    override fun setupObservers() {
        super.setupObservers()

        // Each emission replaces the whole list and redraws every row.
        tasksViewModel.tasksInList.observe(viewLifecycleOwner) {
            adapter?.items = it
            adapter?.notifyDataSetChanged()
        }

        // Locked tasks reach the adapter apart from the items, so a change to either one alone
        // still redraws all rows.
        tasksViewModel.lockedTasks.observe(viewLifecycleOwner) {
            adapter?.lockedTasksList(it)
            adapter?.notifyDataSetChanged()
        }

        GameOnRepository.getInstance().activeSuperPower.observe(viewLifecycleOwner) { updateSuperPowerView(it) }

        // Called after the observers are attached, so the values it produces are observed.
        tasksViewModel.refresh()
    }
}
