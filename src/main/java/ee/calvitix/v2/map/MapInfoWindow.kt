/*
 * Lets a map or playground hide its task info window and learn which task's open button was
 * tapped.
 */
package ee.calvitix.v2.map

import ee.calvitix.v2.model.response.GameFileResponse

/**
 * The info window shown over a map for a tapped task marker (CustomMarkerInfoView).
 */
interface MapInfoWindow {
    fun setOnOpenTaskClickListener(listener: (task: GameFileResponse.Task) -> Unit)

    fun hideWindow()
}
