// Stand-in for AltBeacon's BeaconManager: no Bluetooth scanning. It keeps the bound consumers, the
// notifiers and the regions being ranged; a run or a test hands it a sighted beacon with
// simulateSighting, and the range notifiers of each matching ranged region receive it.
package org.altbeacon.beacon

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

class BeaconManager private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())

    private val consumers = CopyOnWriteArrayList<BeaconConsumer>()

    private val monitorNotifiers = CopyOnWriteArrayList<MonitorNotifier>()

    private val rangeNotifiers = CopyOnWriteArrayList<RangeNotifier>()

    private val rangedRegions = CopyOnWriteArrayList<Region>()

    val beaconParsers: MutableList<BeaconParser> = CopyOnWriteArrayList()

    /** Calls [consumer]'s onBeaconServiceConnect on the main looper, unless it is unbound first. */
    fun bind(consumer: BeaconConsumer) {
        consumers.addIfAbsent(consumer)
        mainHandler.post {
            if (consumers.contains(consumer)) {
                consumer.onBeaconServiceConnect()
            }
        }
    }

    /** When the last consumer unbinds, ranging stops. */
    fun unbind(consumer: BeaconConsumer) {
        consumers.remove(consumer)
        if (consumers.isEmpty()) {
            rangedRegions.clear()
        }
    }

    fun addMonitorNotifier(notifier: MonitorNotifier) {
        monitorNotifiers.addIfAbsent(notifier)
    }

    fun removeAllMonitorNotifiers() {
        monitorNotifiers.clear()
    }

    fun addRangeNotifier(notifier: RangeNotifier) {
        rangeNotifiers.addIfAbsent(notifier)
    }

    fun removeAllRangeNotifiers() {
        rangeNotifiers.clear()
    }

    /** Ranging a region with the uniqueId of one already ranged replaces it. */
    fun startRangingBeaconsInRegion(region: Region) {
        rangedRegions.removeAll { it.uniqueId == region.uniqueId }
        rangedRegions.add(region)
    }

    /**
     * Stand-in hook: [beacon] is sighted. Each ranged region that matches it goes, with the beacon,
     * to every range notifier. Delivered at once when called on the main thread, else posted to it.
     */
    fun simulateSighting(beacon: Beacon) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(beacon)
        } else {
            mainHandler.post { deliver(beacon) }
        }
    }

    private fun deliver(beacon: Beacon) {
        rangedRegions.filter { it.matches(beacon) }.forEach { region ->
            rangeNotifiers.forEach { it.didRangeBeaconsInRegion(listOf(beacon), region) }
        }
    }

    companion object {
        private var instance: BeaconManager? = null

        @JvmStatic
        @Synchronized
        fun getInstanceForApplication(context: Context): BeaconManager =
            instance ?: BeaconManager().also { instance = it }
    }
}
