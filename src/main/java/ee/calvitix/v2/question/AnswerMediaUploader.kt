/*
 * Queues every upload in SharedPrefGameState before sending it. Entries are Gson-serialised
 * PendingUpload objects, and the JSON text itself is the key for de-duplication and removal.
 * upload enqueues and starts a single file when online; uploadPendingFiles restarts every queued
 * file. Both go through start, which guards against sending the same entry twice at once.
 */
package ee.calvitix.v2.question

import android.net.Uri
import com.google.gson.Gson
import ee.calvitix.v2.repository.UploadMediaRepository
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.NetworkConnectionUtil
import ee.calvitix.v2.utils.SharedPrefGameState

/**
 * Uploads an answer's photo or video. Every file is first kept in SharedPrefGameState's
 * notUploadedFiles (as JSON) and leaves that list only once its upload succeeded, so a file
 * taken offline, or whose upload failed, is sent by the next uploadPendingFiles.
 */
object AnswerMediaUploader {
    private const val TAG = "BASE_TAG_AnswerMediaUploader"
    private val gson = Gson()
    /**
     * Entries with an upload in flight; a second start for the same entry does nothing until the
     * first ends.
     */
    private val uploading = mutableSetOf<String>()

    private data class PendingUpload(
        val eventId: String,
        val teamId: String,
        val taskId: String,
        val playerId: String,
        val extension: String,
        val uri: String
    )

    /**
     * The path the file gets in Firebase Storage, as UploadMediaRepository stores it; kept as the
     * answer's medium.
     */
    fun getStoragePath(eventId: String, teamId: String, taskId: String, playerId: String, extension: String) =
        "/events/$eventId/$teamId/$playerId/$taskId.$extension"

    fun upload(eventId: String, teamId: String, taskId: String, playerId: String, extension: String, uri: String) {
        val entry = gson.toJson(PendingUpload(eventId, teamId, taskId, playerId, extension, uri))
        // Removing the entry before adding it keeps one copy. Calling upload twice with the same
        // arguments leaves a single queued entry.
        SharedPrefGameState.notUploadedFiles = (SharedPrefGameState.notUploadedFiles.orEmpty() - entry) + entry
        // Offline, the entry only waits in the queue.
        if (NetworkConnectionUtil.connected) start(entry)
    }

    /**
     * Sends every file still waiting; nothing while offline.
     */
    fun uploadPendingFiles() {
        if (!NetworkConnectionUtil.connected) return
        SharedPrefGameState.notUploadedFiles.orEmpty().forEach { start(it) }
    }

    private fun start(entry: String) {
        // add gives false when the entry is already uploading.
        if (!uploading.add(entry)) return
        val pending = try {
            gson.fromJson(entry, PendingUpload::class.java)
        } catch (e: Exception) {
            null
        }
        // An entry that cannot be read back is dropped from the queue for good, not retried.
        if (pending == null) {
            uploading.remove(entry)
            SharedPrefGameState.notUploadedFiles = SharedPrefGameState.notUploadedFiles.orEmpty() - entry
            return
        }
        try {
            UploadMediaRepository.getInstance()
                .uploadMedia(pending.eventId, pending.teamId, pending.taskId, pending.playerId, pending.extension, Uri.parse(pending.uri))
                .addOnSuccessListener {
                    uploading.remove(entry)
                    // Only a successful upload takes the entry off the queue.
                    SharedPrefGameState.notUploadedFiles = SharedPrefGameState.notUploadedFiles.orEmpty() - entry
                }
                .addOnFailureListener {
                    // On failure the entry stays queued, and it leaves uploading so the next
                    // uploadPendingFiles can send it again.
                    uploading.remove(entry)
                    Logger.e(TAG, "upload failed, kept for later: ${it.localizedMessage}")
                }
        } catch (e: Exception) {
            // An exception while starting the upload is handled like a failed upload.
            uploading.remove(entry)
            Logger.e(TAG, "upload failed, kept for later: ${e.localizedMessage}")
        }
    }
}
