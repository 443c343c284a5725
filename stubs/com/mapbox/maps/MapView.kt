// Stand-in for Mapbox Maps v10's MapView: a FrameLayout that draws nothing. It keeps the map state
// (MapboxMap: style and camera), the annotations given to its annotation plugin and the map click
// listeners of its gestures plugin, so that the app's map code runs.
package com.mapbox.maps

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.mapbox.common.MapboxSDKCommon
import com.mapbox.maps.plugin.annotation.AnnotationPlugin
import com.mapbox.maps.plugin.gestures.GesturesPlugin

open class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mapboxMap = MapboxMap()

    internal val annotationPlugin = AnnotationPlugin()

    internal val gesturesPlugin = GesturesPlugin()

    init {
        MapboxSDKCommon.setContext(context)
    }

    fun getMapboxMap(): MapboxMap = mapboxMap

    // Lifecycle calls: nothing renders, so there is nothing to start, stop or free.
    fun onStart() {
    }

    fun onStop() {
    }

    fun onDestroy() {
    }
}
