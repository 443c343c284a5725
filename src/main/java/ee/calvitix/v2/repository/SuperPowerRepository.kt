/*
 * Adds, deletes and queries Bomb documents in the points subcollection under events/{eventId},
 * reached through a process-wide singleton. Each method looks up the Firestore instance again and
 * returns the pending Task or Query, so the caller handles completion and errors. Nothing is
 * cached here.
 */
package ee.calvitix.v2.repository

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Query
import ee.calvitix.v2.model.`object`.Bomb
import ee.calvitix.v2.utils.FirebaseUtil
import ee.calvitix.v2.utils.Logger

class SuperPowerRepository private constructor() : RepositoryListener {
    val TAG = "BASE_TAG_" + javaClass.simpleName

    override fun clearCachedData() {
        Logger.d(TAG, "clearCachedData")
    }

    fun addBomb(eventId: String, bomb: Bomb): Task<DocumentReference> {
        Logger.d(TAG, "addBomb, event id: $eventId, bomb: $bomb")
        return FirebaseUtil.getInstance()
            .getFirestore()
            .collection("events")
            .document(eventId)
            .collection("points")
            .add(bomb)
    }

    /**
     * In Firestore, deleting an ID that does not exist still completes without an error.
     */
    fun removeBomb(eventId: String, bombId: String): Task<Void> {
        Logger.d(TAG, "removeBomb, event id: $eventId, bomb id: $bombId")
        return FirebaseUtil.getInstance()
            .getFirestore()
            .collection("events")
            .document(eventId)
            .collection("points")
            .document(bombId)
            .delete()
    }

    /**
     * The collection is returned unfiltered, so every document in points matches, not only the
     * ones written by addBomb.
     */
    fun getBombs(eventId: String): Query {
        Logger.d(TAG, "getBombs, event id: $eventId")
        return FirebaseUtil.getInstance()
            .getFirestore()
            .collection("events")
            .document(eventId)
            .collection("points")
    }

    companion object {
        @Volatile
        private var instance: SuperPowerRepository? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: SuperPowerRepository().also { instance = it }
            }
    }
}
