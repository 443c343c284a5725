/*
 * Holds one captured item as a file, descriptor, uri or stream. Its getters return the uri when
 * isAtLeastApi29() is true, and otherwise fall back to the file.
 */
package ee.calvitix.v2.model.`object`

import android.net.Uri
import android.os.ParcelFileDescriptor
import ee.calvitix.v2.utils.isAtLeastApi29
import java.io.File
import java.io.FileDescriptor
import java.io.InputStream

data class CameraFile(
    val file: File? = null,
    val fileDescriptor: FileDescriptor? = null,
    val uri: Uri? = null,
    var inputStream: InputStream? = null,
    val parcelFileDescriptor: ParcelFileDescriptor? = null,
) {
    fun getUriString(): String? =
        if (isAtLeastApi29()) uri?.toString() else file?.path

    /**
     * When isAtLeastApi29() holds, this returns the same uri string as getUriString, not a
     * filesystem path.
     */
    fun getAbsolutePath(): String? =
        if (isAtLeastApi29()) uri?.toString() else file?.absolutePath

    fun getUriFromFile(): Uri? =
        if (isAtLeastApi29()) uri else file?.let { Uri.fromFile(it) }
}
