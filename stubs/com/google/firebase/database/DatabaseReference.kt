// Stand-in for the Firebase Realtime Database (not served by any registry here): a path in the
// in-memory tree.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {
    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, path + pathString.split('/').filter { it.isNotEmpty() })

    fun setValue(value: Any?): Task<Void> {
        database.write(path, value)
        return completedVoidTask()
    }

    fun onDisconnect(): OnDisconnect = OnDisconnect(database, path)
}

/** A value to write at a path when the client disconnects. */
class OnDisconnect internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {
    fun setValue(value: Any?): Task<Void> {
        database.writeOnDisconnect(path, value)
        return completedVoidTask()
    }
}

internal fun completedVoidTask(): Task<Void> =
    TaskCompletionSource<Void>().apply { setResult(null) }.task
