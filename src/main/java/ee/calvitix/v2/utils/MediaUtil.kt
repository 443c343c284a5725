/*
 * Keeps two kinds of media: downloaded game assets in an app-specific folder under dot-prefixed
 * names, and user captures or saved bitmaps placed in DCIM/Calvitix. Before API 29 the user media
 * are plain files; from API 29 they are MediaStore entries that stay pending until they are
 * written. init must run before anything else, because every other method reads the lateinit
 * resolver and directory fields it sets. Asset URLs become local names through
 * getFileNameFromUrlWithExtension, and each lookup adds the same leading dot that
 * writeMediaToLocalStorage uses, which is how downloaded files are found again. Camera captures
 * follow getCameraFile, then the write, then updateCameraFile.
 */
package ee.calvitix.v2.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap

import com.google.firebase.crashlytics.FirebaseCrashlytics

import ee.calvitix.v2.extension.getMediaExtension
import ee.calvitix.v2.model.`object`.CameraFile
import ee.calvitix.v2.model.response.GameFileResponse

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL

import okhttp3.ResponseBody

object MediaUtil {
    private val TAG = "BASE_TAG_" + MediaUtil::class.java.simpleName
    const val DIR_CALVITIX_GAME_FILE_MEDIA = "/CalvitixMedia"
    const val DIR_CALVITIX = "/Calvitix"
    const val MIME_TYPE_IMAGE = "image/jpeg"
    const val MIME_TYPE_VIDEO = "video/mp4"
    /**
     * Set by init; every MediaStore insert, update, query and stream open in this object goes
     * through it.
     */
    lateinit var contentResolver: ContentResolver
    /**
     * App-specific external folder that holds downloaded assets and the .nomedia marker.
     */
    lateinit var gameFileMediaDir: String
    lateinit var userMediaDirApi29: String
    /**
     * Public DCIM/Calvitix path, used only by getFile, which runs before API 29.
     */
    lateinit var userMediaDirApi: String

    /**
     * value is the suffix added to the timestamp name; MP4 also selects the Video collection, and
     * everything else selects Images.
     */
    enum class FileType(val value: String) {
        MP4(".mp4"),
        JPG(".jpg")
    }

    /**
     * Must be called once, before any other member is used, because it fills all the lateinit
     * fields.
     */
    fun init(context: Context) {
        contentResolver = context.contentResolver
        gameFileMediaDir = context.getExternalFilesDir(DIR_CALVITIX_GAME_FILE_MEDIA).toString()
        userMediaDirApi29 = context.getExternalFilesDir(DIR_CALVITIX).toString()
        userMediaDirApi = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + DIR_CALVITIX
    }

    /**
     * Only the suffix is checked, ignoring case, so "a.GIF" gives true and null gives false.
     */
    fun isGif(uri: String?) = uri?.endsWith("gif", true) ?: false

    /**
     * Creates the folder if it is missing and names the file by the current milliseconds plus the
     * suffix, for example "<millis>.jpg".
     */
    private fun getFile(type: FileType): File {
        val userMediaDir = File(userMediaDirApi)
        if (!userMediaDir.exists()) {
            userMediaDir.mkdirs()
        }

        return File(userMediaDirApi, "${System.currentTimeMillis()}${type.value}")
    }

    fun getCameraFile(type: FileType): CameraFile {
        if (!isAtLeastApi29()) {
            // Before API 29 the capture is a plain file in the public DCIM/Calvitix folder.
            return CameraFile(getFile(type))
        }

        // From API 29 the capture goes through a MediaStore entry under DCIM/Calvitix opened for
        // writing; updateCameraFile closes it. A failed insert gives an empty CameraFile, which
        // callers must handle.
        return getFileUri(type)?.let {
            val parcelFileDescriptor = contentResolver.openFileDescriptor(it, "w", null)
            CameraFile(null, parcelFileDescriptor?.fileDescriptor, it, parcelFileDescriptor = parcelFileDescriptor)
        } ?: CameraFile()
    }

