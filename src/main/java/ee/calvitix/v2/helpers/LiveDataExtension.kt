/*
 * Observer that removes itself on its first call.
 */
package ee.calvitix.v2.helpers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Delivers the first value to observer, then stops observing.
 */
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: (T?) -> Unit) {
    observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            // Removed first, so a value the callback sets is not delivered back to it; an existing
            // value counts as the first.
            removeObserver(this)
            observer(value)
        }
    })
}
