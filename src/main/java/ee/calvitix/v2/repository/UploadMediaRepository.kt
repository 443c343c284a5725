/*
 * Starts uploads of task media to Firebase Storage, either from an open InputStream or from a
 * content Uri, and both variants write to the same per-player path. Each call returns the
 * UploadTask so callers can attach progress, success and failure listeners. Nothing is cached, so
 * clearCachedData only logs.
 */
package ee.calvitix.v2.repository

import android.net.Uri
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import ee.calvitix.v2.utils.FirebaseUtil
import ee.calvitix.v2.utils.Logger
import java.io.InputStream

class UploadMediaRepository private constructor() : RepositoryListener {
    private val TAG = "BASE_TAG_" + javaClass.simpleName

    companion object {
        @Volatile
        private var instance: UploadMediaRepository? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: UploadMediaRepository().also { instance = it }
            }
    }

    /**
     * The object path is events/eventId/teamId/playerId/taskId.extension; for example e1, t2, task
     * k4, player p3 and jpg give /events/e1/t2/p3/k4.jpg. Pass the extension without a dot. A
     * second upload for the same task and player goes to the same path and replaces the first.
     */
    fun uploadMedia(
        eventId: String, teamId: String, taskId: String, playerId: String,
        extension: String, inputStream: InputStream
    ): UploadTask {
        Logger.d(TAG, "uploadMedia, eventId: $eventId, teamId: $teamId, taskId: $taskId, playerId: $playerId, extension: $extension, inputStream: $inputStream")
        val fileRef: StorageReference = FirebaseUtil.getInstance().getFirestoreStorage()
            .getReference("/events/$eventId/$teamId/$playerId/$taskId.$extension")
        return fileRef.putStream(inputStream)
    }

    /**
     * Uses the same path rule as the stream variant, but putFile reads the content from the Uri
     * itself.
     */
    fun uploadMedia(eventId: String, teamId: String, taskId: String, playerId: String, extension: String, uri: Uri): UploadTask {
        Logger.d(TAG, "uploadMedia, eventId: $eventId, teamId: $teamId, taskId: $taskId, playerId: $playerId, extension: $extension, uri: $uri")
        val fileRef: StorageReference = FirebaseUtil.getInstance().getFirestoreStorage()
            .getReference("/events/$eventId/$teamId/$playerId/$taskId.$extension")
        return fileRef.putFile(uri)
    }

    override fun clearCachedData() {
        Logger.d(TAG, "clearCachedData")
    }
}
