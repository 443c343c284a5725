// Stand-in for the Firebase Firestore client (not served by any registry here): the listener error
// type (the in-memory database reports no errors).
package com.google.firebase.firestore

/**
 * Takes only a message, unlike Firestore's exception, which also needs a Code that getCode()
 * returns.
 */
class FirebaseFirestoreException(message: String) : Exception(message)
