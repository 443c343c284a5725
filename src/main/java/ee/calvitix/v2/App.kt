/*
 * Sets up the app's singletons with the application context when the process starts, and tracks
 * which activities are started so other code can tell foreground from background. onCreate first
 * runs the preference stores, then the network, notification, media and storage helpers, then the
 * user, team and game repositories, then location, and finally WorkManager. After that, a
 * lifecycle callback keeps a started-activity counter and the notification target up to date. The
 * counter and the WorkManager flag live in the companion object, so they are shared across the
 * whole process.
 */
package ee.calvitix.v2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.firebase.storage.FirebaseStorage
import ee.calvitix.v2.repository.GameRepository
import ee.calvitix.v2.repository.TeamRepository
import ee.calvitix.v2.repository.UserRepository
import ee.calvitix.v2.utils.LocationUtil
import ee.calvitix.v2.utils.MediaUtil
import ee.calvitix.v2.utils.NetworkConnectionUtil
import ee.calvitix.v2.utils.NotificationUtil
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.SharedPrefAnswers
import ee.calvitix.v2.utils.SharedPrefGameState
import ee.calvitix.v2.utils.SharedPrefTestSettings

/**
 * Gives the app's singletons their context before the first screen (SharedPref.init also loads
 * the stored translations), and follows the activities: the resumed one is the notifications'
 * tap target, and with none started the app is in the background.
 */
class App : Application() {

    companion object {
        /**
         * Goes up in onActivityStarted and down in onActivityStopped. When moving between screens,
         * Android starts the new activity before stopping the old one, so the count stays above
         * zero during the switch.
         */
        private var startedActivities = 0
        /**
         * Process-wide guard so WorkManager.initialize runs at most once, because WorkManager
         * refuses a second initialisation.
         */
        private var workManagerStarted = false

        val isInBackground: Boolean
            get() = startedActivities == 0
    }

    override fun onCreate() {
        super.onCreate()
        SharedPref.init(this)
        SharedPrefGameState.init(this)
        SharedPrefAnswers.init(this)
        SharedPrefTestSettings.init(this)
        NetworkConnectionUtil.init(this)
        NotificationUtil.init(this)
        MediaUtil.init(this)
        FirebaseStorage.init(this)
        UserRepository.getInstance().init(this)
        TeamRepository.getInstance().init(this)
        GameRepository.getInstance().init(this)
        LocationUtil.init(this)
        // Without manifest merging, WorkManager's own start-up provider is absent: start it here, once
        if (!workManagerStarted) {
            WorkManager.initialize(this, Configuration.Builder().build())
            workManagerStarted = true
        }

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                startedActivities++
            }

            override fun onActivityResumed(activity: Activity) {
                // Each newly resumed activity replaces the previous one as the target of
                // notification taps.
                NotificationUtil.currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                startedActivities--
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                // Clears the reference only when the destroyed activity is still the current one.
                // If another activity has resumed in the meantime, it keeps its place and no
                // destroyed activity stays referenced.
                if (NotificationUtil.currentActivity === activity) {
                    NotificationUtil.currentActivity = null
                }
            }
        })
    }
}
