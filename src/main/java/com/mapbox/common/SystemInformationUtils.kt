/*
 * Reports whether the app's UI is in the foreground or background by combining the activity state
 * held in SystemInfoService with a check of ActivityManager tasks. getApplicationUiState picks the
 * result from that state and queries ActivityManager only for the Unknown, Created, Started and
 * Resumed states, using a helper that selects the query by API level.
 */
package com.mapbox.common

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

object SystemInformationUtils {

  /**
   * Check if current activity in foreground
   * @param context sdk context
   * @return the application UI state
   */
  // Suppressing deprecation, as this is running on pre Lollipop SDKs.
  @Suppress("deprecation")
  private fun getAppStatePreLollipop(context: Context): ApplicationUiState {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    var status = ApplicationUiState.UNKNOWN
    val packageName = context.applicationContext.packageName
    // Asks for at most 32 tasks; the same limit is used below to tell whether the list may have
    // been cut short.
    val taskInfo = am.getRunningTasks(32)
    // A matching task sets FOREGROUND and the loop does not reset it, so later tasks cannot undo a
    // match.
    for (info in taskInfo) {
      if (info != null && info.topActivity != null) {
        val topActivityPackageName = info.topActivity!!.packageName
        if (topActivityPackageName != null && topActivityPackageName == packageName) {
          status = ApplicationUiState.FOREGROUND
        }
      }
    }
    // A list shorter than 32 means every task was seen, so no match gives BACKGROUND; with exactly
    // 32 tasks a match may lie beyond the limit, so the result stays UNKNOWN.
    if (taskInfo.size < 32 && status == ApplicationUiState.UNKNOWN) {
      status = ApplicationUiState.BACKGROUND
    }

    return status
  }

  /**
   * Check if current activity in foreground for Lollipop and higher versions
   * @param context sdk context
   * @return the application UI state
   */
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  private fun getAppStateLollipopAndHigher(context: Context): ApplicationUiState {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // An empty task list, or tasks that all have id -1, leaves BACKGROUND; any other id gives
    // FOREGROUND.
    var status = ApplicationUiState.BACKGROUND
    for (appTask in am.appTasks) {
      val taskInfo = appTask.taskInfo
      if (taskInfo.id != -1) {
        status = ApplicationUiState.FOREGROUND
      }
    }
    return status
  }

  @RequiresApi(Build.VERSION_CODES.Q)
  private fun getAppStateQAndHigher(context: Context): ApplicationUiState {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Returns on the first running task; no running task, or no tasks, gives BACKGROUND.
    for (appTask in am.appTasks) {
      val taskInfo = appTask.taskInfo
      if (taskInfo.isRunning) {
        return ApplicationUiState.FOREGROUND
      }
    }
    return ApplicationUiState.BACKGROUND
  }

  private fun getApplicationUiStateFromActivityManager(context: Context): ApplicationUiState {
    val applicationUiState: ApplicationUiState
    // Checks API levels from newest to oldest, so each device uses the newest query it supports;
    // only the pre-Lollipop path can return UNKNOWN.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      applicationUiState = getAppStateQAndHigher(context)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      applicationUiState = getAppStateLollipopAndHigher(context)
    } else {
      applicationUiState = getAppStatePreLollipop(context)
    }
    return applicationUiState
  }

  @JvmStatic
  fun getApplicationUiState(): ApplicationUiState {
    return getApplicationUiState(MapboxSDKCommon.getContext())
  }

  fun getApplicationUiState(context: Context): ApplicationUiState {
    val activityState = SystemInfoService.activityState
    return when (activityState) {
      // The ActivityManager result is returned unchanged here, including UNKNOWN.
      SystemInfoService.ActivityState.Unknown -> {
        getApplicationUiStateFromActivityManager(context)
      }
      SystemInfoService.ActivityState.Created,
      SystemInfoService.ActivityState.Started,
      SystemInfoService.ActivityState.Resumed -> {
        val applicationUiStateFromActivityManager =
            getApplicationUiStateFromActivityManager(context)
        // UNKNOWN from ActivityManager counts as FOREGROUND here; only an explicit BACKGROUND
        // overrides the live activity state.
        if (applicationUiStateFromActivityManager == ApplicationUiState.BACKGROUND) {
          ApplicationUiState.BACKGROUND
        } else {
          ApplicationUiState.FOREGROUND
        }
      }

      SystemInfoService.ActivityState.Paused,
      SystemInfoService.ActivityState.Stopped,
      SystemInfoService.ActivityState.SaveInstanceState,
      SystemInfoService.ActivityState.Destroyed -> {
        // These states give BACKGROUND without querying ActivityManager.
        ApplicationUiState.BACKGROUND
      }
    }
  }

  enum class ApplicationUiState {
    UNKNOWN,
    FOREGROUND,
    BACKGROUND
  }
}
