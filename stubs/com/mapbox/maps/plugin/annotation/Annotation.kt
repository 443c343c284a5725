// Stand-in for Mapbox Maps v10's annotation base class: an annotation kept by an
// AnnotationManager, known by the id that the manager gave it.
package com.mapbox.maps.plugin.annotation

abstract class Annotation(val id: Long)
