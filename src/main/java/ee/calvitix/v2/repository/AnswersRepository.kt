/*
 * Holds the cached answer list for observers in a process-wide singleton and builds Firestore
 * references to the answers subcollection under events/{eventId}. Callers push results into the
 * cache with setAnswers, read them through the answers LiveData, and reset the cache to null with
 * clearCachedData. The query and document methods only build references and never touch the cache.
 */
package ee.calvitix.v2.repository

import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import ee.calvitix.v2.extension.notifyObserver
import ee.calvitix.v2.model.`object`.AnswerData
import ee.calvitix.v2.utils.FirebaseUtil
import ee.calvitix.v2.utils.Logger

class AnswersRepository private constructor() : RepositoryListener {
    private val TAG = "BASE_TAG_" + javaClass.simpleName

    /**
     * Cache of the latest answers; it is null after clearCachedData, so observers must handle a
     * null list.
     */
    val answers = MutableLiveData<List<AnswerData>>()

    companion object {
        @Volatile
        private var instance: AnswersRepository? = null

        // Double-checked locking: the @Volatile field makes the created instance visible to other
        // threads, and the second null check inside the lock stops two racing callers from each
        // creating one.
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: AnswersRepository().also { instance = it }
            }

    }

    fun getDb(): FirebaseFirestore {
        return FirebaseUtil.getInstance().getFirestore()
    }

    fun setAnswers(answers: List<AnswerData>?) {
        Logger.d(TAG, "setAnswers: $answers")
        // LiveData throws when value is assigned off the main thread, so call this from the main
        // thread.
        this.answers.value = answers
    }

    fun notifyAnswerObserver() {
        Logger.d(TAG, "notifyAnswerObserver")
        answers.notifyObserver()
    }

    override fun clearCachedData() {
        Logger.d(TAG, "clearCachedData")
        this.answers.value = null
    }

    fun getAnswerDoc(eventId: String, documentId: String) =
        getDb().collection("events")
            .document(eventId)
            .collection("answers")
            .document(documentId)

    /**
     * With getAllEventAnswers true, teamId is ignored and every answer of the event matches.
     * Otherwise only documents whose teamId field equals teamId match; for example ("e1", "t2",
     * false) queries events/e1/answers where teamId == "t2".
     */
    fun getAllAnswers(eventId: String, teamId: String?, getAllEventAnswers: Boolean): Query {
        Logger.d(TAG, "getAllAnswers, event id: $eventId, team id: $teamId, all event answers: $getAllEventAnswers")
        return if (getAllEventAnswers) {
            Logger.d(TAG, "getAllAnswers, get all event answers")
            getDb().collection("events")
                .document(eventId)
                .collection("answers")
        } else {
            Logger.d(TAG, "getAllAnswers, get answers, where teamId equals $teamId")
            getDb().collection("events")
                .document(eventId)
                .collection("answers")
                .whereEqualTo("teamId", teamId)
        }
    }
}
