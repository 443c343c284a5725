// Stand-in for the Firebase Firestore client (not served by any registry here): a document of the
// in-memory database.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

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

    fun get(): Task<DocumentSnapshot> = completedTask(DocumentSnapshot(id, firestore.read(path)))

    /** Deleting a document that does not exist succeeds too. */
    fun delete(): Task<Void> {
        firestore.write(path, null)
        return completedVoidTask()
    }
}
