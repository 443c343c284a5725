/*
 * Contract between a map host and the two map views, so the host can drive either one in the same
 * way. Its calls cover lifecycle and setup, the switchMapTo style changes, locked-task countdown
 * markers, camera queries and moves, and the drawing of tasks, bombs and the meeting point.
 * addBombItems returns, and removeMapItems takes, a MapItemsData, which holds whatever map objects
 * one item was drawn with.
 */
package ee.calvitix.v2.customview

import ee.calvitix.v2.map.MarkerTaskData
import ee.calvitix.v2.model.`object`.Bomb
import ee.calvitix.v2.model.`object`.LatLngData
import ee.calvitix.v2.model.`object`.LockedTask
import ee.calvitix.v2.model.`object`.MapItemsData
import ee.calvitix.v2.model.response.GameFileResponse

/**
 * What a map view (Google or Mapbox) offers its host. BaseCustomMapView implements the shared part;
 * each map view implements the calls that touch its own map.
 */
interface CustomMapViewListener {
    /**
     * Frees the map view. Both implementations call the base class first, and the Google view also
     * drops its map reference.
     */
    fun onDestroy()
    fun updateMapTile(mapTile: GameFileResponse.MapTile)
    fun setCustomStyle(type: GameFileResponse.MapTile.MapType?, style: String?)
    fun showLockedTasksList(lockedTasks: List<LockedTask>)
    fun initLocationBtn()
    fun cancelLockedTasksTimer()
    fun userLocationUpdated()
    fun checkIfShouldShowLocationBtn()
    /**
     * While dropping is active, both map views pass each tapped position to the callback instead
     * of closing the info window.
     */
    fun activateDropBomb(bombDroppedCallback: (LatLngData?) -> Unit)
    fun deactivateDropBomb()
    fun setIsFakeLocationOn(isOn: Boolean)

    fun switchMapToNative()
    fun switchMapToSatellite()
    fun switchMapToCustom(style: String?)
    fun switchMapToOutDoor()
    /**
     * Called again with a new timeLeft to refresh the countdown image of the same task.
     */
    fun addLockedTaskMarker(lockedTask: LockedTask, timeLeft: Long)
    /**
     * Removes the task's countdown marker; an unknown or null id does nothing.
     */
    fun removeLockedTaskMarker(taskId: String?)

    /**
     * The position the camera looks at, or null while the map is not ready.
     */
    fun getCameraLatLng(): LatLngData?
    fun moveCameraToCenterUser()

    /**
     * The task markers (MapFragment); they replace the ones shown before. A tap on one shows its
     * info window.
     */
    fun showTasks(tasks: List<MarkerTaskData>)

    /**
     * The other teams' bombs (BaseCustomMapView); they replace the ones shown before.
     */
    fun showBombs(bombs: List<Bomb>, teamId: String?)

    /**
     * The bomb this phone just dropped, in place of the one it dropped before.
     */
    fun showDroppedBomb(bomb: Bomb)

    /**
     * Draws a bomb as a circle of its radius; null while the map is not ready.
     */
    fun addBombItems(bomb: Bomb): MapItemsData?
    fun removeMapItems(items: MapItemsData)

    /**
     * After the game: a marker at the meeting point, which the camera moves to.
     */
    fun showMeetingPoint(meetingPoint: LatLngData)
}
