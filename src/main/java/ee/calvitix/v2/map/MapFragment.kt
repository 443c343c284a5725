/*
 * Picks one of two map views from the game file on every access and sends it all the game data.
 * Observers set up in setupObservers push tasks, locked tasks, bombs, tile changes, location and
 * super power state into that view; then tasksViewModel.refresh asks for fresh data. The bomb flow
 * spans three steps: the active super power turns bomb mode on, a map tap stores bombLatLng and
 * shows the confirmation, and the yes button drops the bomb through the view model. MapListener
 * callbacks from the view come back as onOpenTaskClicked.
 */
package ee.calvitix.v2.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders

import ee.calvitix.R
import ee.calvitix.databinding.MapFragmentBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.customview.BaseCustomMapView
import ee.calvitix.v2.customview.CustomSuperPowerView
import ee.calvitix.v2.customview.MapListener
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.showIf
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.model.`object`.LatLngData
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.repository.GameOnRepository
import ee.calvitix.v2.repository.GameRepository
import ee.calvitix.v2.tasks.TasksViewModel
import ee.calvitix.v2.utils.GoogleMapUtil
import ee.calvitix.v2.utils.InjectorUtils

/**
 * The game map: Mapbox when the game's map tiles are Mapbox ones, else Google. It shows the task
 * markers whose show-on-map rule holds (the info window of a marker opens its task), the locked
 * tasks' countdowns, the event's bombs, the user's location and, after the game, the meeting point; with a bomb super power a tap on the map drops the
 * bomb after a confirmation; in test mode the centre of the map can be made the user's location.
 */
class MapFragment : BaseFragment<MapFragmentBinding>(), MapListener {

    companion object {
        fun newInstance() = MapFragment()
    }

    private val tasksViewModel: TasksViewModel by lazy {
        ViewModelProviders.of(this, InjectorUtils.provideTasksViewModelFactory(requireContext()))
            .get(TasksViewModel::class.java)
    }

    private val gameOnRepository = GameOnRepository.getInstance()

    private val gameFile: GameFileResponse?
        get() = GameRepository.getInstance().gameFileResponse

    /**
     * Recomputed from the current game file each time, so mapView and the shown view always agree
     * with it.
     */
    private val isMapBox: Boolean
        get() = GoogleMapUtil.isMainMapMapBox(gameFile)

    /**
     * Both views are in the layout; this only picks which one gets the calls.
     */
    private val mapView: BaseCustomMapView
        get() = if (isMapBox) binding.customMapBoxMapView else binding.customGoogleMapView

    /**
     * The place tapped for the bomb, until it is confirmed or cancelled.
     */
    private var bombLatLng: LatLngData? = null

    override fun getViewModel(): List<BaseViewModel> = listOf(tasksViewModel)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MapFragmentBinding {
        return MapFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * The super power button sits inside whichever map view is in use.
     */
    override fun getSuperPowerView(): CustomSuperPowerView? = mapView.findViewById(R.id.fab_superpower)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Exactly one of the two map views is visible; the other stays inflated but hidden.
        binding.customMapBoxMapView.showIf(isMapBox)
        binding.customGoogleMapView.showIf(!isMapBox)
        // Hidden until the activeSuperPower observer decides what to show.
        hideSuperPowerView()

        mapView.mapListener = this
        // Only an explicit true in the game file hides it. A missing game file or a null flag
        // keeps the button.
        mapView.showLocationBtn = gameFile?.hideFollowMe != true
        mapView.showUserLocation = gameFile?.hideMyLocation != true

        binding.btnYes.setTranslationText("buttonYes")
        binding.btnCancel.setTranslationText("buttonCancel")
        binding.btnYes.setSafeOnClickListener {
            // Does nothing until a place was tapped. The map only draws the bomb when dropBomb
            // gives back a non-null value.
            bombLatLng?.let { tasksViewModel.dropBomb(it) }?.let { mapView.showDroppedBomb(it) }
        }
        binding.btnCancel.setSafeOnClickListener {
            bombLatLng = null
            binding.llDropBombConfirmation.gone()
        }
        binding.ivFakeLocation.setSafeOnClickListener {
            // Uses the camera's centre as the fake location. When the view has no camera position
            // yet, nothing is set.
            mapView.getCameraLatLng()?.let { tasksViewModel.setFakeLocation(it) }
        }
    }

