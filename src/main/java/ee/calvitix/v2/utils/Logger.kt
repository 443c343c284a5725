/*
 * Forwards debug and error messages to android.util.Log under the caller's tag.
 */
package ee.calvitix.v2.utils

import android.util.Log

/**
 * Thin wrapper over android.util.Log; a null message is logged as "null".
 */
object Logger {
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    fun e(tag: String, msg: String?) {
        Log.e(tag, msg.toString())
    }
}
