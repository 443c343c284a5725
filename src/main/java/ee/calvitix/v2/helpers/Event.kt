package ee.calvitix.v2.helpers

/**
 * Wraps a value that must be handled once (a dialog to show, a screen to open): the first read
 * of contentIfNotHandled returns it, every later read returns null.
 */
open class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    // Callers read both the property and the getter call; the property gets its own JVM name.
    val contentIfNotHandled: T?
        @JvmName("contentIfNotHandled") get() = getContentIfNotHandled()

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) {
            return null
        }
        hasBeenHandled = true
        return content
    }
}
