/*
 * Shows one playground image, picked by playgroundNumber from the fragment arguments, with task
 * pins drawn over it by PinsView. Drawing pins needs both the image, loaded through Glide, and
 * tasksOnPlayground. Either can arrive first, so both paths call loadPins, and loadPins waits for
 * the image. Pin taps open CustomMarkerInfoView, and its open button goes through
 * tasksViewModel.openTask. Locked task countdowns come from the view model and their timer is
 * stopped when the view goes away.
 */
package ee.calvitix.v2.playground

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import ee.calvitix.databinding.FragmentPlaygroundBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.customview.CustomSuperPowerView
import ee.calvitix.v2.map.MarkerTaskData
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.model.response.GameFileResponse.Task
import ee.calvitix.v2.repository.GameOnRepository
import ee.calvitix.v2.repository.GameRepository
import ee.calvitix.v2.tasks.TasksViewModel
import ee.calvitix.v2.utils.InjectorUtils
import ee.calvitix.v2.utils.MediaUtil

/**
 * One playground of the game: its image with the pins of the tasks whose show-on-playground rule
 * holds. A tap on a pin shows the task's info window, whose button opens the task.
 */
class PlaygroundFragment : BaseFragment<FragmentPlaygroundBinding>() {

    companion object {
        private const val ARG_PLAYGROUND_NUMBER = "ARG_PLAYGROUND_NUMBER"

        /**
         * playgroundNumber is the playground's place in the game file's playgrounds.
         */
        fun newInstance(playgroundNumber: Int) = PlaygroundFragment().apply {
            // Kept in the fragment arguments, which Android restores when it recreates the
            // fragment.
            arguments = Bundle().apply { putInt(ARG_PLAYGROUND_NUMBER, playgroundNumber) }
        }
    }

    private val tasksViewModel: TasksViewModel by lazy {
        ViewModelProviders.of(this, InjectorUtils.provideTasksViewModelFactory(requireContext()))
            .get(TasksViewModel::class.java)
    }

    /**
     * Missing arguments give playground 0.
     */
    private val playgroundNumber: Int
        get() = arguments?.getInt(ARG_PLAYGROUND_NUMBER) ?: 0

    /**
     * An out-of-range number gives null, so image, zoom, colour and click activation all take
     * their defaults.
     */
    private val playground: GameFileResponse.Playground?
        get() = GameRepository.getInstance().gameFileResponse?.playgrounds?.getOrNull(playgroundNumber)

    override fun getViewModel(): List<BaseViewModel> = listOf(tasksViewModel)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPlaygroundBinding {
        return FragmentPlaygroundBinding.inflate(inflater, container, false)
    }

    override fun getSuperPowerView(): CustomSuperPowerView = binding.fabSuperpower

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideSuperPowerView()

        val pinsView = binding.playground
        pinsView.playgroundNumber = playgroundNumber
        pinsView.allowZoom = playground?.allowZoom == true
        // Zoom is enabled only when the playground explicitly allows it.
        pinsView.isZoomEnabled = pinsView.allowZoom
        playground?.backgroundColor?.let {
            try {
                // Color.parseColor throws IllegalArgumentException on text it cannot read.
                binding.rlBg.setBackgroundColor(Color.parseColor(it))
            } catch (e: IllegalArgumentException) {
                // An unreadable colour keeps the default background.
            }
        }

        pinsView.listener = object : PinsView.PinsViewListener {
            override fun scrollToPosition(position: Float) {
                // Brings the highest pin to the top of the view.
                pinsView.viewToSourceCoord(pinsView.width / 2f, position + pinsView.height / 2f)?.let {
                    pinsView.setScaleAndCenter(pinsView.scale, it)
                }
            }

            override fun onPinClicked(task: Task) {
                showInfoWindow(task)
            }

            override fun onError(message: String) {
                showErrorDialog(message)
            }
        }

        binding.customMarkerInfoView.setOnOpenTaskClickListener { task ->
            binding.customMarkerInfoView.hideWindow()
            // Click activation here follows the playground's allowClickActivation flag, not the
            // task's own flag.
            if (tasksViewModel.openTask(task, isPlaygroundClick = true, clickActivation = playground?.allowClickActivation == true)) {
                mainNavigationDrawerActivityListener?.addQuestionsFragment()
            }
        }

        loadPlaygroundImage()
    }

    override fun setupObservers() {
        super.setupObservers()

        // The emitted value is ignored; loadPins reads the current value itself and waits for the
        // image.
        tasksViewModel.tasksOnPlayground.observe(viewLifecycleOwner) { loadPins() }

        tasksViewModel.lockedTasks.observe(viewLifecycleOwner) {
            // Handed over as a mutable copy.
            binding.playground.lockedTasks = it.toMutableList()
        }

        GameOnRepository.getInstance().activeSuperPower.observe(viewLifecycleOwner) { updateSuperPowerView(it) }

        // Set after the observers are attached; it tells the view model which playground's tasks
        // to show.
        tasksViewModel.playgroundNumber = playgroundNumber
    }

    override fun onDestroyView() {
        // The countdown timer is stopped before the view and its binding are released.
        binding.playground.cancelLockedTasksTimer()
        super.onDestroyView()
    }

    private fun loadPlaygroundImage() {
        // With no playground or a blank image URL, nothing loads, so no pins are ever drawn.
        val url = playground?.imageUrl?.takeIf { it.isNotBlank() } ?: return
        Glide.with(this)
            .asBitmap()
            .load(MediaUtil.getFilePathFromLocalStorageOrUrlUsingUrlFileName(url))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The bitmap can arrive after the view was destroyed; the binding is not
                    // touched then.
                    if (view == null) return
                    binding.playground.playgroundImage = resource
                    // Pins that arrived before the image are drawn now.
                    loadPins()
                }

                // Nothing is shown in place of the image when Glide clears the load.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * The pins need the image (their places are fractions of its size).
     */
    private fun loadPins() {
        if (binding.playground.playgroundImage == null) return
        // A null task list draws no pins.
        binding.playground.loadPins(tasksViewModel.tasksOnPlayground.value.orEmpty())
    }

    private fun showInfoWindow(task: Task) {
        // A task with no matching entry in the game file's points gets no window.
        val point = GameRepository.getInstance().gameFileResponse?.points?.find { it.taskId == task.id } ?: return
        binding.customMarkerInfoView.showWindow(
            MarkerTaskData(
                pinInfo = task.pinInfoDataPlayground?.get(playgroundNumber),
                showIntro = playground?.showShortIntroUnderPin,
                task = task,
                points = point,
                allowNavigation = false
            )
        )
    }
}
