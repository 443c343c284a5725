/*
 * Draws a countdown timer for a locked task as a map marker image, for both Google Maps and
 * Mapbox. Both builders share initView, which inflates the timer layout, fills in its text and
 * circular progress, and is then turned into a bitmap. parseCurrentTeamLockedTasks separately
 * selects the locked tasks that are still running for a given event and team.
 */
package ee.calvitix.v2.utils

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import ee.calvitix.R
import ee.calvitix.v2.customview.CustomProgressBarView
import ee.calvitix.v2.customview.CustomTextView
import ee.calvitix.v2.extension.formatSecondsTime
import ee.calvitix.v2.extension.getBitmapFromView
import ee.calvitix.v2.model.`object`.LockedTask
import ee.calvitix.v2.model.response.TeamResponse
import java.util.concurrent.TimeUnit

object LockedTasksUtil {

    /**
     * Locked task timer as Google Map Marker option
     * @param context
     * @param latLng Google Map Marker position
     * @param progress Current progress
     * @param maxProgress Max progress
     */
    fun getTaskLockedTimerGoogleMapMarkerOption(
        context: Context,
        latLng: LatLng,
        progress: Long,
        maxProgress: Long,
    ): MarkerOptions {
        // The view is inflated without a parent and turned into a bitmap, so the marker shows a
        // fixed snapshot. A new marker option must be built for each timer update.
        val viewGenerated = initView(context, progress, maxProgress)
        return MarkerOptions()
            .position(latLng)
            .icon(
                viewGenerated.getBitmapFromView()
                    .let(BitmapDescriptorFactory::fromBitmap)
            )
    }

    /**
     * Locked task timer as MapBox Map Symbol option
     * @param context
     * @param point MapBox symbol point
     * @param progress Current progress
     * @param maxProgress Max progress
     * @param callback Returning option and bitmap
     */
    fun getTaskLockedTimerMapBoxMapSymbolOption(
        context: Context,
        point: Point,
        progress: Long,
        maxProgress: Long,
        callback: (pointAnnotationOptions: PointAnnotationOptions, bitmap: Bitmap) -> Unit
    ) {
        // The bitmap's toString() is used as the Mapbox icon image id. The bitmap is passed to the
        // callback so it can be added to the map style under that same id; otherwise the symbol
        // has no image.
        initView(context, progress, maxProgress).getBitmapFromView().let { bitmap ->
            callback(
                PointAnnotationOptions()
                    .withIconImage(bitmap.toString())
                    .withPoint(point)
                    .withSymbolSortKey(1.0)
                    .withIconAnchor(IconAnchor.CENTER),
                bitmap
            )
        }
    }

    /**
     * Initializing locked task timer as Android view
     */
    fun initView(
        context: Context,
        progress: Long,
        maxProgress: Long
    ): View {
        val viewRoot = LayoutInflater.from(context).inflate(
            R.layout.custom_fab_timer_view,
            null,
            false
        )

        val tvTimeLeft = viewRoot.findViewById<CustomTextView>(R.id.tv_time_left)
        val pbCircle = viewRoot.findViewById<CustomProgressBarView>(R.id.pb_circle)

        // The same progress value is used for both the text and the circle, so progress is read as
        // seconds remaining and maxProgress as the full time limit.
        tvTimeLeft.text = progress.formatSecondsTime()
        pbCircle.setMax(maxProgress.toInt())
        pbCircle.setProgress(progress.toInt())

        return viewRoot
    }

    fun parseCurrentTeamLockedTasks(
        team: TeamResponse?,
        eventId: String?,
        lockedTaskList: List<LockedTask>?
    ): List<LockedTask>? = lockedTaskList?.filter {
        // A task is kept while its start second plus its limit is still after the current second.
        // For example, a start of 1,000,000 ms (1000 s) plus a limit of 300 gives 1300, so it is
        // kept at now = 1200 s and dropped from 1300 s on. Event and team must also match; a null
        // team compares its TEAM_ID as null.
        TimeUnit.MILLISECONDS
            .toSeconds(it.timeStampMills) + it.timeLimitInSeconds >
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                && it.eventId == eventId && it.teamId == team?.variables?.TEAM_ID
    }
}
