package ee.calvitix.v2.testsettings

import android.content.Context

import androidx.lifecycle.MutableLiveData

import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.default
import ee.calvitix.v2.utils.SharedPrefTestSettings

class TestSettingsViewModel(context: Context) : BaseViewModel(context) {

    val answerFailureBtnVisible = MutableLiveData<Boolean>().default(SharedPrefTestSettings.answerFailureBtnVisible)
    val kalmanFilterEnabled = MutableLiveData<Boolean>().default(SharedPrefTestSettings.kalmanFilterEnabled)
    val geoHashEnabled = MutableLiveData<Boolean>().default(SharedPrefTestSettings.geoHasFilterEnabled)
    val kalmanAccelerationDeviation = MutableLiveData<Double>().default(SharedPrefTestSettings.kalmanAccelerationDeviation.toDouble())
    val kalmanGeoHashPrecision = MutableLiveData<Int>().default(SharedPrefTestSettings.kalmanGeoHashPrecision)
    val kalmanGeoHashMinPoint = MutableLiveData<Int>().default(SharedPrefTestSettings.kalmanGeoHashMinPoint)
    val maxAccuracy = MutableLiveData<Int>().default(SharedPrefTestSettings.locationMaxAccuracy)
    /**
     * This is seeded from taskActivationLocationMinUpdateTime, the same stored value that
     * onSaveClicked sets from its taskActivationLocationMinUpdateTime argument.
     */
    val locationUpdateMinTime = MutableLiveData<Long>().default(SharedPrefTestSettings.taskActivationLocationMinUpdateTime)
    val odometerAndTrackLocationUpdateMinDistance = MutableLiveData<Long>().default(SharedPrefTestSettings.odometerAndTrackLocationUpdateMinDistance)
    val taskActivationLocationUpdateMinDistance = MutableLiveData<Long>().default(SharedPrefTestSettings.taskActivationLocationUpdateMinDistance)
    /**
     * Like kalmanAccelerationDeviation, this and the two factors below are stored as strings and
     * parsed here.
     */
    val sensorFrequency = MutableLiveData<Double>().default(SharedPrefTestSettings.sensorFrequency.toDouble())
    val velFactor = MutableLiveData<Double>().default(SharedPrefTestSettings.velFactor.toDouble())
    val posFactor = MutableLiveData<Double>().default(SharedPrefTestSettings.posFactor.toDouble())
    val odometerAndTrackLocationMinUpdateTime = MutableLiveData<Long>().default(SharedPrefTestSettings.odometerAndTrackLocationMinUpdateTime)

    /**
     * It starts hidden and only valuesChanged changes it. onSaveClicked leaves it alone, so it
     * stays true after a save until valuesChanged runs again. That call then yields false if the
     * values match the freshly stored ones.
     */
    val showSaveBtn = MutableLiveData<Boolean>().default(false)

    fun onSaveClicked(
        answerFailureBtnEnabled: Boolean,
        kalmanEnabled: Boolean,
        geoHashEnabled: Boolean,
        accelerationDeviation: Double,
        geoHashPrecision: Int,
        geoHashMinPoint: Int,
        maxAccuracy: Int,
        odometerAndTrackMinDistance: Long,
        taskActivationMinDistance: Long,
        frequency: Double,
        vel: Double,
        pos: Double,

        odometerAndTrackLocationMinUpdateTime: Long,
        taskActivationLocationMinUpdateTime: Long
    ) {
        // Inside apply, this refers to the settings object, so every argument is copied into the
        // stored setting of the same meaning. The Double arguments are stored with toString, so
        // 0.1 becomes "0.1".
        SharedPrefTestSettings.apply {
            this.answerFailureBtnVisible = answerFailureBtnEnabled
            this.kalmanFilterEnabled = kalmanEnabled
            this.geoHasFilterEnabled = geoHashEnabled
            this.kalmanAccelerationDeviation = accelerationDeviation.toString()
            this.kalmanGeoHashPrecision = geoHashPrecision
            this.kalmanGeoHashMinPoint = geoHashMinPoint
            this.locationMaxAccuracy = maxAccuracy
            this.odometerAndTrackLocationUpdateMinDistance = odometerAndTrackMinDistance
            this.taskActivationLocationUpdateMinDistance = taskActivationMinDistance
            this.sensorFrequency = frequency.toString()
            this.velFactor = vel.toString()
            this.posFactor = pos.toString()
            this.odometerAndTrackLocationMinUpdateTime = odometerAndTrackLocationMinUpdateTime
            this.taskActivationLocationMinUpdateTime = taskActivationLocationMinUpdateTime
        }
    }

    /**
     * Decimal values arrive here as raw strings and are compared as strings, not numbers. If "0.5"
     * is stored and the field shows "0.50", the settings count as changed.
     */
    fun valuesChanged(
        answerFailureBtnEnabled: Boolean,
        kalmanEnabled: Boolean,
        geoHashEnabled: Boolean,
        accelerationDeviation: String,
        geoHashPrecision: Int,
        geoHashMinPoint: Int,
        maxAccuracy: Int,
        odometerAndTrackMinDistance: Long,
        taskActivationMinDistance: Long,
        frequency: String,
        vel: String,
        pos: String,

        odometerAndTrackLocationMinUpdateTime: Long,
        taskActivationLocationMinUpdateTime: Long) {
        // The result is true as soon as any one setting differs from its stored value, because the
        // || chain stops at the first difference. It is false only when all fourteen match.
        showSaveBtn.value = SharedPrefTestSettings.answerFailureBtnVisible != answerFailureBtnEnabled
                || SharedPrefTestSettings.kalmanFilterEnabled != kalmanEnabled
                || SharedPrefTestSettings.geoHasFilterEnabled != geoHashEnabled
                || SharedPrefTestSettings.kalmanAccelerationDeviation != accelerationDeviation
                || SharedPrefTestSettings.kalmanGeoHashPrecision != geoHashPrecision
                || SharedPrefTestSettings.kalmanGeoHashMinPoint != geoHashMinPoint
                || SharedPrefTestSettings.locationMaxAccuracy != maxAccuracy
                || SharedPrefTestSettings.odometerAndTrackLocationUpdateMinDistance != odometerAndTrackMinDistance
                || SharedPrefTestSettings.taskActivationLocationUpdateMinDistance != taskActivationMinDistance
                || SharedPrefTestSettings.sensorFrequency != frequency
                || SharedPrefTestSettings.velFactor != vel
                || SharedPrefTestSettings.posFactor != pos
                || SharedPrefTestSettings.odometerAndTrackLocationMinUpdateTime != odometerAndTrackLocationMinUpdateTime
                || SharedPrefTestSettings.taskActivationLocationMinUpdateTime != taskActivationLocationMinUpdateTime

    }
}
