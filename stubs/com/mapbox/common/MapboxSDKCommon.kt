// Stand-in for Mapbox Common's MapboxSDKCommon: holds the application context that
// com.mapbox.common.SystemInformationUtils reads. A MapView sets it when it is created.
package com.mapbox.common

import android.content.Context

object MapboxSDKCommon {

    private var appContext: Context? = null

    @JvmStatic
    fun getContext(): Context =
        appContext ?: throw IllegalStateException("MapboxSDKCommon has no context yet: no MapView was created")

    @JvmStatic
    fun setContext(context: Context) {
        appContext = context.applicationContext ?: context
    }
}
