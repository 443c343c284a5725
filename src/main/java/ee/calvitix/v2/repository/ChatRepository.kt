/*
 * Builds Firestore queries, writes and document references for the messages subcollection under
 * events/{eventId}, through a process-wide singleton. Chat and open-task messages share that one
 * subcollection and are told apart only by their type field, so every reader filters on type. No
 * state is cached, so clearCachedData has nothing to reset and only logs.
 */
package ee.calvitix.v2.repository

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import ee.calvitix.v2.utils.FirebaseUtil
import ee.calvitix.v2.utils.Logger

class ChatRepository private constructor() : RepositoryListener {
    val TAG = "BASE_TAG_" + this.javaClass.simpleName

    companion object {
        @Volatile
        private var instance: ChatRepository? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: ChatRepository().also { instance = it }
            }
    }

    fun getDb(): FirebaseFirestore {
        return FirebaseUtil.Companion.getInstance().getFirestore()
    }

    override fun clearCachedData() {
        Logger.d(TAG, "clearCachedData")
    }

    /**
     * Matches messages whose type is either WEB or CHAT, which keeps OPEN_TASK entries in the same
     * collection out of the chat feed.
     */
    fun getEventChat(eventId: String): Query {
        Logger.d(TAG, "getEventChat, event id: $eventId")
        return getDb().collection("events")
            .document(eventId)
            .collection("messages")
            .whereIn("type", listOf("WEB", "CHAT"))
    }

    /**
     * Both filters must hold, so the query returns only OPEN_TASK messages sent by the given team.
     */
    fun getEventOpenTask(eventId: String, teamId: String): Query {
        Logger.d(TAG, "getEventOpenTask, event id: $eventId, team id: $teamId")
        return getDb().collection("events")
            .document(eventId)
            .collection("messages")
            .whereEqualTo("type", "OPEN_TASK")
            .whereEqualTo("fromTeamId", teamId)
    }

    fun sendEventMsg(eventId: String, messageData: HashMap<String, Any?>): Task<DocumentReference> {
        Logger.d(TAG, "sendEventMsg, event id: $eventId, messageData: $messageData")
        return getDb().collection("events")
            .document(eventId)
            .collection("messages")
            .add(messageData)
    }

    /**
     * Only builds a reference to a document with the caller's own ID; nothing is written until the
     * caller sets or updates it. Because the ID is fixed, repeated writes land on the same
     * message.
     */
    fun sendEventOpenTaskMsg(eventId: String, docId: String): DocumentReference {
        return getDb().collection("events")
            .document(eventId)
            .collection("messages")
            .document(docId)
    }
}
