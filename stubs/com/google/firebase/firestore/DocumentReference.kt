// Stand-in for the Firebase Firestore client (not served by any registry here): a document of the
// in-memory database.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    val path: String
) {
    val id: String
        get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(firestore, path + "/" + collectionPath.trim('/'))

    /** Replaces the document with data (a map or an object). */
    fun set(data: Any): Task<Void> {
        firestore.write(path, DataMapper.toMap(data))
        return completedVoidTask()
    }

    /**
     * Sets one field of the document (FieldValue.arrayUnion adds to its array); fails when the
     * document does not exist.
     */
    fun update(field: String, value: Any?): Task<Void> {
        val data = firestore.read(path)
            ?: return TaskCompletionSource<Void>().apply { setException(FirebaseFirestoreException("NOT_FOUND: $path")) }.task
        val old = data[field] as? List<*> ?: emptyList<Any?>()
        val newValue = if (value is FieldValue.ArrayUnion) old + value.elements.filter { it !in old } else value
        firestore.write(path, DataMapper.toMap(data + (field to newValue)))
        return completedVoidTask()
    }

    fun get(): Task<DocumentSnapshot> = completedTask(DocumentSnapshot(id, firestore.read(path)))

    /** Deleting a document that does not exist succeeds too. */
    fun delete(): Task<Void> {
        firestore.write(path, null)
        return completedVoidTask()
    }
}
