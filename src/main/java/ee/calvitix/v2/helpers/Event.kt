/*
 * Lets LiveData carry one-time commands that are not replayed when an observer subscribes again.
 */
package ee.calvitix.v2.helpers

/**
 * Wraps a value that must be handled once (a dialog to show, a screen to open): the first call
 * of getContentIfNotHandled returns it, every later call returns null.
 */
open class Event<out T>(private val content: T) {

    /**
     * Set by the first read and never reset.
     */
    private var hasBeenHandled = false

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) {
            return null
        }
        hasBeenHandled = true
        return content
    }
}