    /**
     * Inserts a row with IS_PENDING 1 so the entry stays hidden until updateCameraFile clears the
     * flag; returns null before API 29 or when the insert returns null.
     */
    private fun getFileUri(type: FileType): Uri? {
        if (!isAtLeastApi29()) {
            return null
        }
        val name = "${System.currentTimeMillis()}${type.value}"
        val contentValues = ContentValues().apply {
            when (type) {
                FileType.MP4 -> {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    put(MediaStore.MediaColumns.MIME_TYPE, MIME_TYPE_VIDEO)
                    put(MediaStore.Video.Media.IS_PENDING, 1)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + DIR_CALVITIX)
                }
                else -> {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    put(MediaStore.MediaColumns.MIME_TYPE, MIME_TYPE_IMAGE)
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + DIR_CALVITIX)
                }
            }
        }

        return if (type == FileType.MP4) {
            contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
        } else {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        }
    }

    /**
     * The order matters: the descriptor is closed first so the written bytes are complete, and
     * only then is IS_PENDING set to 0 to publish the entry. Before API 29 nothing is pending, so
     * it returns at once; a CameraFile without a uri skips the update.
     */
    fun updateCameraFile(cameraFile: CameraFile, type: FileType) {
        if (!isAtLeastApi29()) {
            return
        }
        val contentValues = ContentValues().apply {
            when (type) {
                FileType.MP4 -> {
                    put(MediaStore.Video.Media.IS_PENDING, 0)
                }
                else -> {
                    put(MediaStore.Images.Media.IS_PENDING, 0)
                }
            }
        }
        cameraFile.parcelFileDescriptor?.close()
        cameraFile.uri?.let { contentResolver.update(it, contentValues, null, null) }
    }

    /**
     * Content URIs ask the resolver for the MIME type and map it, so "image/jpeg" gives "jpg";
     * other URIs take the extension from the path, so "/x/a.png" gives "png". Null input or an
     * unknown type gives null.
     */
    fun getFileTypeFromUri(uri: String?): String? {
        return if (uri != null && Uri.parse(uri) != null) {
            val parsedUri = Uri.parse(uri)
            if (parsedUri.scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(parsedUri))
            } else {
                MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(parsedUri.path ?: "")).toString())
            }
        } else {
            null
        }
    }

    fun getFileNameFromUri(uri: String?): String? {
        var fileName: String? = null
        if (uri != null && Uri.parse(uri) != null) {
            val parsedUri = Uri.parse(uri)
            if (parsedUri.scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                val cursor = contentResolver.query(parsedUri, null, null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        fileName =
                            it.getString(it.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                    }
                }
            }
            if (fileName == null) {
                fileName = parsedUri.path
                // When the path has no '/', cut is -1 and the whole path is kept as the name.
                val cut = fileName?.lastIndexOf('/')
                if (cut != -1) {
                    fileName = cut?.let { fileName?.substring(it + 1) }
                }
            }
        }
        return fileName
    }

    /**
     * Returns null for a null uri or when opening throws; the failure is recorded to Crashlytics
     * instead of being thrown, and the caller must close the stream.
     */
    fun getInputStreamFromUri(uri: Uri?): InputStream? {
        return uri?.let {
            try {
                contentResolver.openInputStream(it)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("getInputStreamFromUri, uri: $uri,  error $e "))
                null
            }
        }
    }

    fun getFileNameFromUrlWithExtension(imageUrl: String?) =
        imageUrl?.takeIf { it.isNotEmpty() }?.split("/")?.let {
            if (it.isEmpty()) {
                null
            } else if (it.size > 1) {
                "${it[it.size - 2]}${it[it.size - 1]}"
            } else {
                it[it.size - 1]
            }
        }

    /**
     * The queue list lives only for this call, so URLs are de-duplicated within this one asset
     * list; assets without a url are skipped.
     */
    fun downloadAllNeededMedia(gameFile: GameFileResponse) {
        val filesUrlInDownloadQueue = mutableListOf<String>()
        gameFile.assets?.forEach {
            it.url?.let { assetUrl ->
                downloadMedia(assetUrl, getFileNameFromUrlWithExtension(assetUrl), filesUrlInDownloadQueue)
            }
        }
    }

    /**
     * Starts a worker only when the URL is not queued yet and the derived name is not on disk yet.
     * The worker gets that name passed through getFileNameFromUrlWithExtension again; a name with
     * no "/", such as "abcpic.png", comes back unchanged.
     */
    private fun downloadMedia(
        url: String?,
        fileName: String?,
        filesUrlInDownloadQueue: MutableList<String>
    ) {
        url?.let {
            if (!filesUrlInDownloadQueue.contains(it) && !isFileAlreadyInLocalStorage(fileName)) {
                filesUrlInDownloadQueue.add(it)
                DownloadMediaWorker.startWorker(it, getFileNameFromUrlWithExtension(fileName))
            }
        }
    }

    /**
     * Returns the local path when the URL's asset was downloaded, and otherwise the URL itself.
     */
    fun getFilePathFromLocalStorageOrUrlUsingUrlFileName(url: String?) =
        getFilePathFromLocalStorageOrUrl(url, fileNameWithExtension = getFileNameFromUrlWithExtension(url))

    /**
     * fileNameWithExtension wins; otherwise the URL's media extension is added to the bare name.
     * Returns the absolute path of ".<name>" when that file exists, and the unchanged url
     * (possibly null) otherwise, so callers tell the two cases apart by comparing the result with
     * url.
     */
    private fun getFilePathFromLocalStorageOrUrl(
        url: String?,
        fileNameWithOutExtension: String? = null,
        fileNameWithExtension: String? = null
    ): String? {
        val fileName = fileNameWithExtension ?: "${fileNameWithOutExtension}${url?.getMediaExtension()}"
        var path = url
        try {
            val file = File(gameFileMediaDir, ".$fileName")
            if (file.exists()){
                path = file.absolutePath
            }
        } catch (e: Exception) {
            Logger.d(TAG, e.localizedMessage)
        }
        return path
    }

    /**
     * Null or blank names count as absent, and any exception while checking also gives false.
     */
    private fun isFileAlreadyInLocalStorage(fileName: String?) =
        try {
            if (fileName.isNullOrBlank()) {
                false
            } else {
                File(gameFileMediaDir, ".$fileName").exists()
            }
        } catch (e: Exception) {
            false
        }

    /**
     * Local versus remote is decided by string equality with imageUrl. A remote image is fetched
     * on the calling thread and only when NetworkConnectionUtil reports a connection; when it
     * reports none, the result is null.
     */
    fun getBitmapFromUrlOrLocalStorage(imageUrl: String?, fileName: String? = null): Bitmap? {
        val fileNameWithExtension = fileName ?: getFileNameFromUrlWithExtension(imageUrl)
        val image =
            getFilePathFromLocalStorageOrUrl(imageUrl, fileNameWithExtension = fileNameWithExtension)
        return if (image == imageUrl) { // Image not in local storage
            val url = URL(imageUrl)
            if (NetworkConnectionUtil.connected) {
                url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
            } else {
                null
            }
        } else {
            image?.let {
                BitmapFactory.decodeFile(File(it).absolutePath)
            }
        }
    }

    /**
     * Ensures the folder exists, then writes ".<fileName>" so that lookups adding the same dot
     * find it. Returns true only after the whole body has been copied; an IOException is logged
     * and gives false.
     */
    fun writeMediaToLocalStorage(body: ResponseBody, fileName: String): Boolean {
        return try {
            val storageDir = File(gameFileMediaDir)
            if (!storageDir.exists()) {
                storageDir.mkdirs()
            }
            val file = File(gameFileMediaDir, ".$fileName")
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                val fileReader = ByteArray(4096)

                inputStream = body.byteStream()
                outputStream = FileOutputStream(file)

                // Copies in chunks of 4096 bytes until read returns -1 at the end of the body;
                // each write uses read so that only filled bytes go out.
                while (true) {
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                }
                Logger.d(TAG, "file download: $fileName")
                outputStream.flush()
                true
            } catch (e: IOException) {
                Logger.d(TAG, e.localizedMessage)
                false
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            Logger.d(TAG, e.localizedMessage)
            false
        }
    }

    fun writeBitmapToLocalStorage(bitmap: Bitmap): String? {
        return try {
            if (isAtLeastApi29()) {
                val uri = getFileUri(FileType.JPG) ?: return null
                val uriAsString = uri.toString()
                contentResolver.openOutputStream(uri).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out?.flush()
                    out?.close()
                }
                updateCameraFile(CameraFile(uri = uri), FileType.JPG)
                uriAsString
            } else {
                val file = getFile(FileType.JPG)
                val uriAsString: String = Uri.fromFile(file).toString()
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.flush()
                    out.close()
                }
                uriAsString
            }
        } catch (e: Throwable) {
            Logger.e(TAG, e.localizedMessage)
            null
        }
    }

    /**
     * Null data returns false before any stream is opened. From API 29 it writes to uri, and
     * earlier to file; the stream is closed in every case, and errors on close are only logged.
     */
    fun writeDataToStream(data: ByteArray?, file: File?, uri: Uri?): Boolean {
        var os: OutputStream? = null
        if (data == null) {
            return false
        }
        try {
            os = if (isAtLeastApi29()) {
                contentResolver.openOutputStream(uri!!)
            } else {
                FileOutputStream(file)
            }
            if (os != null) {
                os.write(data)
            }
            return true
        } catch (e: IOException) {
            Logger.d(TAG, e.localizedMessage)
            return false
        } finally {
            if (os != null) {
                try {
                    os.close()
                } catch (e: IOException) {
                    Logger.d(TAG, e.localizedMessage)
                }
            }
        }
    }

    /**
     * Reads from uri from API 29 and from file before that; any exception, including a missing
     * argument, gives null.
     */
    fun getBitmap(file: File?, uri: Uri?): Bitmap? {
        var bitmap: Bitmap?
        try {
            if (isAtLeastApi29()) {
                contentResolver.openInputStream(uri!!).use { bitmap = BitmapFactory.decodeStream(it) }
            } else {
                bitmap = BitmapFactory.decodeFile(file!!.path)
            }
        } catch (e: Exception) {
            bitmap = null
        }
        return bitmap
    }

    /**
     * A .nomedia file makes the media scanner skip this folder, so downloaded assets stay out of
     * galleries; the folder is created first because createNewFile needs an existing parent.
     */
    fun createNoMediaFile() {
        val storageDir = File(gameFileMediaDir)
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        File(gameFileMediaDir, ".nomedia").apply {
            if (!exists()) {
                createNewFile()
            }
        }
    }
}