    override fun setupObservers() {
        super.setupObservers()

        tasksViewModel.tasksOnMap.observe(viewLifecycleOwner) { mapView.showTasks(it) }

        tasksViewModel.lockedTasks.observe(viewLifecycleOwner) { mapView.showLockedTasksList(it) }

        tasksViewModel.bombsOnMap.observe(viewLifecycleOwner) { mapView.showBombs(it, tasksViewModel.teamId) }

        gameOnRepository.activeMapTile.observe(viewLifecycleOwner) { mapTile ->
            (mapTile ?: GoogleMapUtil.getMapTile(gameFile))?.let { mapView.updateMapTile(it) }
        }

        gameOnRepository.userLocation.observe(viewLifecycleOwner) { mapView.userLocationUpdated() }

        gameOnRepository.fakeLocation.observe(viewLifecycleOwner) {
            // A null value counts as off.
            mapView.setIsFakeLocationOn(it == true)
            binding.ivFakeLocation.showIf(it == true)
        }

        gameOnRepository.activeSuperPower.observe(viewLifecycleOwner) { superPower ->
            updateSuperPowerView(superPower)
            // Any other effect, or no super power at all, turns bomb mode off and clears a pending
            // tap.
            if (superPower?.effect == GameFileResponse.Task.SuperPower.Effect.BOMB) {
                activateDropBomb()
            } else {
                deactivateDropBomb()
            }
        }

        // Called after every observer is attached, so the refreshed values reach the map.
        tasksViewModel.refresh()

        // After the game, the meeting point button brings the map back with the meeting point.
        val meetingPoint = gameFile?.afterFinishMeetingPoint
        // The nested location wins over the point's own lat/lng fields; both coordinates must
        // resolve for the point to show.
        val lat = meetingPoint?.location?.lat ?: meetingPoint?.lat
        val lng = meetingPoint?.location?.lng ?: meetingPoint?.lng
        // Only shown when the meeting point button was pressed in GameOnRepository and both
        // coordinates are present.
        if (gameOnRepository.isGoToMeetingPointBtnClicked && lat != null && lng != null) mapView.showMeetingPoint(LatLngData(lat, lng))
    }

    override fun onDestroyView() {
        // Both map views are destroyed because both were inflated, whichever one was shown.
        binding.customGoogleMapView.onDestroy()
        binding.customMapBoxMapView.onDestroy()
        super.onDestroyView()
    }

    override fun onOpenTaskClicked(task: GameFileResponse.Task) {
        // The questions fragment opens only when openTask reports true. The task's own
        // allowMapClickActivation flag decides click activation, and null counts as false.
        if (tasksViewModel.openTask(task, isMapClick = true, clickActivation = task.allowMapClickActivation == true)) {
            mainNavigationDrawerActivityListener?.addQuestionsFragment()
        }
    }

    /**
     * A tap on the map picks the bomb's place and asks for the confirmation.
     */
    private fun activateDropBomb() {
        binding.llDropBomb.visible()
        // A null place from the map hides the confirmation again, and bombLatLng becomes null too.
        mapView.activateDropBomb { latLng ->
            bombLatLng = latLng
            binding.llDropBombConfirmation.showIf(latLng != null)
        }
    }

    private fun deactivateDropBomb() {
        // Clearing the place makes a later tap on yes do nothing.
        bombLatLng = null
        binding.llDropBomb.gone()
        binding.llDropBombConfirmation.gone()
        mapView.deactivateDropBomb()
    }
}
