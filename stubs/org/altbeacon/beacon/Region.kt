// Stand-in for AltBeacon's Region: a named set of beacons; a null id matches any value.
package org.altbeacon.beacon

class Region(
    val uniqueId: String,
    val id1: Identifier?,
    val id2: Identifier?,
    val id3: Identifier?
) {

    internal fun matches(beacon: Beacon): Boolean =
        (id1 == null || id1 == beacon.id1) &&
            (id2 == null || id2 == beacon.id2) &&
            (id3 == null || id3 == beacon.id3)
}
