/*
 * Single callback that carries the chosen task out of a map view.
 */
package ee.calvitix.v2.customview

import ee.calvitix.v2.model.response.GameFileResponse

/**
 * Told by a map view when the user opens a task from its info window.
 */
interface MapListener {
    fun onOpenTaskClicked(task: GameFileResponse.Task)
}
