/*
 * Lazily creates one shared instance that hands out the default Firebase Firestore, Storage and
 * Realtime Database clients.
 */
package ee.calvitix.v2.utils

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage

/**
 * Access to the Firebase services the repositories use.
 */
class FirebaseUtil private constructor() {

    companion object {
        @Volatile
        private var instance: FirebaseUtil? = null

        /**
         * Double-checked locking: the Volatile field and the second check inside synchronized let
         * only one instance be built across threads.
         */
        fun getInstance(): FirebaseUtil =
            instance ?: synchronized(this) {
                instance ?: FirebaseUtil().also { instance = it }
            }
    }

    fun getFirestore(): FirebaseFirestore = FirebaseFirestore.getInstance()

    fun getFirestoreStorage(): FirebaseStorage = FirebaseStorage.getInstance()

    fun getFirebaseDatabase(): FirebaseDatabase = FirebaseDatabase.getInstance()
}
