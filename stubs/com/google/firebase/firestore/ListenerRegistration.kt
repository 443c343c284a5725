// Stand-in for the Firebase Firestore client (not served by any registry here): snapshot listener
// and its registration.
package com.google.firebase.firestore

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

interface ListenerRegistration {
    /** No snapshot reaches the listener after this, not even one already queued. */
    fun remove()
}
