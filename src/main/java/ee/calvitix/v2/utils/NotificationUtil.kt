/*
 * Builds and posts the app's status notifications through one shared channel. init stores the
 * system NotificationManager and, on Android 8.0 and later, registers the channel. Until init has
 * run, showNotification and cancelAll do nothing and return null. getNotification builds ongoing
 * notifications on that same channel, and when currentActivity is set, a tap on the notification
 * reopens that activity's class. The ID constants let callers target a given notification, because
 * posting again with the same ID replaces it.
 */
package ee.calvitix.v2.utils

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import ee.calvitix.R
import ee.calvitix.v2.extension.getTranslationText

object NotificationUtil {
    /**
     * Null until init runs; init, showNotification and cancelAll all reach it only through a safe
     * call.
     */
    private var notificationManager: NotificationManager? = null
    const val NOTIFICATION_ID_FOREGROUND_SERVICE = 1
    const val NOTIFICATION_ID_TASK_OPENED = 2
    const val NOTIFICATION_ID_NEW_MESSAGE = 3
    const val NOTIFICATION_ID_GAME_OVER = 4
    private const val CHANNEL_ID = "foreground_service_id"
    private const val CHANNEL_NAME = "Calvitix service"
    /**
     * Set from outside and read only when a notification is built, so a notification built while
     * it is null has no tap action.
     */
    var currentActivity: Activity? = null

    fun init(context: Context) {
        notificationManager = context.getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val channel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager?.createNotificationChannel(channel)
        }
    }

    fun showNotification(notificationId: Int, notification: Notification): Unit? {
        return notificationManager?.notify(notificationId, notification)
    }

    fun getNotification(
        context: Context,
        contextText: String,
        contextTitle: String? = null,
        autoCancel: Boolean = false,
        silent: Boolean = false
    ): Notification {
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat
                .Builder(
                    context,
                    CHANNEL_ID
                )
                .setContentTitle(contextTitle ?: getTranslationText("notificationServiceTitle"))
                .setContentText(contextText)
                .setSmallIcon(R.drawable.icon_notification)
                .setOngoing(true)
                .setAutoCancel(autoCancel)
        if (silent) {
            notificationBuilder.setNotificationSilent()
        }
        currentActivity?.let {
            // Request code 0 with an intent for the same class makes repeated builds resolve to
            // the same PendingIntent; FLAG_IMMUTABLE is required for apps targeting Android 12 and
            // later.
            val contentIntent =
                PendingIntent.getActivity(
                    context,
                    0,
                    Intent(
                        context,
                        it.javaClass
                    ),
                    PendingIntent.FLAG_IMMUTABLE
                )
            notificationBuilder.setContentIntent(contentIntent)
        }
        return notificationBuilder.build()
    }

    fun cancelAll(): Unit? {
        return notificationManager?.cancelAll()
    }

}
