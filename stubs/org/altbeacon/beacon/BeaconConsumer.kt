// Stand-in for AltBeacon's BeaconConsumer: what binds to BeaconManager. onBeaconServiceConnect is
// called on the main thread after each bind.
package org.altbeacon.beacon

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection

interface BeaconConsumer {

    fun onBeaconServiceConnect()

    fun getApplicationContext(): Context

    fun bindService(intent: Intent?, serviceConnection: ServiceConnection?, flags: Int): Boolean

    fun unbindService(serviceConnection: ServiceConnection?)
}
