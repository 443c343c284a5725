/*
 * Keeps tunable test and location settings in their own private preferences file, apart from the
 * game state. Each property pairs one literal key with a typed getter that returns a fixed default
 * until something is written. A key must always be read with the same type it was written with,
 * because SharedPreferences throws ClassCastException on a mismatch. Setters use apply(): the new
 * value is visible at once, and the disk write happens later.
 */
package ee.calvitix.v2.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Test-mode and location-filter settings. Decimal values are kept as text (e.g. "0.5"); times
 * are in milliseconds, distances and accuracy in metres. AppUtil.clearAppData does not clear
 * them. Call init(context) before any other member.
 */
object SharedPrefTestSettings {
    /**
     * A separate file, so SharedPrefGameState.clear() never resets these settings.
     */
    private const val PREFS_NAME = "calvitix_test_settings"

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    var answerFailureBtnVisible: Boolean
        get() = prefs.getBoolean("answerFailureBtnVisible", false)
        set(value) = prefs.edit().putBoolean("answerFailureBtnVisible", value).apply()

    var kalmanFilterEnabled: Boolean
        get() = prefs.getBoolean("kalmanFilterEnabled", false)
        set(value) = prefs.edit().putBoolean("kalmanFilterEnabled", value).apply()

    /**
     * The stored key is the literal "geoHashFilterEnabled", which is not the property's name.
     * Renaming the property keeps saved values, but changing this string loses them.
     */
    var geoHasFilterEnabled: Boolean
        get() = prefs.getBoolean("geoHashFilterEnabled", false)
        set(value) = prefs.edit().putBoolean("geoHashFilterEnabled", value).apply()

    /**
     * The getString default is null and the elvis supplies the fallback, so the getter always
     * returns text. Callers parse it, and "0.1" is returned until a value is written.
     */
    var kalmanAccelerationDeviation: String
        get() = prefs.getString("kalmanAccelerationDeviation", null) ?: "0.1"
        set(value) = prefs.edit().putString("kalmanAccelerationDeviation", value).apply()

    /**
     * Defaults to 6 until set.
     */
    var kalmanGeoHashPrecision: Int
        get() = prefs.getInt("kalmanGeoHashPrecision", 6)
        set(value) = prefs.edit().putInt("kalmanGeoHashPrecision", value).apply()

    var kalmanGeoHashMinPoint: Int
        get() = prefs.getInt("kalmanGeoHashMinPoint", 2)
        set(value) = prefs.edit().putInt("kalmanGeoHashMinPoint", value).apply()

    /**
     * Defaults to 50 metres until set.
     */
    var locationMaxAccuracy: Int
        get() = prefs.getInt("locationMaxAccuracy", 50)
        set(value) = prefs.edit().putInt("locationMaxAccuracy", value).apply()

    /**
     * Defaults to 1000 ms here and 0 m below.
     */
    var taskActivationLocationMinUpdateTime: Long
        get() = prefs.getLong("taskActivationLocationMinUpdateTime", 1000L)
        set(value) = prefs.edit().putLong("taskActivationLocationMinUpdateTime", value).apply()

    var taskActivationLocationUpdateMinDistance: Long
        get() = prefs.getLong("taskActivationLocationUpdateMinDistance", 0L)
        set(value) = prefs.edit().putLong("taskActivationLocationUpdateMinDistance", value).apply()

    /**
     * Defaults to 5000 ms here and 10 m below.
     */
    var odometerAndTrackLocationMinUpdateTime: Long
        get() = prefs.getLong("odometerAndTrackLocationMinUpdateTime", 5000L)
        set(value) = prefs.edit().putLong("odometerAndTrackLocationMinUpdateTime", value).apply()

    var odometerAndTrackLocationUpdateMinDistance: Long
        get() = prefs.getLong("odometerAndTrackLocationUpdateMinDistance", 10L)
        set(value) = prefs.edit().putLong("odometerAndTrackLocationUpdateMinDistance", value).apply()

    /**
     * Kept as text like the other decimal settings; the fallback is "10.0".
     */
    var sensorFrequency: String
        get() = prefs.getString("sensorFrequency", null) ?: "10.0"
        set(value) = prefs.edit().putString("sensorFrequency", value).apply()

    var velFactor: String
        get() = prefs.getString("velFactor", null) ?: "1.0"
        set(value) = prefs.edit().putString("velFactor", value).apply()

    var posFactor: String
        get() = prefs.getString("posFactor", null) ?: "1.0"
        set(value) = prefs.edit().putString("posFactor", value).apply()

    var testModeEnabled: Boolean
        get() = prefs.getBoolean("testModeEnabled", false)
        set(value) = prefs.edit().putBoolean("testModeEnabled", value).apply()
}
