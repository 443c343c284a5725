// Stand-in for AltBeacon's RangeNotifier: receives, on the main thread, the beacons sighted in a
// region being ranged.
package org.altbeacon.beacon

fun interface RangeNotifier {
    fun didRangeBeaconsInRegion(beacons: Collection<Beacon>, region: Region)
}
