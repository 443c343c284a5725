/*
 * Publishes a player's presence flag to the Realtime Database at
 * online/{eventId}/{teamId}/{playerId} through a lazily created shared instance. A server-side
 * disconnect hook works with the direct write so the flag falls back to false when the connection
 * drops. Write failures are logged and reported to Crashlytics instead of being thrown.
 */
package ee.calvitix.v2.repository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DatabaseReference
import ee.calvitix.v2.utils.FirebaseUtil
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.NetworkConnectionUtil

class SyncRepository {
    val TAG = "BASE_TAG_" + this.javaClass.simpleName

    companion object {
        @Volatile
        private var instance: SyncRepository? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: SyncRepository().also { instance = it }
            }
    }

    private fun getFirebaseRef(): DatabaseReference {
        return FirebaseUtil.getInstance().getFirebaseDatabase().reference
    }

    fun setPlayerOnlineStatus(eventId: String, teamId: String, playerId: String, online: Boolean) {
        Logger.d(TAG, "setPlayerOnlineStatus, event id: $eventId, team id: $teamId, player id: $playerId, online: $online")
        val ref = getFirebaseRef().child("online").child(eventId).child(teamId).child(playerId)
        // This is registered before the write so the server already holds the fallback. If the
        // client drops, the server sets the flag to false even when online was just set to true.
        ref.onDisconnect().setValue(false)
        ref.setValue(online)
            .addOnFailureListener {
                FirebaseCrashlytics.getInstance().recordException(Exception("set online status, event id: $eventId, team id: $teamId, player id: $playerId, online: $online, connection: ${NetworkConnectionUtil.connected}, error: ${it.localizedMessage}"))
                Logger.d(TAG, "setPlayerOnlineStatus, failure: ${it.localizedMessage}")
            }
    }
}
