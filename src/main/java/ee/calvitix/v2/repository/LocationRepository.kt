/*
 * Sends the team's locations or text logs to the server of the last login; there is one shared
 * instance, and it holds no data.
 */
package ee.calvitix.v2.repository

import ee.calvitix.v2.network.ApiClient
import ee.calvitix.v2.network.ApiInterface
import ee.calvitix.v2.network.RetrofitResult
import ee.calvitix.v2.network.awaitResult
import ee.calvitix.v2.utils.Logger

class LocationRepository private constructor() : RepositoryListener {
    private val TAG = "BASE_TAG_" + javaClass.simpleName

    companion object {
        @Volatile
        private var instance: LocationRepository? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                // The check is repeated inside the lock, so two threads that both pass the first
                // check still create only one instance.
                instance ?: LocationRepository().also { instance = it }
            }
    }

    /**
     * POST /v3/play/logs: locations or a text log of the team.
     */
    suspend fun sendLog(logsRequest: ApiInterface.LogsRequest): RetrofitResult<Any> {
        Logger.d(TAG, "sendLog, game id: ${logsRequest.gameId}, team id: ${logsRequest.teamId}")
        return ApiClient.getApi(UserRepository.getInstance().serverType).sendLogAsync(logsRequest).awaitResult()
    }

    /**
     * Nothing is cached here, so there is nothing to reset.
     */
    override fun clearCachedData() {
        Logger.d(TAG, "clearCachedData")
    }
}
