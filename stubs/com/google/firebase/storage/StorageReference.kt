// Stand-in for Firebase Storage (not served by any registry here): a stored object's path, with
// uploads that copy the bytes into a file under FirebaseStorage.filesDir.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class StorageReference internal constructor(
    /** "/events/e1/..." */
    val path: String
) {
    /** The file that holds this object's bytes once uploaded. */
    internal val file: File
        get() = File(FirebaseStorage.filesDir, "firebase-storage$path")

    /** Copies the stream's bytes (closing it) and replaces any earlier upload to this path. */
    fun putStream(stream: InputStream): UploadTask = upload { stream }

    /** file:// (or plain path) uris are read directly, others through the context given to init(). */
    fun putFile(uri: Uri): UploadTask = upload {
        if (uri.scheme == null || uri.scheme == "file") {
            FileInputStream(uri.path!!)
        } else {
            val context = FirebaseStorage.context
                ?: throw IllegalStateException("FirebaseStorage.init(context) was not called, cannot read $uri")
            context.contentResolver.openInputStream(uri)
                ?: throw IllegalStateException("Cannot read $uri")
        }
    }

    /**
     * The copy runs on the calling thread before this returns, unlike Firebase, which uploads in
     * the background.
     */
    private fun upload(open: () -> InputStream): UploadTask {
        val source = TaskCompletionSource<UploadTask.TaskSnapshot>()
        try {
            val target = file
            target.parentFile?.mkdirs()
            val bytes = open().use { input -> target.outputStream().use { input.copyTo(it) } }
            source.setResult(UploadTask.TaskSnapshot(this, bytes))
        } catch (e: Exception) {
            source.setException(e)
        }
        return UploadTask(source.task)
    }
}
