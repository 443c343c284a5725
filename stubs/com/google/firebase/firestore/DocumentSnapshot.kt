// Stand-in for the Firebase Firestore client (not served by any registry here): one document's
// data as read from the in-memory database.
package com.google.firebase.firestore

class DocumentSnapshot internal constructor(
    val id: String,
    /** The fields, or null when the document does not exist. */
    val data: Map<String, Any?>?
) {
    fun exists(): Boolean = data != null

    /** The fields mapped onto valueType by Gson; null when the document does not exist. */
    fun <T> toObject(valueType: Class<T>): T? = data?.let { DataMapper.toObject(it, valueType) }
}
