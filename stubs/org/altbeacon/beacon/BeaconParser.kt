// Stand-in for AltBeacon's BeaconParser: only keeps the layout it is given. Nothing is scanned or
// decoded; sightings come in already decoded (BeaconManager.simulateSighting).
package org.altbeacon.beacon

class BeaconParser {

    var layout: String? = null
        private set

    fun setBeaconLayout(beaconLayout: String): BeaconParser {
        layout = beaconLayout
        return this
    }
}
