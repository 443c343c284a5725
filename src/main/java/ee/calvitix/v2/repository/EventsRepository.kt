/*
 * Fetches the account's playable games from the server of the last login; there is one shared
 * instance, and it keeps no state of its own.
 */
package ee.calvitix.v2.repository

import ee.calvitix.v2.model.response.EventsResponse
import ee.calvitix.v2.network.ApiClient
import ee.calvitix.v2.network.RetrofitResult
import ee.calvitix.v2.network.awaitResult
import ee.calvitix.v2.utils.Logger

class EventsRepository private constructor() : RepositoryListener {
    private val TAG = "BASE_TAG_" + javaClass.simpleName

    companion object {
        @Volatile
        private var instance: EventsRepository? = null

        /**
         * Double-checked locking: the volatile field lets the fast path skip the lock, and the
         * second check inside the lock keeps two threads from building two instances.
         */
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: EventsRepository().also { instance = it }
            }
    }

    /**
     * GET /v3/games: the playable games of the account, on the server of the last login.
     */
    suspend fun getEvents(accessToken: String, accountId: String): RetrofitResult<EventsResponse> {
        Logger.d(TAG, "getEvents, account id: $accountId")
        // The server is read from UserRepository on every call, so a later login on another server
        // applies at once.
        return ApiClient.getApi(UserRepository.getInstance().serverType)
            .getEventsAsync(accessToken, accountId, true)
            .awaitResult()
    }

    /**
     * Nothing is cached here, so there is nothing to reset.
     */
    override fun clearCachedData() {
        Logger.d(TAG, "clearCachedData")
    }
}
