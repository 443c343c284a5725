/*
 * Google Maps implementation of the game map, built on BaseCustomMapView. The MapView's lifecycle
 * is driven from window attach and detach, and its creation runs only once, guarded by
 * isMapViewCreated. The GoogleMap arrives asynchronously in onMapReady. Until then, showTasks,
 * showBombs and showMeetingPoint only store their arguments, and onMapReady replays them together
 * with any pending map tile. Task, locked-task and bomb map objects are kept in the base class's
 * maps so that taps can be matched to them and they can be removed later.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import ee.calvitix.databinding.CustomGoogleMapViewBinding
import ee.calvitix.v2.extension.getCorrectPinUrlSize
import ee.calvitix.v2.extension.loadTaskPin
import ee.calvitix.v2.map.MarkerTaskData
import ee.calvitix.v2.model.`object`.Bomb
import ee.calvitix.v2.model.`object`.LatLngData
import ee.calvitix.v2.model.`object`.LockedTask
import ee.calvitix.v2.model.`object`.MapItemsData
import ee.calvitix.v2.utils.LocationUtil
import ee.calvitix.v2.utils.LockedTasksUtil
import ee.calvitix.v2.utils.Logger
import kotlinx.coroutines.launch

/**
 * The game map on Google Maps. The MapView is created and started when this view is attached to a
 * window and paused and stopped when it is detached; onDestroy() frees it.
 */
class CustomGoogleMapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCustomMapView(context, attrs, defStyleAttr), OnMapReadyCallback {

    companion object {
        /**
         * As an ARGB int, the 0x66 alpha (102 of 255, about 40%) lets the map show through the red
         * fill.
         */
        private const val BOMB_FILL_COLOR = 0x66FF0000
    }

    private val binding = CustomGoogleMapViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Null until onMapReady and again after onDestroy. Every map call checks it first, so it does
     * nothing while the reference is null.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Ensures onCreate and getMapAsync run once, however often the view is attached. It also tells
     * detach and onDestroy whether the MapView has a lifecycle to drive.
     */
    private var isMapViewCreated = false
    /**
     * The last data the host gave. It is kept so onMapReady can draw whatever arrived before the
     * map existed, and later calls overwrite it.
     */
    private var tasks: List<MarkerTaskData> = emptyList()
    private var bombs: Pair<List<Bomb>, String?>? = null
    private var meetingPoint: LatLngData? = null

    override val locationBtn: CustomFabBoarderView?
        get() = binding.fabLocation

