// Stand-in for Mapbox Maps v10's annotation click listener. Return true when the click is
// handled, so that later listeners are not called.
package com.mapbox.maps.plugin.annotation

fun interface OnAnnotationClickListener<T : Annotation> {
    fun onAnnotationClick(annotation: T): Boolean
}
