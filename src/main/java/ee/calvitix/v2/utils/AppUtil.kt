/*
 * Gathers app-wide helpers that wipe locally held data from shared-preference stores and
 * repository singletons. They also read the installed version code and open the system details
 * page for this app. Besides these, the object holds only a mutable device model string taken from
 * Build.MODEL.
 */
package ee.calvitix.v2.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import ee.calvitix.v2.repository.AnswersRepository
import ee.calvitix.v2.repository.ChatRepository
import ee.calvitix.v2.repository.EventsRepository
import ee.calvitix.v2.repository.GameOnRepository
import ee.calvitix.v2.repository.GameRepository
import ee.calvitix.v2.repository.LocationRepository
import ee.calvitix.v2.repository.SuperPowerRepository
import ee.calvitix.v2.repository.TeamRepository
import ee.calvitix.v2.repository.UploadMediaRepository
import ee.calvitix.v2.repository.UserRepository

object AppUtil {
    private val TAG = "BASE_TAG_" + javaClass.simpleName

    /**
     * It starts as Build.MODEL but is a var, so other code can replace it.
     */
    var deviceModel: String? = Build.MODEL

    /**
     * The preference stores are cleared first, then the in-memory caches of each repository
     * singleton obtained through getInstance.
     */
    fun clearAppData() {
        LocationUtil.clearCachedData()
        SharedPrefGameState.clear()
        SharedPref.clear()
        SharedPrefAnswers.clear()

        UserRepository.getInstance().clearCachedData()
        EventsRepository.getInstance().clearCachedData()
        GameRepository.getInstance().clearCachedData()
        GameOnRepository.getInstance().clearCachedData()
        AnswersRepository.getInstance().clearCachedData()
        TeamRepository.getInstance().clearCachedData()
        ChatRepository.getInstance().clearCachedData()
        LocationRepository.getInstance().clearCachedData()
        UploadMediaRepository.getInstance().clearCachedData()
        SuperPowerRepository.getInstance().clearCachedData()
    }

    /**
     * Looks up this app's own package and returns its integer versionCode. If the package manager
     * cannot find the package, the error is logged and null is returned.
     */
    fun getVersionCode(context: Context): Int? {
        val versionCode: Int?
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionCode = packageInfo.versionCode

        } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
            Logger.e(TAG, nameNotFoundException.localizedMessage)
            return null
        }
        return versionCode
    }

    /**
     * Opens the system app-details settings screen for this package through a package: URI, and
     * also returns the Intent that was started.
     */
    fun showAppSettings(activity: Activity): Intent {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        activity.startActivity(intent)
        return intent
    }
}
