/*
 * Maps the game's AppPermission list to Android manifest permissions for the running SDK level,
 * and checks or requests them. Every check reads the current game file from GameRepository again,
 * so a new game file changes the answers without a reset. Requests go through ActivityCompat, and
 * their results reach the activity under two request codes.
 */
package ee.calvitix.v2.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.model.response.GameFileResponse.AppPermission
import ee.calvitix.v2.repository.GameRepository

/**
 * Runtime permissions. The game file's appPermissions say which ones the game needs; the camera
 * (QR login, scanner) is asked for on its own.
 */
object PermissionsUtil {
    /**
     * Separate codes let onRequestPermissionsResult tell the game's request from the camera
     * request.
     */
    const val REQUEST_CODE_PERMISSIONS = 1240
    const val REQUEST_CODE_CAMERA = 1241

    /**
     * Location counts as granted only when both fine and coarse are granted.
     */
    private val locationPermissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Chosen once when the object loads: Android 12 and newer use BLUETOOTH_SCAN and
     * BLUETOOTH_CONNECT, earlier versions BLUETOOTH and BLUETOOTH_ADMIN.
     */
    private val bluetoothPermissions =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        else listOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)

    private fun getAndroidPermissions(appPermission: AppPermission): List<String> = when (appPermission) {
        AppPermission.LOCATION -> locationPermissions
        AppPermission.CAMERA -> listOf(Manifest.permission.CAMERA)
        AppPermission.MICROPHONE -> listOf(Manifest.permission.RECORD_AUDIO)
        AppPermission.BLUETOOTH -> bluetoothPermissions
        // Android 13 and newer ask for image and video access, Android 10 to 12 for read access
        // only, and older versions for both read and write.
        AppPermission.ALBUM -> when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            else -> listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    // Unknown names arrive as null elements and are skipped.
    private fun getGameAppPermissions(): List<AppPermission> =
        GameRepository.getInstance().gameFileResponse?.appPermissions.orEmpty().filterNotNull().distinct()

    /**
     * distinct keeps one permission from being listed twice in the request.
     */
    private fun getRequiredPermissions(): List<String> =
        getGameAppPermissions().flatMap { getAndroidPermissions(it) }.distinct()

    private fun isGranted(ctx: Context, permission: String) =
        ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * True when every permission the game needs is granted (always true without a game file).
     */
    fun arePermissionsGranted(ctx: Context): Boolean = getRequiredPermissions().all { isGranted(ctx, it) }

    fun isLocationPermissionRequired(): Boolean = AppPermission.LOCATION in getGameAppPermissions()

    /**
     * False whenever the game does not need location, granted or not.
     */
    fun isLocationPermissionsRequiredAndNotGranted(ctx: Context): Boolean =
        isLocationPermissionRequired() && !locationPermissions.all { isGranted(ctx, it) }

    /**
     * Asks for the game's permissions that are not granted yet; the result comes to the
     * activity's onRequestPermissionsResult with request code 1240.
     */
    fun requestPermissions(activity: Activity) {
        // When all are granted no dialog opens and onRequestPermissionsResult is never called.
        val missing = getRequiredPermissions().filterNot { isGranted(activity, it) }
        if (missing.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE_PERMISSIONS)
        }
    }

    fun isCameraPermissionGranted(ctx: Context): Boolean = isGranted(ctx, Manifest.permission.CAMERA)

    /**
     * The result comes with request code 1241.
     */
    fun requestCameraPermission(activity: Activity) {
        // Asked even when already granted.
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA)
    }

    /**
     * Independent of the game file.
     */
    fun isBluetoothPermissionGranted(ctx: Context): Boolean = bluetoothPermissions.all { isGranted(ctx, it) }

    /**
     * The permissions the game needs, one per line, each by its translation (the game file's
     * name, e.g. "location", when there is none).
     */
    fun getPermissionsLabelsString(): String =
        getGameAppPermissions().joinToString("\n") { "- ${getTranslationText(it.value)}" }
}
