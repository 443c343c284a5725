// Stand-in for AltBeacon's Beacon: a sighted iBeacon, its ids (id1 the UUID, id2 the major, id3 the
// minor) and its distance in metres. Made by a run or a test and handed to
// BeaconManager.simulateSighting.
package org.altbeacon.beacon

class Beacon(
    val id1: Identifier,
    val id2: Identifier,
    val id3: Identifier,
    val distance: Double
) {

    constructor(uuid: String, major: Int, minor: Int, distance: Double) :
        this(Identifier.parse(uuid), Identifier.fromInt(major), Identifier.fromInt(minor), distance)

    override fun toString(): String = "id1: $id1 id2: $id2 id3: $id3"
}
