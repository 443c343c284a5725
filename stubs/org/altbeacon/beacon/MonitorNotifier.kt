// Stand-in for AltBeacon's MonitorNotifier: region entry and exit callbacks. The stand-in keeps the
// notifiers but, as nothing starts monitoring, never calls them.
package org.altbeacon.beacon

interface MonitorNotifier {

    fun didEnterRegion(region: Region?)

    fun didExitRegion(region: Region?)

    fun didDetermineStateForRegion(state: Int, region: Region?)
}
