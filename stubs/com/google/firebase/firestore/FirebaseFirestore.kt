// Stand-in for the Firebase Firestore client (not served by any registry here): a small in-memory
// database in the app's process. Any code in the process (the app, a test, a run playing the
// instructor) reads and writes the same data through getInstance(), and snapshot listeners are
// told of every change on the main thread.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.TreeMap

class FirebaseFirestore private constructor() {

    private val lock = Any()

    // Document path ("events/e1/messages/m1") -> fields. Sorted, so a collection's documents come
    // out in document id order, as Firestore orders them by default.
    private val documents = TreeMap<String, Map<String, Any?>>()

    private val watches = mutableListOf<Watch>()

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(this, collectionPath.trim('/'))

    internal fun read(documentPath: String): Map<String, Any?>? =
        synchronized(lock) { documents[documentPath] }

    /** The documents directly in the collection that pass the query's filters. */
    internal fun query(query: Query): List<DocumentSnapshot> = synchronized(lock) {
        val prefix = query.collectionPath + "/"
        documents.subMap(prefix, prefix + '\uffff')
            .filter { (path, data) -> path.indexOf('/', prefix.length) < 0 && query.matches(data) }
            .map { (path, data) -> DocumentSnapshot(path.substring(prefix.length), data) }
    }

    /**
     * Stores data at the path (null deletes it) and tells the listeners whose results changed.
     * Snapshots are posted while the lock is held, so they reach each listener in write order.
     */
    internal fun write(documentPath: String, data: Map<String, Any?>?) = synchronized(lock) {
        if (data == null) documents.remove(documentPath) else documents[documentPath] = data
        for (watch in watches) {
            watch.next()?.let { watch.deliver(it) }
        }
    }

    internal fun listen(query: Query, listener: EventListener<QuerySnapshot>): ListenerRegistration =
        synchronized(lock) {
            Watch(query, listener).also {
                watches.add(it)
                it.next()?.let { snapshot -> it.deliver(snapshot) }
            }
        }

    private inner class Watch(
        val query: Query,
        val listener: EventListener<QuerySnapshot>
    ) : ListenerRegistration {
        @Volatile
        var active = true

        // Documents of the last snapshot by id; null before the first one.
        var seen: Map<String, DocumentSnapshot>? = null

        /** The next snapshot (called under the lock), or null when nothing in the results changed. */
        fun next(): QuerySnapshot? {
            val current = query(query)
            val before = seen
            val changes = mutableListOf<DocumentChange>()
            if (before == null) {
                current.forEach { changes.add(DocumentChange(DocumentChange.Type.ADDED, it)) }
            } else {
                val ids = current.map { it.id }.toSet()
                before.values.filter { it.id !in ids }
                    .forEach { changes.add(DocumentChange(DocumentChange.Type.REMOVED, it)) }
                current.forEach {
                    val old = before[it.id]
                    if (old == null) {
                        changes.add(DocumentChange(DocumentChange.Type.ADDED, it))
                    } else if (old.data != it.data) {
                        changes.add(DocumentChange(DocumentChange.Type.MODIFIED, it))
                    }
                }
            }
            seen = current.associateBy { it.id }
            return if (before != null && changes.isEmpty()) null else QuerySnapshot(current, changes)
        }

        fun deliver(snapshot: QuerySnapshot) {
            mainHandler.post {
                if (active) listener.onEvent(snapshot, null)
            }
        }

        override fun remove() {
            active = false
            synchronized(lock) { watches.remove(this) }
        }
    }

    companion object {
        private val shared by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = shared
    }
}

/** A task that has already succeeded with result. */
internal fun <T> completedTask(result: T): Task<T> =
    TaskCompletionSource<T>().apply { setResult(result) }.task

internal fun completedVoidTask(): Task<Void> =
    TaskCompletionSource<Void>().apply { setResult(null) }.task
