// Stand-in for Mapbox Maps v10's annotation manager: keeps the annotations created through it, in
// creation order, and its click listeners. Nothing is drawn; simulateClick plays a tap on an
// annotation.
package com.mapbox.maps.plugin.annotation

import java.util.concurrent.CopyOnWriteArrayList

abstract class AnnotationManager<T : Annotation, O : AnnotationOptions<T>> {

    private var nextId = 0L

    private val kept = LinkedHashMap<Long, T>()

    private val clickListeners = CopyOnWriteArrayList<OnAnnotationClickListener<T>>()

    val annotations: List<T>
        get() = kept.values.toList()

    fun create(option: O): T {
        val annotation = option.build(nextId++)
        kept[annotation.id] = annotation
        return annotation
    }

    fun create(options: List<O>): List<T> = options.map { create(it) }

    /** Takes the annotation's changed values; an annotation this manager does not keep is ignored. */
    fun update(annotation: T) {
        if (kept.containsKey(annotation.id)) {
            kept[annotation.id] = annotation
        }
    }

    fun update(annotations: List<T>) {
        annotations.forEach { update(it) }
    }

    fun delete(annotation: T) {
        kept.remove(annotation.id)
    }

    fun delete(annotations: List<T>) {
        annotations.forEach { delete(it) }
    }

    fun deleteAll() {
        kept.clear()
    }

    /**
     * Returns nothing, unlike Mapbox's addClickListener, which returns whether the listener was
     * added.
     */
    fun addClickListener(listener: OnAnnotationClickListener<T>) {
        clickListeners.add(listener)
    }

    fun removeClickListener(listener: OnAnnotationClickListener<T>) {
        clickListeners.remove(listener)
    }

    /**
     * Stand-in hook: a tap on [annotation]. The listeners are called in the order they were added
     * until one returns true. Returns false, calling none, when this manager does not keep it.
     */
    fun simulateClick(annotation: T): Boolean {
        if (kept[annotation.id] !== annotation) {
            return false
        }
        return clickListeners.any { it.onAnnotationClick(annotation) }
    }
}
