/*
 * Turns fused location fixes into a filtered player location and a walked distance. Fixes from
 * requestLocationUpdates go through locationCallback to onNewLocation, which applies the accuracy
 * limit, then the Kalman filter, then the geohash filter. It then feeds addToOdometer and, only
 * past the task-activation limits, sets userLocation and calls the listener. An activity lifecycle
 * callback counts visible activities and binds or unbinds ForegroundService as that count crosses
 * zero. clearCachedData resets the shared state (userLocation, odometer and both filters) between
 * games.
 */
package ee.calvitix.v2.utils

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.CircleOptions
import ee.calvitix.v2.service.ForegroundService
import kotlin.math.cos

/**
 * The player's location from the fused location provider, filtered by the test settings
 * (accuracy limit, Kalman filter, geohash filter), and the odometer of the game.
 *
 * While updates run, ForegroundService is started and bound as long as an activity of the app is
 * visible; when the app goes to the background it is unbound and so turns into a foreground
 * service that keeps the updates alive. Call init(context) once, and the other members on the main
 * thread.
 */
object LocationUtil {
    private const val TAG = "BASE_TAG_LocationUtil"

    private lateinit var appContext: Context
    /**
     * Lazy, so the client is created only after init has set appContext; touching it before init
     * throws because appContext is lateinit.
     */
    private val fusedClient: FusedLocationProviderClient by lazy { LocationServices.getFusedLocationProviderClient(appContext) }

    /**
     * The last location that passed the filters and the task-activation update limits.
     */
    var userLocation: Location? = null

    /**
     * Distance walked in this game; GameOnRepository sets it when the odometer is restored.
     */
    var totalDistanceInKm: Float = 0f

    /**
     * Becomes true as soon as requestLocationUpdates returns without a SecurityException, before
     * its task reports success or failure.
     */
    var locationUpdatesRunning: Boolean = false
        private set

    /**
     * Null until the provider first reports availability through locationCallback.
     */
    private val _locationAvailability = MutableLiveData<LocationAvailability?>()
    val locationAvailability: LiveData<LocationAvailability?> = _locationAvailability

    /**
     * Holds "started", "stopped" or a "failed: ..." text with the reason.
     */
    private val _locationStartStatus = MutableLiveData<String>()
    val locationStartStatus: LiveData<String> = _locationStartStatus

    /**
     * Read again at every start and on every availability change, so it follows the system
     * location switch, not the permission.
     */
    private val _locationEnabled = MutableLiveData<Boolean>()
    val locationEnabled: LiveData<Boolean> = _locationEnabled

    /**
     * Only the listener from the latest startLocationUpdates call receives updates;
     * stopLocationUpdates clears it.
     */
    private var onLocationUpdate: ((Location) -> Unit)? = null
    /**
     * Kept apart from userLocation because the odometer and task activation use different time and
     * distance limits.
     */
    private var lastOdometerLocation: Location? = null
    private val kalmanFilter = KalmanFilter()
    private val geoHashFilter = GeoHashFilter()

    /**
     * Started minus stopped activities of the app; above zero means an activity is visible.
     */
    private var startedActivities = 0
    /**
     * True only after a bindService call that returned true.
     */
    private var serviceBound = false

