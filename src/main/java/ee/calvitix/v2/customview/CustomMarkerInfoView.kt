/*
 * Task info window used by both map views. showWindow stores the tapped MarkerTaskData, fills
 * every field from it and makes the view visible. hideWindow clears that data and hides the view,
 * so the button listeners set once in inflateView always act on the task currently shown and do
 * nothing after hiding. Opening a task is handed to the listener set through
 * setOnOpenTaskClickListener, while navigation opens Google Maps at the marker's position.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import ee.calvitix.databinding.CustomMarkerInfoViewBinding
import ee.calvitix.v2.extension.formatText
import ee.calvitix.v2.extension.getDifficultyWithSuperPowerValue
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.showIf
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.map.MapInfoWindow
import ee.calvitix.v2.map.MarkerTaskData
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.utils.LocationUtil
import ee.calvitix.v2.utils.NavigationUtil
import java.util.Locale

/**
 * The window shown over a map or playground for a tapped task: title, points, distance from the
 * user, short intro, and buttons to open the task, navigate to it or close the window.
 */
class CustomMarkerInfoView : RelativeLayout, MapInfoWindow {

    private var _binding: CustomMarkerInfoViewBinding? = null
    /**
     * Set in inflateView, which the constructor calls, so it is never null once construction
     * finishes.
     */
    private val binding get() = _binding!!

    /**
     * The task currently shown, or null after hideWindow. The buttons read it at tap time.
     */
    private var markerTaskData: MarkerTaskData? = null
    private var openTaskClickListener: ((task: GameFileResponse.Task) -> Unit)? = null

    /**
     * The one- and two-argument constructors both lead to the four-argument one, so the layout is
     * inflated whichever one is used.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr) {
        inflateView()
    }

    private fun inflateView() {
        _binding = CustomMarkerInfoViewBinding.inflate(LayoutInflater.from(context), this, true)

        binding.btnClose.setOnClickListener {
            hideWindow()
        }
        binding.btnOpenTask.setSafeOnClickListener {
            // After hideWindow the stored data is null and a tap does nothing. Without a listener,
            // nothing happens either.
            markerTaskData?.task?.let { openTaskClickListener?.invoke(it) }
        }
        binding.btnNavigation.setSafeOnClickListener {
            markerTaskData?.let { data ->
                val (lat, lng) = getLatLng(data)
                NavigationUtil.openGoogleMap(context, lat, lng)
            }
        }
    }

    /**
     * Fills the window with the task of a tapped marker and shows it.
     */
    fun showWindow(markerTaskData: MarkerTaskData) {
        this.markerTaskData = markerTaskData
        val task = markerTaskData.task

        // Uses the title, else the list text, else an empty string.
        binding.tvHeader.text = task.title ?: task.listText.orEmpty()

        // Points as in the task list: hidden when the task is worth nothing.
        val points = task.difficulty?.getDifficultyWithSuperPowerValue() ?: 0
        binding.tvPoints.showIf(points != 0)
        binding.tvPoints.text = getTranslationText("labelQuestionPoints").formatText(points)

        val shortIntro = task.comments?.shortIntro
        // Shown only when the marker asks for the intro and the intro has text.
        binding.tvShortIntro.showIf(markerTaskData.showIntro == true && !shortIntro.isNullOrBlank())
        binding.tvShortIntro.text = shortIntro.orEmpty()

        // Without a known user location the distance is null and its row is hidden.
        val distance = getDistanceInMeters(markerTaskData)
        binding.tvDistance.showIf(distance != null)
        binding.tvDistance.text = distance?.let { formatDistance(it) }.orEmpty()
        // The track distance row is always hidden in this window.
        binding.tvDistanceTrack.gone()

        binding.btnNavigation.showIf(markerTaskData.allowNavigation == true)
        visible()
    }

    override fun setOnOpenTaskClickListener(listener: (task: GameFileResponse.Task) -> Unit) {
        openTaskClickListener = listener
    }

    override fun hideWindow() {
        // Clearing the data makes the open-task and navigation buttons do nothing until the next
        // showWindow.
        markerTaskData = null
        gone()
    }

    /**
     * The marker's position: the point's location when it has one, else the point's own lat/lng.
     */
    private fun getLatLng(data: MarkerTaskData): Pair<Double, Double> {
        val location = data.points.location
        val lat = location?.lat ?: data.points.lat
        val lng = location?.lng ?: data.points.lng
        return Pair(lat, lng)
    }

    private fun getDistanceInMeters(data: MarkerTaskData): Float? {
        val userLocation = LocationUtil.userLocation ?: return null
        val target = getLatLng(data)
        val result = FloatArray(1)
        // distanceBetween writes the distance in metres into result[0].
        Location.distanceBetween(userLocation.latitude, userLocation.longitude, target.first, target.second, result)
        return result[0]
    }

    // 850 m shows as "850 m", 1234 m as "1.2 km".
    private fun formatDistance(meters: Float): String =
        if (meters < 1000f) "${meters.toInt()} m" else String.format(Locale.getDefault(), "%.1f km", meters / 1000f)
}
