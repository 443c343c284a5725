/*
 * Ties beacon scanning to the screen lifecycle when the game file uses beacons. onStart turns
 * Bluetooth on if permitted, registers a parser on the app-wide BeaconManager and binds this
 * consumer. Once the service connects, onBeaconServiceConnect swaps in fresh monitor and range
 * notifiers and starts ranging. Ranging results are throttled through lastBeaconNotifierCallback
 * and sent beacon by beacon to checkIfShouldActivateQuestion. activateQuestion stores the chosen
 * task and signals the question view, and onStop resets the throttle and unbinds.
 */
package ee.calvitix.v2.main

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.RemoteException
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.PermissionsUtil
import ee.calvitix.v2.utils.SharedPrefGameState
import org.altbeacon.beacon.BeaconConsumer
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.MonitorNotifier
import org.altbeacon.beacon.Region

class MainNavigationDrawerBeaconViewModel(context: Context) : BaseViewModel(context), BeaconConsumer {

    /**
     * Time in milliseconds of the last ranging callback that was handled; null lets the next
     * callback through at once.
     */
    private var lastBeaconNotifierCallback: Long? = null
    private var beaconManager: BeaconManager? = null
    private val TAG = "BASE_TAG_" + javaClass.simpleName

    override fun onStart() {
        super.onStart()
        // Without the beacon flag none of the setup runs and beaconManager is not assigned here.
        if (SharedPrefGameState.getBeaconInGameFile()) {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val mBluetoothAdapter: BluetoothAdapter? = bluetoothManager.adapter
            // Bluetooth is switched on only when an adapter exists, permission is granted and it
            // is currently off.
            if (mBluetoothAdapter != null && PermissionsUtil.isBluetoothPermissionGranted(context) && !mBluetoothAdapter.isEnabled) {
                mBluetoothAdapter.enable()
            }
            beaconManager = BeaconManager.getInstanceForApplication(context)
            // iBeacon layout
            beaconManager?.beaconParsers?.add(BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"))
            // Binding makes the library call onBeaconServiceConnect once its service is ready.
            beaconManager?.let {
                it.bind(this)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Cleared so the first ranging result after a restart is not dropped by the throttle.
        lastBeaconNotifierCallback = null
        beaconManager?.let {
            it.unbind(this)
        }
    }

    /**
     * BeaconConsumer uses this context when binding the beacon service.
     */
    override fun getApplicationContext(): Context {
        return context
    }

    override fun onBeaconServiceConnect() {

        // The manager is shared across the app, so notifiers from an earlier connection would
        // still be registered; clearing first leaves one of each.
        beaconManager?.let {
            it.removeAllMonitorNotifiers()
        }

        beaconManager?.let {
            it.addMonitorNotifier(object : MonitorNotifier {

                override fun didEnterRegion(region: Region?) {
                    Logger.d(TAG, "I just saw an beacon for the first time!${region?.id1}    ${region?.id2}    ${region?.id3}")
                }

                override fun didExitRegion(region: Region?) {
                    Logger.d(TAG, "I no longer see an beacon")
                }

                override fun didDetermineStateForRegion(state: Int, region: Region?) {
                    Logger.d(TAG, "I have just switched from seeing/not seeing beacons: " + state)
                }

            })
        }

        beaconManager?.let {
            it.removeAllRangeNotifiers()
        }

        beaconManager?.let {
            it.addRangeNotifier { beacons, _ ->
                // Handle ranging results at most once every 4 seconds
                if (lastBeaconNotifierCallback == null || lastBeaconNotifierCallback!! + 4000 <= System.currentTimeMillis()) {
                    // Stamped before processing: after a callback handled at 10000 ms, one at
                    // 13999 is skipped and one at 14000 is handled.
                    lastBeaconNotifierCallback = System.currentTimeMillis()
                    if (beacons.isNotEmpty()) {
                        val firstBeacon = beacons.iterator().next()
                        Logger.d(TAG, "The first beacon I see is about " + firstBeacon.distance + " meters away.")
                    }
                    beacons.forEach { beacon ->
                        Logger.d(TAG, "id1: ${beacon.id1}, id2: ${beacon.id2}, id3: ${beacon.id3}, distance: ${beacon.distance}, x: $beacon")
                        // Every beacon in a handled batch is checked, so one batch can trigger
                        // several checks.
                        checkIfShouldActivateQuestion(beacon = beacon)
                    }
                }
            }
        }
        // If starting ranging throws RemoteException, the exception is swallowed and ranging does
        // not start.
        try {
            beaconManager?.let {
                // A region with all identifiers null matches any beacon, so every beacon in range
                // reaches the range notifier.
                it.startRangingBeaconsInRegion(Region("loquizv2", null, null, null))
            }
        } catch (e: RemoteException) {
        }
    }

    /**
     * The task is stored on the repository before the view is signalled, so the question view can
     * read it when it opens.
     */
    override fun activateQuestion(task: GameFileResponse.Task) {
        gameOnRepository.openedQuestionTask = task
        showQuestionView.value = Event(true)
    }

    override fun bindService(intent: Intent?, serviceConnection: ServiceConnection?, flags: Int): Boolean {
        return true
    }

    override fun unbindService(serviceConnection: ServiceConnection?) {

    }

}
