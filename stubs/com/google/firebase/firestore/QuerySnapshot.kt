// Stand-in for the Firebase Firestore client (not served by any registry here): a query's results
// and what changed since the listener's previous snapshot.
package com.google.firebase.firestore

/**
 * Lacks Firestore's size(), isEmpty() and metadata.
 */
class QuerySnapshot internal constructor(
    val documents: List<DocumentSnapshot>,
    val documentChanges: List<DocumentChange>
)

/** A REMOVED change carries the document as it was before it left the results. */
class DocumentChange internal constructor(
    val type: Type,
    val document: DocumentSnapshot
) {
    enum class Type {
        ADDED,
        MODIFIED,
        REMOVED
    }
}