    /**
     * Without an Application context no callback is registered, the count stays 0 and the service
     * is never bound.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        // The count is of this application's activities.
        startedActivities = 0
        (appContext as? Application)?.registerActivityLifecycleCallbacks(activityCallbacks)
    }

    /**
     * Starts the updates (again with the current test settings when already running).
     * onLocationUpdate gets every new userLocation; totalDistanceInKm is up to date by then.
     */
    fun startLocationUpdates(onLocationUpdate: (Location) -> Unit) {
        this.onLocationUpdate = onLocationUpdate
        // The same callback object is registered again below, so it is removed first to avoid
        // duplicate delivery under the old request.
        if (locationUpdatesRunning) {
            fusedClient.removeLocationUpdates(locationCallback)
        }
        _locationEnabled.value = isLocationEnabled()
        // One request serves both limits: each stream filters the updates by its own limits.
        val interval = minOf(SharedPrefTestSettings.taskActivationLocationMinUpdateTime, SharedPrefTestSettings.odometerAndTrackLocationMinUpdateTime)
        val minDistance = minOf(SharedPrefTestSettings.taskActivationLocationUpdateMinDistance, SharedPrefTestSettings.odometerAndTrackLocationUpdateMinDistance)
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, interval)
            .setMinUpdateIntervalMillis(interval)
            .setMinUpdateDistanceMeters(minDistance.toFloat())
            .build()
        // A missing permission throws here synchronously; running stays false and no service is
        // bound.
        try {
            // The main looper delivers callbacks on the main thread, where setting
            // MutableLiveData.value is allowed.
            fusedClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
                .addOnSuccessListener { _locationStartStatus.value = "started" }
                .addOnFailureListener {
                    Logger.e(TAG, it.localizedMessage)
                    _locationStartStatus.value = "failed: ${it.localizedMessage}"
                }
        } catch (e: SecurityException) {
            Logger.e(TAG, e.localizedMessage)
            _locationStartStatus.value = "failed: no location permission"
            return
        }
        locationUpdatesRunning = true
        // The service is bound only while an activity is visible; otherwise the activity callback
        // binds it when one starts.
        if (startedActivities > 0) bindService()
    }

    /**
     * Test mode: a location set by hand goes on as a device location does, past the filters.
     */
    fun setFakeLocation(location: Location) {
        // Skips the accuracy limit, both filters, the odometer and the task-activation limits.
        userLocation = location
        onLocationUpdate?.invoke(location)
    }

    fun stopLocationUpdates() {
        // Cleared even when updates are not running, so later fake locations reach no listener.
        onLocationUpdate = null
        if (!locationUpdatesRunning) return
        // Set first, so the unbinding does not turn the service into a foreground service.
        locationUpdatesRunning = false
        // The service is started and bound, so it ends only after both the unbind and stopService.
        fusedClient.removeLocationUpdates(locationCallback)
        unbindService()
        appContext.stopService(Intent(appContext, ForegroundService::class.java))
        _locationStartStatus.value = "stopped"
    }

    /**
     * Compares the geodesic distance in metres with the radius in metres; the boundary counts as
     * inside, and a circle without a center is never entered.
     */
    fun isUserWithinMarkerRadius(location: Location, circle: CircleOptions): Boolean {
        val center = circle.center ?: return false
        val distance = FloatArray(1)
        Location.distanceBetween(location.latitude, location.longitude, center.latitude, center.longitude, distance)
        return distance[0] <= circle.radius
    }

    /**
     * After this the next fix starts a new Kalman origin and a new geohash cell.
     */
    fun clearCachedData() {
        userLocation = null
        totalDistanceInKm = 0f
        lastOdometerLocation = null
        kalmanFilter.reset()
        geoHashFilter.reset()
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // Every fix in a batch goes through the filters, in order.
            result.locations.forEach { onNewLocation(it) }
        }

        override fun onLocationAvailability(availability: LocationAvailability) {
            _locationAvailability.value = availability
            _locationEnabled.value = isLocationEnabled()
        }
    }

    private fun onNewLocation(raw: Location) {
        // Fixes without an accuracy value always pass; with a 30 m limit a 45 m fix is dropped.
        if (raw.hasAccuracy() && raw.accuracy > SharedPrefTestSettings.locationMaxAccuracy) {
            Logger.d(TAG, "location dropped, accuracy ${raw.accuracy}")
            return
        }
        var location: Location? = raw
        if (SharedPrefTestSettings.kalmanFilterEnabled) {
            // The Kalman filter always returns a location; only the geohash filter can yield null
            // while it is still collecting points.
            location = kalmanFilter.filter(raw)
        }
        if (SharedPrefTestSettings.geoHasFilterEnabled) {
            location = location?.let { geoHashFilter.filter(it) }
        }
        location ?: return

        // The odometer sees every filtered fix, including those that do not change userLocation.
        addToOdometer(location)
        val last = userLocation
        // Both limits must hold: with 5000 ms and 10 m, a fix 6 s later but 4 m away is skipped
        // and the next one is compared with the same last location.
        if (last == null || (location.time - last.time >= SharedPrefTestSettings.taskActivationLocationMinUpdateTime
                    && last.distanceTo(location) >= SharedPrefTestSettings.taskActivationLocationUpdateMinDistance)) {
            userLocation = location
            onLocationUpdate?.invoke(location)
        }
    }

    /**
     * A step counts once it is both old and long enough (the odometer limits of the test settings).
     */
    private fun addToOdometer(location: Location) {
        val last = lastOdometerLocation
        // The first fix only sets the reference point.
        if (last == null) {
            lastOdometerLocation = location
            return
        }
        val distance = last.distanceTo(location)
        // A failed step keeps the old reference, so short steps add up: with a 10 m limit and
        // fixes 4 m apart in a line, distances 4 and 8 are skipped and 12 m adds 0.012 km.
        if (location.time - last.time >= SharedPrefTestSettings.odometerAndTrackLocationMinUpdateTime
            && distance >= SharedPrefTestSettings.odometerAndTrackLocationUpdateMinDistance) {
            totalDistanceInKm += distance / 1000f
            lastOdometerLocation = location
        }
    }

    /**
     * Checks the system location switch, not whether the app has permission.
     */
    private fun isLocationEnabled(): Boolean =
        LocationManagerCompat.isLocationEnabled(appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // Started as well as bound, so the service outlives the unbinding in the background.
            (binder as? ForegroundService.LocalBinder)?.getService()?.startIt()
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    private fun bindService() {
        // Guards against binding twice when both startLocationUpdates and an activity start ask
        // for it.
        if (serviceBound) return
        serviceBound = appContext.bindService(Intent(appContext, ForegroundService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun unbindService() {
        if (!serviceBound) return
        // Cleared before unbinding so a second call does nothing.
        serviceBound = false
        appContext.unbindService(serviceConnection)
    }

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            // Binding here covers updates started while no activity was visible.
            startedActivities++
            if (locationUpdatesRunning) bindService()
        }

        override fun onActivityStopped(activity: Activity) {
            // Reaching zero means no activity of the app is visible.
            startedActivities--
            if (startedActivities == 0) unbindService()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Constant-velocity Kalman filter on each axis, in metres around the first location. The
     * measurement noise is the fix's accuracy times posFactor; the process noise is
     * kalmanAccelerationDeviation times velFactor (m/s²).
     */
    private class KalmanFilter {
        /**
         * Fixed at the first fix after a reset; every later position is measured in metres north
         * and east of it.
         */
        private var origin: Location? = null
        /**
         * Source of the time step; a null value makes the next call re-initialise.
         */
        private var last: Location? = null
        private val north = Axis()
        private val east = Axis()

        fun reset() {
            origin = null
            last = null
        }

        /**
         * Example: accuracy 10 m and posFactor 1 give r = 100 m² as the measurement variance.
         */
        fun filter(location: Location): Location {
            val posFactor = SharedPrefTestSettings.posFactor.toDouble()
            val accelerationDeviation = SharedPrefTestSettings.kalmanAccelerationDeviation.toDouble() * SharedPrefTestSettings.velFactor.toDouble()
            // A missing or zero accuracy is taken as 1 m.
            val accuracy = if (location.hasAccuracy() && location.accuracy > 0) location.accuracy.toDouble() else 1.0
            val r = (accuracy * posFactor) * (accuracy * posFactor)
            val start = origin
            val previous = last
            last = location
            // The first call after a reset returns the fix unchanged and starts both axes at 0
            // with variance r.
            if (start == null || previous == null) {
                origin = location
                north.init(0.0, r)
                east.init(0.0, r)
                return location
            }
            // A degree of longitude shrinks with cos(latitude): at the origin's latitude 60° it is
            // 0.5 × 111,320 = 55,660 m, used for every later fix.
            val metresPerDegreeLng = METRES_PER_DEGREE * cos(Math.toRadians(start.latitude))
            // Seconds; equal or backward timestamps are raised to 1 ms so the prediction never
            // uses a zero or negative step.
            val dt = ((location.time - previous.time) / 1000.0).coerceAtLeast(0.001)
            val q = accelerationDeviation * accelerationDeviation
            val y = north.update((location.latitude - start.latitude) * METRES_PER_DEGREE, dt, q, r)
            val x = east.update((location.longitude - start.longitude) * metresPerDegreeLng, dt, q, r)
            // The copy keeps the fix's time, accuracy and other fields; only latitude and
            // longitude are replaced.
            return Location(location).apply {
                latitude = start.latitude + y / METRES_PER_DEGREE
                longitude = start.longitude + x / metresPerDegreeLng
            }
        }

        /**
         * One axis of state (position, velocity) with its symmetric 2×2 covariance kept as p00,
         * p01, p11.
         */
        private class Axis {
            private var position = 0.0
            private var velocity = 0.0
            private var p00 = 0.0
            private var p01 = 0.0
            private var p11 = 0.0

            fun init(position: Double, variance: Double) {
                this.position = position
                velocity = 0.0
                p00 = variance
                p01 = 0.0
                p11 = variance
            }

            /**
             * Predicts with constant velocity and white acceleration noise q, then corrects with
             * the measured position of variance r, and returns the new position.
             */
            fun update(measurement: Double, dt: Double, q: Double, r: Double): Double {
                // predict
                position += velocity * dt
                // Adds F·P·Fᵀ plus the noise terms q·dt⁴/4, q·dt³/2 and q·dt².
                p00 += dt * (2 * p01 + dt * p11) + q * dt * dt * dt * dt / 4
                p01 += dt * p11 + q * dt * dt * dt / 2
                p11 += q * dt * dt
                // correct with the measured position
                val s = p00 + r
                // Example: p00 = 100 and r = 100 give k0 = 0.5, so the position moves halfway
                // toward the measurement.
                val k0 = p00 / s
                val k1 = p01 / s
                val innovation = measurement - position
                position += k0 * innovation
                velocity += k1 * innovation
                // p11 must use p01 before it is scaled on the next line, giving P = (I − K·H)·P.
                p11 -= k1 * p01
                p01 *= 1 - k0
                p00 *= 1 - k0
                return position
            }
        }

        companion object {
            /**
             * Metres per degree of latitude, and of longitude at the equator.
             */
            private const val METRES_PER_DEGREE = 111_320.0
        }
    }

    /**
     * Waits until kalmanGeoHashMinPoint locations fall in the same geohash cell (of
     * kalmanGeoHashPrecision characters) and then gives their mean; a location in another cell
     * starts a new one.
     */
    private class GeoHashFilter {
        /**
         * Null after a reset, so the first fix always starts a cell.
         */
        private var cell: String? = null
        private val points = mutableListOf<Location>()

        fun reset() {
            cell = null
            points.clear()
        }

        /**
         * Example with kalmanGeoHashMinPoint 3: the first two fixes in a cell return null, the
         * third returns the mean of three, and the fourth the mean of four. A fix in another cell
         * clears the list and starts the count again.
         */
        fun filter(location: Location): Location? {
            val hash = geoHash(location.latitude, location.longitude, SharedPrefTestSettings.kalmanGeoHashPrecision)
            if (hash != cell) {
                cell = hash
                points.clear()
            }
            points.add(location)
            if (points.size < SharedPrefTestSettings.kalmanGeoHashMinPoint) return null
            // Plain mean of the degrees; the copy keeps the newest fix's time and accuracy.
            return Location(location).apply {
                latitude = points.sumOf { it.latitude } / points.size
                longitude = points.sumOf { it.longitude } / points.size
            }
        }

        /**
         * Geohash encoding: bits alternate starting with longitude, each one halving that
         * coordinate's range, and every 5 bits become one base-32 character. Precision 1 uses lng,
         * lat, lng, lat, lng; precision 0 gives an empty string, so all fixes share one cell.
         */
        private fun geoHash(lat: Double, lng: Double, precision: Int): String {
            var latRange = -90.0 to 90.0
            var lngRange = -180.0 to 180.0
            val hash = StringBuilder()
            var bits = 0
            var value = 0
            var isLng = true
            while (hash.length < precision) {
                val range = if (isLng) lngRange else latRange
                val coordinate = if (isLng) lng else lat
                val mid = (range.first + range.second) / 2
                // A coordinate exactly on the midpoint goes to the upper half.
                val upper = coordinate >= mid
                value = (value shl 1) or (if (upper) 1 else 0)
                val newRange = if (upper) mid to range.second else range.first to mid
                if (isLng) lngRange = newRange else latRange = newRange
                isLng = !isLng
                if (++bits == 5) {
                    hash.append(BASE32[value])
                    bits = 0
                    value = 0
                }
            }
            return hash.toString()
        }

        companion object {
            private const val BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz"
        }
    }
}
