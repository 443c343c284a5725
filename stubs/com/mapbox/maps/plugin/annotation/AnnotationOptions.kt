// Stand-in for Mapbox Maps v10's annotation options: what an AnnotationManager needs to create
// one annotation.
package com.mapbox.maps.plugin.annotation

abstract class AnnotationOptions<T : Annotation> {

    internal abstract fun build(id: Long): T
}
