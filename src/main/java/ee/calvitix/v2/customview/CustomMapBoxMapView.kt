/*
 * Mapbox implementation of the game map, built on BaseCustomMapView. The Mapbox map object is
 * available at once, so there is no ready callback. The point and circle annotation managers are
 * created at construction, and every call draws immediately. Task markers, locked-task countdown
 * symbols and the meeting point share the point manager, while bombs go to the circle manager. The
 * MapView is started and stopped with window attach and detach and freed in onDestroy.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.Style
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createCircleAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.gestures.gestures
import ee.calvitix.R
import ee.calvitix.databinding.CustomMapBoxMapViewBinding
import ee.calvitix.v2.extension.getCorrectPinUrlSize
import ee.calvitix.v2.extension.loadTaskPin
import ee.calvitix.v2.map.MarkerTaskData
import ee.calvitix.v2.model.`object`.Bomb
import ee.calvitix.v2.model.`object`.LatLngData
import ee.calvitix.v2.model.`object`.LockedTask
import ee.calvitix.v2.model.`object`.MapItemsData
import ee.calvitix.v2.utils.LocationUtil
import ee.calvitix.v2.utils.LockedTasksUtil
import kotlinx.coroutines.launch

/**
 * The game map on Mapbox. The MapView is started when this view is attached to a window and
 * stopped when it is detached; onDestroy() frees it.
 */
class CustomMapBoxMapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCustomMapView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Alpha of the bomb circle, from 0 to 1.
         */
        private const val BOMB_OPACITY = 0.4
    }

    private val binding = CustomMapBoxMapViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * A getter, so each use asks the MapView for its map.
     */
    private val mapboxMap get() = binding.mapViewMapbox.getMapboxMap()
    /**
     * Every point annotation goes through this manager, and deleting through it is how task,
     * locked-task and meeting-point icons leave the map.
     */
    private val pointAnnotationManager: PointAnnotationManager =
        binding.mapViewMapbox.annotations.createPointAnnotationManager()
    /**
     * Holds only the bomb circles.
     */
    private val circleAnnotationManager: CircleAnnotationManager =
        binding.mapViewMapbox.annotations.createCircleAnnotationManager()

    override val locationBtn: CustomFabBoarderView?
        get() = binding.fabLocation

    init {
        mapInfoWindow = binding.customMarkerInfoView
        initLocationBtn()
        binding.mapViewMapbox.gestures.addOnMapClickListener { point ->
            // While a bomb is being dropped a tap picks its place; otherwise it closes the window.
            if (dropBombActivated) {
                bombDroppedCallback?.invoke(LatLngData(point.latitude(), point.longitude()))
            } else {
                mapInfoWindow?.hideWindow()
            }
            // Returning true marks the click as handled.
            true
        }
        pointAnnotationManager.addClickListener { annotation ->
            markersHashMap.values.firstOrNull { it.mapBoxMapPointAnnotation == annotation }?.let {
                binding.customMarkerInfoView.showWindow(it)
                true
            } ?: false
        }
        // The streets style until the game's map tile is applied.
        switchMapToNative()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.mapViewMapbox.onStart()
    }

    override fun onDetachedFromWindow() {
        binding.mapViewMapbox.onStop()
        super.onDetachedFromWindow()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base class's onDestroy, and the MapView is not used afterwards.
        binding.mapViewMapbox.onDestroy()
    }

    override fun switchMapToNative() {
        mapboxMap.loadStyleUri(Style.MAPBOX_STREETS)
    }

    override fun switchMapToSatellite() {
        mapboxMap.loadStyleUri(Style.SATELLITE_STREETS)
    }

    override fun switchMapToCustom(style: String?) {
        // Here the custom style is a style URI, not a JSON style, and null falls back to streets.
        mapboxMap.loadStyleUri(style ?: Style.MAPBOX_STREETS)
    }

    override fun switchMapToOutDoor() {
        mapboxMap.loadStyleUri(Style.OUTDOORS)
    }

    override fun addLockedTaskMarker(lockedTask: LockedTask, timeLeft: Long) {
        val taskId = lockedTask.taskId ?: return
        val location = lockedTask.location ?: return
        // The countdown image is added to the current style, so nothing is drawn while no style is
        // loaded.
        val style = mapboxMap.getStyle() ?: return
        LockedTasksUtil.getTaskLockedTimerMapBoxMapSymbolOption(
            context,
            Point.fromLngLat(location.longitude, location.latitude),
            timeLeft,
            lockedTask.timeLimitInSeconds
        ) { options, bitmap ->
            // Each tick draws a new countdown image: the old symbol and its image are replaced.
            removeLockedTaskMarker(taskId)
            // The image is registered under the bitmap's toString. removeLockedTaskMarker later
            // removes the style image named by the symbol's iconImage.
            style.addImage(bitmap.toString(), bitmap)
            lockedTasksMarkersHashMap[taskId] = MapItemsData(mapBoxMapSymbol = pointAnnotationManager.create(options))
        }
    }

    override fun removeLockedTaskMarker(taskId: String?) {
        lockedTasksMarkersHashMap.remove(taskId)?.mapBoxMapSymbol?.let { symbol ->
            pointAnnotationManager.delete(symbol)
            // The image is removed with its symbol, so the images from past ticks do not pile up
            // in the style.
            symbol.iconImage?.let { mapboxMap.getStyle()?.removeStyleImage(it) }
        }
    }

    override fun getCameraLatLng(): LatLngData? =
        mapboxMap.cameraState.center.let { LatLngData(it.latitude(), it.longitude()) }

    override fun moveCameraToCenterUser() {
        val location = LocationUtil.userLocation ?: return
        // setCamera jumps without animation, and only the center changes, so the zoom stays as it
        // is.
        mapboxMap.setCamera(
            CameraOptions.Builder().center(Point.fromLngLat(location.longitude, location.latitude)).build()
        )
    }

    override fun addBombItems(bomb: Bomb): MapItemsData? {
        val center = bombCenter(bomb) ?: return null
        // Point.fromLngLat takes longitude before latitude. The circle is red at BOMB_OPACITY.
        val options = CircleAnnotationOptions()
            .withPoint(Point.fromLngLat(center.lng, center.lat))
            .withCircleRadius(bombRadius(bomb))
            .withCircleColor(Color.RED)
            .withCircleOpacity(BOMB_OPACITY)
        return MapItemsData(mapBoxMapCircle = circleAnnotationManager.create(options))
    }

    override fun removeMapItems(items: MapItemsData) {
        // Either field may be null, so one call deletes whatever the item holds.
        items.mapBoxMapCircle?.let { circleAnnotationManager.delete(it) }
        items.mapBoxMapSymbol?.let { pointAnnotationManager.delete(it) }
    }

    override fun showMeetingPoint(meetingPoint: LatLngData) {
        val point = Point.fromLngLat(meetingPoint.lng, meetingPoint.lat)
        // The meeting point uses the app's pin drawable as its icon.
        pointAnnotationManager.create(
            PointAnnotationOptions().withPoint(point).withIconImage(BitmapFactory.decodeResource(resources, R.drawable.ic_pin))
        )
        mapboxMap.setCamera(CameraOptions.Builder().center(point).build())
    }

    override fun showTasks(tasks: List<MarkerTaskData>) {
        // Old annotations are deleted through the manager before the map entry is cleared, so
        // their icons leave the screen.
        markersHashMap.values.forEach { data -> data.mapBoxMapPointAnnotation?.let { pointAnnotationManager.delete(it) } }
        markersHashMap.clear()
        tasks.forEach { data ->
            val taskId = data.task.id ?: return@forEach
            val location = data.points.location
            // Longitude comes first. When the point has no location, its own lat/lng is used.
            val point = Point.fromLngLat(location?.lng ?: data.points.lng, location?.lat ?: data.points.lat)
            val annotation = pointAnnotationManager.create(PointAnnotationOptions().withPoint(point))
            data.mapBoxMapPointAnnotation = annotation
            markersHashMap[taskId] = data
            // The task's pin is the icon once it is loaded.
            launch {
                context.loadTaskPin(data.task.pin?.getCorrectPinUrlSize(context), data.task)?.let {
                    // Once the pin loads, the annotation is changed in place and pushed with
                    // update. A null pin leaves the annotation as it was created.
                    annotation.iconImageBitmap = it
                    pointAnnotationManager.update(annotation)
                }
            }
        }
    }
}
