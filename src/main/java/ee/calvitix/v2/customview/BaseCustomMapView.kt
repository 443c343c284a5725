/*
 * Base for custom map views that keeps map content that outlives a single draw: the map style,
 * markers for locked tasks, bomb circles and the follow-user location button. Subclasses supply
 * the drawing calls, such as addLockedTaskMarker, addBombItems, removeMapItems and the switchMapTo
 * methods, and this class decides when to call them. A one-second timer drives the locked-task
 * markers, hopping onto the main thread through this view's coroutine scope. onDestroy cancels
 * both the timer and the scope's job.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import ee.calvitix.R
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.map.MapInfoWindow
import ee.calvitix.v2.map.MarkerTaskData
import ee.calvitix.v2.model.`object`.Bomb
import ee.calvitix.v2.model.`object`.LatLngData
import ee.calvitix.v2.model.`object`.LockedTask
import ee.calvitix.v2.model.`object`.MapItemsData
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.utils.LocationUtil
import ee.calvitix.v2.utils.Logger

import java.util.HashMap
import java.util.Timer

import kotlin.concurrent.timer
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseCustomMapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), CustomMapViewListener, CoroutineScope {

    /**
     * Prefix plus the runtime subclass name, so each subclass logs under its own tag.
     */
    val TAG = "BASE_TAG_${javaClass.simpleName}"
    var bombDroppedCallback: ((LatLngData) -> Unit)? = null
    protected var isZoomedInFirstTime = false
    protected var isFakeLocationOn = false

    protected var mapInfoWindow: MapInfoWindow? = null
        set(value) {
            field = value
            // The click listener reads mapInfoWindow when clicked, not the captured value, and
            // hides it before passing the task on to mapListener.
            field?.setOnOpenTaskClickListener { task ->
                mapInfoWindow?.hideWindow()
                mapListener?.onOpenTaskClicked(task)
            }
        }

    var mapListener: MapListener? = null

    protected var job: Job = Job()
    /**
     * Main dispatcher, so the timer's launch blocks change markers on the UI thread; cancelling
     * job stops them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onDestroy() {
        cancelLockedTasksTimer()
        job.cancel()
    }

    private var lockedTasksTimer: Timer? = null
    protected var mapTile: GameFileResponse.MapTile? = null

    open var showUserLocation = false
    var showLocationBtn = true
        set(value) {
            field = value
            checkIfShouldShowLocationBtn()
        }

    private val lockedTaskList: MutableList<LockedTask> = mutableListOf()

    /**
     * Nullable, and every use here is null-safe, so a subclass without a button can return null.
     */
    abstract val locationBtn: CustomFabBoarderView?

    override fun updateMapTile(mapTile: GameFileResponse.MapTile) {
        // The tile is stored before its style is applied.
        this.mapTile = mapTile
        setCustomStyle(mapTile.type, mapTile.style)
    }

    override fun setCustomStyle(type: GameFileResponse.MapTile.MapType?, style: String?) {
        // The three satellite types share one branch; a null type or one not listed leaves the map
        // unchanged.
        when (type) {
            GameFileResponse.MapTile.MapType.NATIVE -> switchMapToNative()
            GameFileResponse.MapTile.MapType.NATIVE_SATELLITE -> switchMapToSatellite()
            GameFileResponse.MapTile.MapType.GOOGLE_SATELLITE -> switchMapToSatellite()
            GameFileResponse.MapTile.MapType.MAPBOX_SATELLITE -> switchMapToSatellite()
            GameFileResponse.MapTile.MapType.GOOGLE_CUSTOM -> switchMapToCustom(style)
            GameFileResponse.MapTile.MapType.MAPBOX -> switchMapToNative()
            GameFileResponse.MapTile.MapType.MAPBOX_OUTDOOR -> switchMapToOutDoor()
            else -> Unit
        }
    }

    override fun showLockedTasksList(lockedTasks: List<LockedTask>) {
        // The old list's markers are removed before the list is replaced, so tasks missing from
        // the new list leave no marker. An empty list returns before any timer starts.
        lockedTaskList.forEach { removeLockedTaskMarker(it.taskId) }
        lockedTaskList.clear()
        lockedTaskList.addAll(lockedTasks)
        if (lockedTaskList.isEmpty()) return
        startLockedTasksTimer()
    }

    private fun startLockedTasksTimer() {
        // Cancels the running timer first, so only the new one ticks.
        lockedTasksTimer?.let { cancelLockedTasksTimer() }
        // kotlin.concurrent.timer ticks on its own background thread: first at once, then every
        // 1000 ms.
        lockedTasksTimer = timer(
            name = "LockedTasksTimer", initialDelay = 0L, period = 1000L
        ) {
            launch {
                updatedLockedTaskMarkers()
            }
        }
    }

    internal fun updatedLockedTaskMarkers() {
        Logger.d(TAG, "updatedLockedTaskMarkers, size:${lockedTaskList.size}")
        lockedTaskList.forEach {
            context?.let { _ ->
                val timeLeft = it.timeLeft()
                // Any positive timeLeft() redraws the marker with the time left. A task reaching 0
                // has its marker removed on that tick.
                if (timeLeft > 0L) {
                    addLockedTaskMarker(it, timeLeft)
                } else {
                    removeLockedTaskMarker(it.taskId)
                }
            }
        }
    }

    override fun initLocationBtn() {
        locationBtn?.setIcon(R.drawable.icon_search_location)
        locationBtn?.innerFab?.setOnClickListener {
            if (followUserLocation) {
                unFollowUserLocation()
            } else {
                // When not yet following, following starts only if getCameraLatLng() returns a
                // point. Otherwise the icon is reset.
                getCameraLatLng()?.let {
                    followUserLocation()
                } ?: run {
                    unFollowUserLocation()
                }
            }
        }
    }

    override fun cancelLockedTasksTimer() {
        Logger.d(TAG, "cancelLockedTasksTimer")
        lockedTasksTimer?.cancel()
    }

    protected var currentListOfTeamsTrackOnMap: HashMap<String, MapItemsData> = HashMap()
    protected var lockedTasksMarkersHashMap: HashMap<String, MapItemsData> = HashMap()
    protected var dropBombActivated: Boolean = false
    protected var currentBombsOnMapList = mutableListOf<Bomb>()
    protected var followUserLocation: Boolean = false
    protected var userDroppedBomb: MapItemsData? = null
    protected var markersHashMap: HashMap<String, MarkerTaskData> = HashMap()

    override fun userLocationUpdated() {
        checkIfShouldShowLocationBtn()
        // While a fake location is on, the camera stays where the tester moves it to pick one.
        if (followUserLocation && !isFakeLocationOn) moveCameraToCenterUser()
    }

    override fun checkIfShouldShowLocationBtn() {
        // Shown only when a user location is known and showLocationBtn is true; any other case
        // hides it.
        if (LocationUtil.userLocation != null && showLocationBtn) {
            locationBtn?.visible()
        } else {
            locationBtn?.gone()
        }
    }

    protected fun followUserLocation() {
        // The flag is set before the camera moves.
        this.followUserLocation = true
        moveCameraToCenterUser()
        locationBtn?.setIcon(R.drawable.icon_follow_location)
    }

    protected fun unFollowUserLocation() {
        this.followUserLocation = false
        locationBtn?.setIcon(R.drawable.icon_search_location)
    }

    override fun activateDropBomb(bombDroppedCallback: (LatLngData?) -> Unit) {
        this.dropBombActivated = true
        // A function taking LatLngData? fits the non-null callback type, because it accepts every
        // value that type passes.
        this.bombDroppedCallback = bombDroppedCallback
    }

    override fun deactivateDropBomb() {
        this.dropBombActivated = false
        this.bombDroppedCallback = null
    }

    override fun setIsFakeLocationOn(isOn: Boolean) {
        isFakeLocationOn = isOn
    }

    /**
     * The other teams' bombs, each keeping what is drawn for it.
     */
    override fun showBombs(bombs: List<Bomb>, teamId: String?) {
        // Removes the circles stored on each bomb from the last call, before the list is replaced.
        currentBombsOnMapList.forEach { removeMapItems(MapItemsData(googleMapCircle = it.googleMapCircle, mapBoxMapCircle = it.mapBoxMapCircleAnnotation)) }
        // Bombs from teamId are dropped: with "A", bombs from A and B leave only B. A null teamId
        // drops bombs with a null teamId.
        currentBombsOnMapList = bombs.filter { it.teamId != teamId }.toMutableList()
        currentBombsOnMapList.forEach { bomb ->
            addBombItems(bomb)?.let {
                bomb.googleMapCircle = it.googleMapCircle
                bomb.mapBoxMapCircleAnnotation = it.mapBoxMapCircle
            }
        }
    }

    override fun showDroppedBomb(bomb: Bomb) {
        // Only one dropped bomb is kept: the previous one is removed first.
        userDroppedBomb?.let { removeMapItems(it) }
        userDroppedBomb = addBombItems(bomb)
    }

    // A bomb's place, as SuperPowerManager reads it.
    protected fun bombCenter(bomb: Bomb): LatLngData? {
        // Each coordinate falls back on its own. An activate with lat but no lng takes lat from
        // activate and lng from location, and the result is null if neither has one.
        val lat = bomb.activate?.lat ?: bomb.location?.lat ?: return null
        val lng = bomb.activate?.lng ?: bomb.location?.lng ?: return null
        return LatLngData(lat.toDouble(), lng.toDouble())
    }

    /**
     * Prefers the activate radius, then the location radius, and is 0.0 when neither is set.
     */
    protected fun bombRadius(bomb: Bomb): Double = (bomb.activate?.radius ?: bomb.location?.radius ?: 0f).toDouble()
}