    init {
        // The base class's mapInfoWindow is this layout's info view, which the marker and map
        // click listeners open and close.
        mapInfoWindow = binding.customMarkerInfoView
        initLocationBtn()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isMapViewCreated) {
            isMapViewCreated = true
            // onCreate gets no saved state, so the camera position is not restored when the view
            // is rebuilt.
            binding.mapView.onCreate(null)
            binding.mapView.getMapAsync(this)
        }
        // Start and resume run on every attach, pairing with the pause and stop on detach.
        binding.mapView.onStart()
        binding.mapView.onResume()
    }

    override fun onDetachedFromWindow() {
        if (isMapViewCreated) {
            binding.mapView.onPause()
            binding.mapView.onStop()
        }
        super.onDetachedFromWindow()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isMapViewCreated) {
            binding.mapView.onDestroy()
        }
        // Dropping the reference turns later style, marker and camera calls into no-ops.
        googleMap = null
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        // Google's own my-location button is hidden; this view offers locationBtn and
        // moveCameraToCenterUser instead.
        map.uiSettings.isMyLocationButtonEnabled = false
        map.setOnMapClickListener { latLng ->
            // While a bomb is being dropped a tap picks its place; otherwise it closes the window.
            if (dropBombActivated) {
                bombDroppedCallback?.invoke(LatLngData(latLng.latitude, latLng.longitude))
            } else {
                mapInfoWindow?.hideWindow()
            }
        }
        map.setOnMarkerClickListener { marker ->
            markersHashMap.values.firstOrNull { it.googleMapMarker == marker }?.let {
                binding.customMarkerInfoView.showWindow(it)
                true
            } ?: false
        }
        // A tile chosen before the map was ready is applied now.
        mapTile?.let { setCustomStyle(it.type, it.style) }
        // Replay order: the style first, then tasks, bombs and the meeting point, then the
        // location button's visibility.
        showTasks(tasks)
        bombs?.let { showBombs(it.first, it.second) }
        meetingPoint?.let { showMeetingPoint(it) }
        checkIfShouldShowLocationBtn()
    }

    override fun switchMapToNative() {
        // Clearing the style keeps a JSON style left by switchMapToCustom from staying on the
        // plain map.
        googleMap?.setMapStyle(null)
        googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
    }

    override fun switchMapToSatellite() {
        googleMap?.setMapStyle(null)
        googleMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
    }

    override fun switchMapToCustom(style: String?) {
        googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
        // The style is Google's JSON map style; a style that cannot be used leaves the plain map.
        try {
            // A null style clears any styling instead of applying one.
            googleMap?.setMapStyle(style?.let { MapStyleOptions(it) })
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage)
        }
    }

    override fun switchMapToOutDoor() {
        googleMap?.setMapStyle(null)
        googleMap?.mapType = GoogleMap.MAP_TYPE_TERRAIN
    }

    override fun addLockedTaskMarker(lockedTask: LockedTask, timeLeft: Long) {
        // Nothing is drawn without the map, a task id and a location.
        val map = googleMap ?: return
        val taskId = lockedTask.taskId ?: return
        val location = lockedTask.location ?: return
        // The options carry an icon drawn from timeLeft and the limit, so each call yields a fresh
        // countdown image.
        val options = LockedTasksUtil.getTaskLockedTimerGoogleMapMarkerOption(
            context, location, timeLeft, lockedTask.timeLimitInSeconds
        )
        // An existing marker only gets the new countdown image.
        val marker = lockedTasksMarkersHashMap[taskId]?.googleMapMarker
        if (marker != null) {
            marker.setIcon(options.icon)
        } else {
            // If addMarker gives null, the entry holds no marker, and the next call for this task
            // adds one again.
            lockedTasksMarkersHashMap[taskId] = MapItemsData(googleMapMarker = map.addMarker(options))
        }
    }

    override fun removeLockedTaskMarker(taskId: String?) {
        // The entry and its marker go together, and an unknown or null id does nothing.
        lockedTasksMarkersHashMap.remove(taskId)?.googleMapMarker?.remove()
    }

    override fun getCameraLatLng(): LatLngData? =
        googleMap?.cameraPosition?.target?.let { LatLngData(it.latitude, it.longitude) }

    override fun moveCameraToCenterUser() {
        // Nothing happens without a known user location. The camera animates to the user and keeps
        // its zoom.
        val location = LocationUtil.userLocation ?: return
        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude)))
    }

    override fun showBombs(bombs: List<Bomb>, teamId: String?) {
        // Bombs given before the map is ready are shown from onMapReady.
        this.bombs = Pair(bombs, teamId)
        // The stored pair is always updated so the latest call wins; only the drawing waits for
        // the map.
        if (googleMap != null) super.showBombs(bombs, teamId)
    }

    override fun addBombItems(bomb: Bomb): MapItemsData? {
        val map = googleMap ?: return null
        // bombCenter and bombRadius come from the base class, and a bomb without a center is not
        // drawn.
        val center = bombCenter(bomb) ?: return null
        // CircleOptions radius is in metres, so the circle keeps its ground size at every zoom.
        val circle = map.addCircle(
            CircleOptions().center(LatLng(center.lat, center.lng)).radius(bombRadius(bomb)).fillColor(BOMB_FILL_COLOR).strokeColor(Color.RED)
        )
        return MapItemsData(googleMapCircle = circle)
    }

    override fun removeMapItems(items: MapItemsData) {
        // Either field may be null, so one call removes whatever the item holds.
        items.googleMapCircle?.remove()
        items.googleMapMarker?.remove()
    }

    override fun showMeetingPoint(meetingPoint: LatLngData) {
        // Given before the map is ready, it is shown from onMapReady.
        this.meetingPoint = meetingPoint
        val map = googleMap ?: return
        val position = LatLng(meetingPoint.lat, meetingPoint.lng)
        map.addMarker(MarkerOptions().position(position))
        map.animateCamera(CameraUpdateFactory.newLatLng(position))
    }

    override fun showTasks(tasks: List<MarkerTaskData>) {
        // Tasks given before the map is ready are shown from onMapReady.
        this.tasks = tasks
        val map = googleMap ?: return
        // Old markers are removed from the map before the map entry is cleared, so no stale marker
        // stays drawn.
        markersHashMap.values.forEach { it.googleMapMarker?.remove() }
        markersHashMap.clear()
        tasks.forEach { data ->
            val taskId = data.task.id ?: return@forEach
            val location = data.points.location
            // When the point has no location, its own lat/lng is used, the same rule
            // CustomMarkerInfoView.getLatLng uses for navigation.
            val position = LatLng(location?.lat ?: data.points.lat, location?.lng ?: data.points.lng)
            val marker = map.addMarker(MarkerOptions().position(position)) ?: return@forEach
            // The marker is stored on the task data, which the marker click listener compares
            // against.
            data.googleMapMarker = marker
            markersHashMap[taskId] = data
            // The task's pin replaces the default marker once it is loaded.
            launch {
                context.loadTaskPin(data.task.pin?.getCorrectPinUrlSize(context), data.task)?.let {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(it))
                }
            }
        }
    }
}
