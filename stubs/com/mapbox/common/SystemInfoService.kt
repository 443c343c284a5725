// Stand-in for Mapbox Common's SystemInfoService: only the tracked activity state that
// com.mapbox.common.SystemInformationUtils reads. It stays Unknown unless a run or a test sets it.
package com.mapbox.common

object SystemInfoService {

    @Volatile
    @JvmStatic
    var activityState: ActivityState = ActivityState.Unknown

    enum class ActivityState {
        Unknown,
        Created,
        Started,
        Resumed,
        Paused,
        Stopped,
        SaveInstanceState,
        Destroyed
    }
}
