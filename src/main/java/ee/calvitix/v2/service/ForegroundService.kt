/*
 * A bound service that runs in the foreground only while no client is bound to it. Binding or
 * rebinding drops foreground state, and unbinding promotes it to foreground with a notification if
 * location updates are running. Removing the app's task stops it, and it is not recreated after
 * being killed.
 */
package ee.calvitix.v2.service

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.utils.LocationUtil
import ee.calvitix.v2.utils.NotificationUtil

class ForegroundService: Service() {

    private val binder: IBinder = LocalBinder()

    /**
     * Starts this service with startService, so it keeps running after clients unbind; returns the
     * started component, or null.
     */
    fun startIt(): ComponentName? {
        return startService(Intent(applicationContext, ForegroundService::class.java))
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopForeground(true)
        stopSelf()
    }

    override fun onBind(intent: Intent?): IBinder? {
        stopForeground(true)
        return binder
    }

    override fun onRebind(intent: Intent?){
        stopForeground(true)
        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        if (LocationUtil.locationUpdatesRunning) {
            startForeground(NotificationUtil.NOTIFICATION_ID_FOREGROUND_SERVICE,
                    NotificationUtil.getNotification(applicationContext, getTranslationText("notificationServiceText"), null, false, true))
        }
        // Returning true makes the system call onRebind on a later bind, so that path also drops
        // foreground state.
        return true
    }

    /**
     * Gives clients in the same process the service instance directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ForegroundService{
            return this@ForegroundService
        }
    }

    //Not sticky: the system does not recreate the service after it has been killed
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) : Int{
        return Service.START_NOT_STICKY
    }

}
