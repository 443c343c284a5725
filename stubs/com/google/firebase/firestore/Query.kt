// Stand-in for the Firebase Firestore client (not served by any registry here): a query over one
// collection of the in-memory database, with equality filters.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<(Map<String, Any?>) -> Boolean>
) {

    /** Documents whose field equals value; a document without the field never matches. */
    fun whereEqualTo(field: String, value: Any?): Query =
        where { data -> fieldOf(data, field).let { it !== MISSING && DataMapper.valuesEqual(it, value) } }

    /** Documents whose field equals one of values. */
    fun whereIn(field: String, values: List<Any?>): Query =
        where { data -> fieldOf(data, field).let { v -> v !== MISSING && values.any { DataMapper.valuesEqual(v, it) } } }

    /**
     * The task is already complete when returned, unlike Firestore, where get() completes later.
     */
    fun get(): Task<QuerySnapshot> {
        val documents = firestore.query(this)
        return completedTask(QuerySnapshot(documents, documents.map { DocumentChange(DocumentChange.Type.ADDED, it) }))
    }

    /**
     * The listener gets the current results at once (every document ADDED), then a snapshot after
     * each write that changes the results, all on the main thread, until the registration is removed.
     */
    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.listen(this, listener)

    internal fun matches(data: Map<String, Any?>): Boolean = filters.all { it(data) }

    private fun where(filter: (Map<String, Any?>) -> Boolean) =
        Query(firestore, collectionPath, filters + filter)

    private fun fieldOf(data: Map<String, Any?>, field: String): Any? {
        var value: Any? = data
        for (name in field.split('.')) {
            val map = value as? Map<*, *> ?: return MISSING
            if (!map.containsKey(name)) return MISSING
            value = map[name]
        }
        return value
    }

    private object MISSING
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path, emptyList()) {

    /**
     * Checks nothing about the path, unlike Firestore, which throws when the segments do not name
     * a document.
     */
    fun document(documentPath: String): DocumentReference =
        DocumentReference(firestore, collectionPath + "/" + documentPath.trim('/'))

    /** Stores data (a map or an object) under a new generated id. */
    fun add(data: Any): Task<DocumentReference> {
        val id = (1..20).map { ID_CHARS.random() }.joinToString("")
        val reference = document(id)
        firestore.write(reference.path, DataMapper.toMap(data))
        // Already complete when returned, unlike Firestore's add, whose task completes later.
        return completedTask(reference)
    }

    private companion object {
        const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}
