/*
 * Runs as a WorkManager job that fetches one URL through GameRepository and writes the bytes with
 * MediaUtil under the given file name; startWorker enqueues it with the URL and name as input
 * data.
 */
package ee.calvitix.v2.utils

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import ee.calvitix.v2.network.RetrofitResult
import ee.calvitix.v2.repository.GameRepository

/**
 * Downloads one media file of the game into the local media folder (MediaUtil), when there is a
 * network; a failed download is retried by WorkManager.
 */
class DownloadMediaWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    companion object {
        private const val TAG = "BASE_TAG_DownloadMediaWorker"
        private const val KEY_URL = "url"
        private const val KEY_FILE_NAME = "fileName"

        /**
         * WorkManager must be initialised (App does it).
         */
        fun startWorker(url: String, fileName: String?) {
            // The CONNECTED constraint holds the job until a network is available; each call
            // enqueues a new, separate request, so the same URL can be downloaded twice.
            val request = OneTimeWorkRequestBuilder<DownloadMediaWorker>()
                .setInputData(workDataOf(KEY_URL to url, KEY_FILE_NAME to fileName))
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            @Suppress("DEPRECATION")
            WorkManager.getInstance().enqueue(request)
        }
    }

    override suspend fun doWork(): Result {
        val url = inputData.getString(KEY_URL)
        val fileName = inputData.getString(KEY_FILE_NAME)
        // Bad input fails at once, since retrying could not help.
        if (url == null || fileName.isNullOrBlank()) {
            return Result.failure()
        }
        // Only a connection error is retried, with WorkManager's backoff; a server error or a
        // failed write ends the job as failed.
        return when (val result = GameRepository.getInstance().getMedia(url)) {
            is RetrofitResult.Success ->
                if (MediaUtil.writeMediaToLocalStorage(result.data, fileName)) Result.success() else Result.failure()
            is RetrofitResult.Error -> {
                Logger.e(TAG, "download of $url failed: ${result.requestError}")
                Result.failure()
            }
            is RetrofitResult.NetworkConnectionError -> Result.retry()
        }
    }
}
