/*
 * Two MutableLiveData helpers that both write through setValue.
 */
package ee.calvitix.v2.extension

import androidx.lifecycle.MutableLiveData

/**
 * Sets the starting value (on the main thread) and returns the same LiveData.
 */
fun <T> MutableLiveData<T>.default(initialValue: T?): MutableLiveData<T> = apply { value = initialValue }

/**
 * Sets the current value again so observers see changes made inside it (e.g. a list edited in
 * place).
 */
fun <T> MutableLiveData<T>.notifyObserver() {
    // Main thread only; observers still run, since LiveData counts versions instead of comparing
    // values.
    value = value
}
